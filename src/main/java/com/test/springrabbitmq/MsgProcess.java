/*
 * Prints each received object and returns it prefixed as processed.
 */
package com.test.springrabbitmq;

public class MsgProcess implements IMsgProcess {

	@Override
	public Object processMsg(Object obj) {
		System.out.println("收到消息：" + obj);
		return "已处理：" + obj;
	}
}

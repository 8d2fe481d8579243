package com.test.springrabbitmq;

/**
 * Called only with non-null objects; the result's toString() becomes the reply body.
 */
public interface IMsgProcess {

	
	/**
	 * 对消息的处理
	 * @param obj 反序列化后的消息对象
	 * @return 处理结果
	 */
	public Object processMsg(Object obj);
}

/*
 * Starts the Spring context from springrabbitmq.xml, gets the sendMsg bean, sends "Hello World2"
 * through sendSyncObject and prints the returned bytes.
 */
package com.test.springrabbitmq;

import org.springframework.context.support.ClassPathXmlApplicationContext;

public class Test {

	public static void main(String[] args) {
		try {
			ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("springrabbitmq.xml");
			SendMsg sendMsg = (SendMsg)context.getBean("sendMsg");
			System.out.println(sendMsg);
			byte[] rtn = sendMsg.sendSyncObject("springrabbit_exg","direct","Hello World2");
			// The reply bytes are decoded with the platform default charset.
			System.out.println("结果："+new String(rtn));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

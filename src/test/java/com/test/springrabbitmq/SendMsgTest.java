/*
 * Integration tests that load a Spring XML context, send messages to the configured exchange and
 * routing key over RabbitMQ, and check the replies. The context is built once before all tests and
 * closed after them, so both tests share one context.
 */
package com.test.springrabbitmq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.amqp.core.AmqpTemplate;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class SendMsgTest {

	private static ClassPathXmlApplicationContext context;
	private static SendMsg sendMsg;

	@BeforeClass
	public static void start() {
		context = new ClassPathXmlApplicationContext("springrabbitmq.xml");
		sendMsg = (SendMsg)context.getBean("sendMsg");
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	@Test
	public void answersObject() throws Exception {
		byte[] rtn = sendMsg.sendSyncObject("springrabbit_exg", "direct", "你好");
		// The reply bytes are compared as text, so the reply is expected to be plain string bytes,
		// not a serialized object.
		assertEquals("已处理：你好", new String(rtn));
	}

	@Test
	public void answersAfterMalformedMessage() throws Exception {
		AmqpTemplate template = (AmqpTemplate)context.getBean("directTemplate");
		// These bytes are not Java-serialized, and they are sent without waiting for a reply.
		template.send("springrabbit_exg", "direct", new Message("bad".getBytes(), new MessageProperties()));
		assertNull(template.convertSendAndReceive("springrabbit_exg", "direct", new File("a")));
		// Later requests must still be answered.
		byte[] rtn = sendMsg.sendSyncObject("springrabbit_exg", "direct", Integer.valueOf(42));
		assertEquals("已处理：42", new String(rtn));
	}
}

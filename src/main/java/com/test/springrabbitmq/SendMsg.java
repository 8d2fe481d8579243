/*
 * Serializes an object with Java serialization, sends it through the injected AmqpTemplate, and
 * blocks until a reply arrives, returning the reply's raw body bytes.
 */
package com.test.springrabbitmq;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.springframework.amqp.core.AmqpTemplate;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageProperties;

public class SendMsg {

	private AmqpTemplate directTemplate;

	/**
	 * Setter injection; it must run before any send, or the template is null.
	 */
	public void setDirectTemplate(AmqpTemplate directTemplate) {
		this.directTemplate = directTemplate;
	}

	/**
	 * 同步发送对象，等待接收方的处理结果
	 * @param exchange 交换机
	 * @param routingKey 路由键
	 * @param obj 要发送的对象，序列化后发送
	 * @return 处理结果
	 */
	public byte[] sendSyncObject(String exchange, String routingKey, Object obj) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(obj);
		// Closing flushes the object stream so the byte array holds the complete serialized form.
		oos.close();
		Message reply = directTemplate.sendAndReceive(exchange, routingKey, new Message(baos.toByteArray(), new MessageProperties()));
		return reply.getBody();
	}
}

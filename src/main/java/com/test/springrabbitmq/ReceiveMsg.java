/*
 * Works as a Spring AMQP listener that turns each message body back into a Java object and passes
 * it to the injected IMsgProcess. When the sender named a reply queue, it sends the result's text
 * back on the same channel. A body that cannot be decoded is only logged, and every delivery that
 * reaches the end is acknowledged by hand. msgProcess must be set before messages arrive.
 */
package com.test.springrabbitmq;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

import org.springframework.amqp.core.AmqpTemplate;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.core.ChannelAwareMessageListener;
import org.springframework.amqp.support.converter.SerializerMessageConverter;

public class ReceiveMsg implements ChannelAwareMessageListener{

	
	private SerializerMessageConverter messageConverter;
	private AmqpTemplate directTemplate;
	private ConnectionFactory connectionFactory;
	private IMsgProcess msgProcess;

	
	public SerializerMessageConverter getMessageConverter() {
		return messageConverter;
	}

	public void setMessageConverter(SerializerMessageConverter messageConverter) {
		this.messageConverter = messageConverter;
	}

	public AmqpTemplate getDirectTemplate() {
		return directTemplate;
	}

	public void setDirectTemplate(AmqpTemplate directTemplate) {
		this.directTemplate = directTemplate;
	}

	public ConnectionFactory getConnectionFactory() {
		return connectionFactory;
	}

	public void setConnectionFactory(ConnectionFactory connectionFactory) {
		this.connectionFactory = connectionFactory;
	}

	
	public IMsgProcess getMsgProcess() {
		return msgProcess;
	}

	public void setMsgProcess(IMsgProcess msgProcess) {
		this.msgProcess = msgProcess;
	}

	@Override
	public void onMessage(Message msg, Channel channel) throws Exception {
		Object obj = null;
        try{ 
        	byte[] data = msg.getBody();
        	ByteArrayInputStream bais = new ByteArrayInputStream(data);
        	ObjectInputStream ois = new ObjectInputStream(bais){
        		//只接受java.lang和java.util中的类，外来的其他类不反序列化
        		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        			// Only top-level java.lang or java.util names, arrays of them and primitive
        			// arrays are allowed: "java.util.HashMap" and "[Ljava.lang.String;" pass, but
        			// "java.util.concurrent.ConcurrentHashMap" fails because the last segment may
        			// not contain a dot.
        			if(!desc.getName().matches("(\\[+L)?java\\.(lang|util)\\.[^.]+|\\[+[ZBCSIJFD]")) throw new InvalidClassException(desc.getName());
        			return super.resolveClass(desc);
        		}
        	};
        	obj = ois.readObject();
        }catch(Exception e){
            System.out.println("消息格式错误,反序列化对象错误 msg===" + msg);
            e.printStackTrace();
        }
        // A null obj means decoding failed or the stream held null, so nothing is processed or
        // replied.
        if(obj !=null){
            Object rtn = msgProcess.processMsg(obj);  //处理消息自行处理的时候读取对象数据
            //客户端指定了回复队列时，把处理结果发回去
            String replyTo = msg.getMessageProperties().getReplyTo();
            if(replyTo!=null) {
                AMQP.BasicProperties.Builder builder = new AMQP.BasicProperties.Builder();
                AMQP.BasicProperties replyProps = builder.correlationId(msg.getMessageProperties().getCorrelationIdString()).build();
                // The empty exchange name is the default exchange, which routes straight to the
                // queue named replyTo, and the copied correlation id lets the caller match the
                // reply to its request.
                channel.basicPublish("", replyTo, replyProps, rtn.toString().getBytes());
            }
        }
        // Reached on decode failure too, so undecodable messages are acknowledged rather than
        // redelivered.
        channel.basicAck(msg.getMessageProperties().getDeliveryTag(), false);
	}
}

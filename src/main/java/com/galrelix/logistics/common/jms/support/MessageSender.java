/*
 * Contract for the sending end of messaging, which takes any object to send.
 */
package com.galrelix.logistics.common.jms.support;

/**
 * <p>消息传送的发送端的需要实现的接口</p>
 */
public interface MessageSender {
	 void send(Object object);
}

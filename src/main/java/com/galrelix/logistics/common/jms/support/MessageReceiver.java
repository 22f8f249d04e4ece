/*
 * Contract for the receiving end of messaging: receive returns one received object.
 */
package com.galrelix.logistics.common.jms.support;

/**
 * <p>消息传送的接收端需要实现的接口</p>
 */
public interface MessageReceiver {
	Object receive();
}

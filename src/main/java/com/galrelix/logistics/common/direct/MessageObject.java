/*
 * Serializable holder for a message string and an object string, readable through getters, with no
 * setters in this class.
 */
package com.galrelix.logistics.common.direct;

import java.io.Serializable;

/**
 * 前台传入的消息键,及取值用的属性名
 */
public class MessageObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String message;

	private String object;

	public String getMessage() {
		return message;
	}

	public String getObject() {
		return object;
	}
}

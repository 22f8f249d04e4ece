/*
 * Result holder whose success flag and data string are fixed at construction, while the message
 * and its arguments can be replaced through setters.
 */
package com.galrelix.logistics.common.direct.result;

/**
 * 返回给Ext的结果: msg为消息键,msgObject为其参数
 */
public class ObjectResult {

	private boolean success;

	private String data;

	private String msg;

	private Object[] msgObject;

	public ObjectResult(boolean success, String data, String msg, Object[] msgObject) {
		this.success = success;
		this.data = data;
		this.msg = msg;
		this.msgObject = msgObject;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Object[] getMsgObject() {
		return msgObject;
	}

	/**
	 * The array is stored as given, not copied.
	 */
	public void setMsgObject(Object[] msgObject) {
		this.msgObject = msgObject;
	}
}

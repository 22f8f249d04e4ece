/*
 * Serializable holder for three optional messages, for the success, failure and already-exists
 * outcomes. Each is a MessageObject set and read through bean accessors, and each starts null.
 */
package com.galrelix.logistics.common.direct;

import java.io.Serializable;

/**
 * <p>
 * Description: 此页面实现MessageCallBack.java相应操作的回调
 * </p>
 */
public class MessageCallBack implements Serializable {

	private static final long serialVersionUID = 1L;

	private MessageObject success;

	private MessageObject failure;
	
	/**
	 * A MessageObject despite the is prefix, so its accessors are getIsExist and setIsExist.
	 */
	private MessageObject isExist;

	public MessageObject getFailure() {
		return failure;
	}

	public void setFailure(MessageObject failure) {
		this.failure = failure;
	}

	public MessageObject getIsExist() {
		return isExist;
	}

	public void setIsExist(MessageObject isExist) {
		this.isExist = isExist;
	}

	public MessageObject getSuccess() {
		return success;
	}

	public void setSuccess(MessageObject success) {
		this.success = success;
	}

}

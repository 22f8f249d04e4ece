/*
 * Holds the header fields common to queries and answers: action, method, type and transaction id
 * tid. The default constructor gives empty strings, a null type and tid 0. The copy constructor
 * copies all four fields, which lets an answer repeat its query's header.
 */
package com.galrelix.logistics.common.direct;

class ExtDirectDTO {
	private String action;

	private String method;

	private Type type;

	private int tid;

	/**
	 * rpc marks ordinary calls; ExceptionAnswer sets exception for error replies.
	 */
	static public enum Type {
		rpc, exception
	}

	ExtDirectDTO() {
		action = "";
		method = "";
		type = null;
		tid = 0;
	}

	ExtDirectDTO(ExtDirectDTO dto) {
		this.action = dto.action;
		this.method = dto.method;
		this.type = dto.type;
		this.tid = dto.tid;
	}

	String getAction() {
		return action;
	}

	void setAction(String action) {
		this.action = action;
	}

	String getMethod() {
		return method;
	}

	void setMethod(String method) {
		this.method = method;
	}

	Type getType() {
		return type;
	}

	void setType(Type type) {
		this.type = type;
	}

	int getTid() {
		return tid;
	}

	void setTid(int tid) {
		this.tid = tid;
	}
}

/*
 * Unchecked error of the remote-call layer, with an optional query, a message and a where detail.
 * Constructors given a Throwable keep only its toString text as where, so a reply can show
 * "message: where".
 */
package com.galrelix.logistics.common.direct;

class ExtDirectException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private ExtDirectQuery query;

	private String message;

	private String where;

	/**
	 * The only constructor that keeps the throwable as the cause; message and where stay null
	 * here.
	 */
	public ExtDirectException(Throwable throwable) {
		super(throwable);
	}

	public ExtDirectException(String message, Throwable throwable) {
		this(message, throwable.toString());
	}

	public ExtDirectException(ExtDirectQuery query, String message,
			Throwable throwable) {
		this(message, throwable.toString());
		this.query = query;
	}

	public ExtDirectException(String message, String where) {
		super(message);
		this.message = message;
		this.where = where;
	}

	/**
	 * where stays null, so a reply built from it would end in "null".
	 */
	ExtDirectException(ExtDirectQuery query, String message) {
		super(message);
		this.query = query;
		this.message = message;
	}

	public ExtDirectException(String message) {
		super(message);
		this.message = message;
	}

	public String getDebugMessage() {
		return message;
	}

	public String getWhere() {
		return where;
	}

	public ExtDirectQuery getQuery() {
		return this.query;
	}

	public void setQuery(ExtDirectQuery query) {
		this.query = query;
	}
}

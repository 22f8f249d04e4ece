/*
 * Reply that copies the query's action, method, type and tid through the DTO copy constructor and
 * carries any result object.
 */
package com.galrelix.logistics.common.direct;

public class ExtDirectAnswer extends ExtDirectDTO {

	private Object result;

	ExtDirectAnswer(ExtDirectQuery query, Object result) {
		super(query);
		this.result = result;
	}

	Object getResult() {
		return result;
	}

	void setResult(Object result) {
		this.result = result;
	}
}

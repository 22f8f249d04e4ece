/*
 * Builds an error answer that copies the query's action, method and tid. It marks the answer as
 * the exception type and replaces the "{}" placeholder result with a failed ObjectResult whose
 * message reads "message: where".
 */
package com.galrelix.logistics.common.direct;

import com.galrelix.logistics.common.direct.result.ObjectResult;

class ExceptionAnswer extends ExtDirectAnswer {
	ExceptionAnswer(ExtDirectQuery query, String message, String where,
			boolean debug) {
		super(query, "{}");
		this.setType(ExtDirectDTO.Type.exception);
		ObjectResult objectResult = new ObjectResult(false, "[]", "", new Object[0]);//失败
		objectResult.setMsg(message + ": " + where);
		this.setResult(objectResult);
	}
}

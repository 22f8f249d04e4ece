/*
 * ObjectResult that also carries a record ID, which stays null until setRecordId is called.
 */
package com.galrelix.logistics.common.direct.result;

/**
 * 单个Json对象的结果,带回前台记录的ID
 */
public class JsonObjectResult extends ObjectResult {

	private String recordId;

	public JsonObjectResult(boolean success, String data, String msg, Object[] msgObject) {
		super(success, data, msg, msgObject);
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}
}

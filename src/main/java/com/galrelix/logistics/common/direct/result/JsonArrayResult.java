/*
 * Immutable holder for one page of data as a JSON array string plus its total record count.
 */
package com.galrelix.logistics.common.direct.result;

/**
 * 一页Json数组及总记录数
 */
public class JsonArrayResult {

	private final String data;

	private final int total;

	public JsonArrayResult(String data, int total) {
		this.data = data;
		this.total = total;
	}

	public String getData() {
		return data;
	}

	public int getTotal() {
		return total;
	}
}

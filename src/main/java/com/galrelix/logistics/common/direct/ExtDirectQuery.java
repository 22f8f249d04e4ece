/*
 * Incoming request: the DTO header plus two lists, data and searchData, which start empty and are
 * filled through their getters.
 */
package com.galrelix.logistics.common.direct;

import java.util.LinkedList;
import java.util.List;

class ExtDirectQuery extends ExtDirectDTO {

	private final List data = new LinkedList();

	private final List searchData = new LinkedList();

	ExtDirectQuery() {
		super();
	}

	List getData() {
		return data;
	}

	List getSearchData() {
		return searchData;
	}
}

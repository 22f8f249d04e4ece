/*
 * Carries a paging query in and a page of rows out: queryString and values describe the query,
 * content receives the current page, and setting the total record count also fills in the total
 * page count. By default paging and page caching are on and optimizer mode is off.
 */
package com.galrelix.logistics.common.support;

import java.io.Serializable;
import java.util.List;

/**
 * 分页助手，页面传入分页信息，查询后带回当前页的记录
 */
public class PageHelpBean extends BasePageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private List content;

	private String queryString;

	private Object[] values;

	private boolean needSplitPage = true;

	private boolean needCacheQueryPage = true;

	private boolean needOptimizerMode = false;

	/**
	 * 设置总记录数时同时算出总页数
	 */
	public void setTotalRecords(int totalRecords) {
		super.setTotalRecords(totalRecords);
		if (getRecordsPerPage() > 0) {
			// Ceiling division: 25 records at 10 per page gives (25 + 9) / 10 = 3 pages. With
			// recordsPerPage 0 or less, totalPage is left unchanged and no division by zero
			// happens.
			setTotalPage((totalRecords + getRecordsPerPage() - 1) / getRecordsPerPage());
		}
	}

	public List getContent() {
		return content;
	}

	public void setContent(List content) {
		this.content = content;
	}

	public String getQueryString() {
		return queryString;
	}

	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	public Object[] getValues() {
		return values;
	}

	public void setValues(Object[] values) {
		this.values = values;
	}

	public boolean isNeedSplitPage() {
		return needSplitPage;
	}

	public void setNeedSplitPage(boolean needSplitPage) {
		this.needSplitPage = needSplitPage;
	}

	public boolean isNeedCacheQueryPage() {
		return needCacheQueryPage;
	}

	public void setNeedCacheQueryPage(boolean needCacheQueryPage) {
		this.needCacheQueryPage = needCacheQueryPage;
	}

	public boolean isNeedOptimizerMode() {
		return needOptimizerMode;
	}

	public void setNeedOptimizerMode(boolean needOptimizerMode) {
		this.needOptimizerMode = needOptimizerMode;
	}
}

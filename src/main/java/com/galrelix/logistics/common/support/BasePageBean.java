/*
 * Plain paging fields with independent setters; nothing here derives one from another, so
 * totalPage stays 0 unless set directly or by a subclass.
 */
package com.galrelix.logistics.common.support;

/**
 * 分页信息基类
 */
public class BasePageBean {

	/**
	 * Defaults to 1, so a new bean points at the first page.
	 */
	private int currentPage = 1;

	private int recordsPerPage;

	private int totalPage;

	private int totalRecords;

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getRecordsPerPage() {
		return recordsPerPage;
	}

	public void setRecordsPerPage(int recordsPerPage) {
		this.recordsPerPage = recordsPerPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getTotalRecords() {
		return totalRecords;
	}

	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}
}

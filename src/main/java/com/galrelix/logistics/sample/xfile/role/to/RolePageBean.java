/*
 * Carries one page of roles: the records on that page plus the paging figures inherited from
 * BasePageBean, taken from a PageHelpBean.
 */
package com.galrelix.logistics.sample.xfile.role.to;

import com.galrelix.logistics.common.support.BasePageBean;
import com.galrelix.logistics.common.support.PageHelpBean;

import java.util.List;

/**
 * 可以抽象一个公共Page对象。
 * 
 * 
 */
public class RolePageBean extends BasePageBean{
	/** 当前页包含的记录 */
	private List content;
	
	/**
	 * Copies the content, current page, page size, total pages and total records from the given
	 * page.
	 */
	public RolePageBean(PageHelpBean page) {
		this.setContent(page.getContent());
		this.setCurrentPage(page.getCurrentPage());
		this.setRecordsPerPage(page.getRecordsPerPage());
		this.setContent(page.getContent());
		this.setTotalPage(page.getTotalPage());
		this.setTotalRecords(page.getTotalRecords());	
	}
	
	/**
	 * Leaves content null and the paging figures at BasePageBean's defaults.
	 */
	public RolePageBean(){
	}
	
	public List getContent() {
		return content;
	}

	public void setContent(List content) {
		this.content = content;
	}

}

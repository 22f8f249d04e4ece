/*
 * Page request that carries native SQL, an optional count statement and alias and class arrays
 * alongside the inherited paging state.
 */
package com.galrelix.logistics.common.support;

public class NativeSqlPageHelpBean extends PageHelpBean {
	private String nativeSqlQueryString;
	private String nativeCountSql;
	private String[] alias;
	private Class[] clazz;

	public NativeSqlPageHelpBean() {
	}

	/**
	 * Copies query and paging state from an existing bean. nativeSqlQueryString, nativeCountSql,
	 * alias and clazz start as null.
	 */
	public NativeSqlPageHelpBean(PageHelpBean page) {
		this.setCurrentPage(page.getCurrentPage());
		this.setContent(page.getContent());
		this.setQueryString(page.getQueryString());
		this.setValues(page.getValues());
		this.setNeedSplitPage(page.isNeedSplitPage());
		this.setRecordsPerPage(page.getRecordsPerPage());
		
		this.setTotalPage(page.getTotalPage());
		this.setTotalRecords(page.getTotalRecords());
	}

	public String getNativeSqlQueryString() {
		return nativeSqlQueryString;
	}

	public void setNativeSqlQueryString(String nativeSqlQueryString) {
		this.nativeSqlQueryString = nativeSqlQueryString;
	}
	/**
	 * Derives the count statement once and caches it: "select a from t" gives "select count(*)
	 * from (select a from t )". An order by is kept, and a later setNativeSqlQueryString does not
	 * refresh the cached text unless setNativeCountSql(null) is called first.
	 */
	public String getNativeCountSql() {
		if(this.nativeCountSql==null&&this.nativeSqlQueryString!=null){
			this.nativeCountSql="select count(*) from ("+this.nativeSqlQueryString+" )";
		}
		return nativeCountSql;
	}

	public void setNativeCountSql(String nativeCountSql) {
		this.nativeCountSql = nativeCountSql;
	}
	public String[] getAlias() {
		return alias;
	}

	public void setAlias(String[] alias) {
		this.alias = alias;
	}

	public Class[] getClazz() {
		return clazz;
	}

	public void setClazz(Class[] clazz) {
		this.clazz = clazz;
	}

}

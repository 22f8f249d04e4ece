/*
 * Holds an HQL string together with its positional parameter values, which the DAO find methods
 * run as a plain or paged query.
 */
package com.galrelix.core.common.hibernate3;

/**
 * HQL查询语句及其参数值
 */
public class Finder {

	private final String hql;

	private final Object[] values;

	public Finder(String hql, Object... values) {
		this.hql = hql;
		this.values = values;
	}

	public String getHql() {
		return hql;
	}

	public Object[] getValues() {
		return values;
	}
}

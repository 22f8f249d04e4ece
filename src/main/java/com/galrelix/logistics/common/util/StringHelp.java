/*
 * Null-safe trimming and removal of a trailing order by clause from HQL.
 */
package com.galrelix.logistics.common.util;

/**
 * 字符串帮助类
 */
public class StringHelp {

	public static String trimNull(String value) {
		return value == null ? "" : value.trim();
	}

	/**
	 * 去掉HQL语句末尾的order by
	 */
	public static String removeOrderByStr(String hql) {
		// Case-insensitive; cuts at the last occurrence.
		int index = hql.toLowerCase().lastIndexOf("order by");
		return index == -1 ? hql : hql.substring(0, index);
	}
}

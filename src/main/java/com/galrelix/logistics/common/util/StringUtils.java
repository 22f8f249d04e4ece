/*
 * Finds {name} placeholders in a string and wraps commons-lang replace.
 */
package com.galrelix.logistics.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * 取出写成{name}的所有属性名
	 */
	public static List getAllPropertyName(String value) {
		List names = new ArrayList();
		// Worked: "{a}-{b}-{a}" gives [a, b] in first-seen order; an unclosed '{' stops the scan
		// and keeps the names found so far.
		int start = value.indexOf('{');
		while (start != -1) {
			int end = value.indexOf('}', start);
			if (end == -1)
				break;
			String name = value.substring(start + 1, end);
			if (!names.contains(name))
				names.add(name);
			start = value.indexOf('{', end);
		}
		return names;
	}

	public static String replace(String text, String from, String to) {
		return org.apache.commons.lang.StringUtils.replace(text, from, to);
	}
}

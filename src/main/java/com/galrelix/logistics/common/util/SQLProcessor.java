/*
 * Turns query text with property names in braces, such as "{name} = ?", into native SQL with
 * column names and literal values inlined. getNativeSql splits the text at each brace and rewrites
 * each piece through convertPropertyName, which looks up columns through DatabaseTableSupport. A
 * nested property like "{dept.code}" becomes an IN subquery built by processNestedProperty and
 * getSubExpression. setValueToString then replaces each '?' in turn with a literal from safeValue.
 * Text with no '?' skips both the splitting and the value substitution.
 */
package com.galrelix.logistics.common.util;

import com.galrelix.logistics.common.support.DatabaseTableSupport;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SQLProcessor {

	/**
	 * 把hql(HSQL-like)语句转换成为Native sql;
	 * 
	 * @param clazz
	 * @param hSql
	 * @param value
	 * @param prefix
	 * @return
	 */
	public static String getNativeSql(Class clazz, String hSql, Object[] value,
			String prefix) {
		if (hSql == null) {
			return null;
		}
		// A null prefix becomes empty and a non-empty one gets a trailing dot, so "t" yields
		// column references like "t." plus the column.
		if (prefix == null)
			prefix = "";
		if (!prefix.endsWith(".") && !"".equals(prefix))
			prefix += ".";

		// With no placeholders the whole text is converted at once, with an empty value array.
		if (hSql.indexOf('?') < 0) {
			return convertPropertyName(clazz, hSql,
					StringUtils.getAllPropertyName(hSql), new Object[] {},
					prefix);
		}
		List list = splitExpression(hSql);
		StringBuffer buffer = new StringBuffer();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			String element = (String) iter.next();
			// A piece holding a nested property gets one closing parenthesis per dot, placed right
			// after its last '?', to close the IN subqueries that processNestedProperty opens. For
			// example "{dept.code} = ? " becomes "{dept.code} = ?) ", which after conversion reads
			// "<dept column> IN (SELECT <id column> FROM <dept table> WHERE <code column> = ?) ".
			if (element.indexOf('.') > 0) {
				String prefix2 = element.substring(0, element
						.lastIndexOf('?') + 1);
				String suffix = element.substring(element.lastIndexOf('?') + 1);
				StringBuffer b = new StringBuffer(prefix2);
				for (int i = 0; i < getDotNumber(element); i++) {
					b.append(")");
				}
				b.append(suffix);
				element = b.toString();
			}
			String result = convertPropertyName(clazz, element,
					StringUtils.getAllPropertyName(element), value, prefix);
			buffer.append(result);

		}
		// Values are inserted only after every piece is converted, so they follow the order of '?'
		// across the whole statement.
		String result = setValueToString(buffer.toString(), value);
		if (log.isDebugEnabled())
			log.debug("the result after convert is ' " + result + " '");
		return result;
	}

	/**
	 * 得到{...}中有.的个数
	 * 
	 * @param sql
	 * @return
	 */
	private static int getDotNumber(String sql) {
		// Counts every dot in the string, inside or outside braces.
		int count = 0;
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (c == '.')
				count++;
		}
		return count;
	}

	/**
	 * Splits the expression at each "{", every part but a leading text starting with "{".
	 * 
	 * @param hsql
	 * @return
	 */
	public static List splitExpression(String hsql) {
		StringTokenizer token = new StringTokenizer(hsql, "{");
		List list = new ArrayList();
		int i = 0;
		while (token.hasMoreTokens()) {
			// The tokenizer strips each "{", so it is put back on every token except leading text
			// before the first brace; "a {x} = ? and {y} = ?" gives "a ", "{x} = ? and ", "{y} =
			// ?".
			list.add(i, (i == 0 && !hsql.startsWith("{") ? "" : "{") + token.nextToken());
			i++;
		}
		return list;
	}

	private static String getColumnName(Class clazz, String propertyName) {
		// Dotted names recurse through processNestedProperty; a plain name is looked up with false
		// first and again with true only when that returns null.
		if (propertyName.indexOf('.') > 0) {
			return processNestedProperty(clazz, propertyName);
		}
		String columnName = DatabaseTableSupport
				.getUniqueColumnNameByPropertyName(clazz, propertyName, false);
		if (columnName == null)
			columnName = DatabaseTableSupport
					.getUniqueColumnNameByPropertyName(clazz, propertyName,
							true);
		return columnName;
	}

	/**
	 * 处理有属性中有子类的情况,用子查询代替
	 * 
	 * @param clazz
	 * @param propertyName
	 * @return
	 */
	private static String processNestedProperty(Class clazz, String propertyName) {
		// For "a.b.c", segment "a" supplies the outer column and class, and "b.c" is resolved
		// against that class recursively, so each dot opens one more "IN (" to match the
		// parentheses counted by getDotNumber.
		String currentFirstPropertyName = propertyName.substring(0, propertyName
				.indexOf('.'));
		String currentColumnName = getColumnName(clazz,
				currentFirstPropertyName);
		Class c = getPropertyClassByPropertyName(clazz,
				currentFirstPropertyName);
		String subExpression = getSubExpression(c);

		String columnName = getColumnName(c, propertyName
				.substring(propertyName.indexOf('.') + 1));
		return currentColumnName + " IN (" + subExpression + columnName;
	}

	private static Class getPropertyClassByPropertyName(Class clazz,
			String propertyName) {
		Class currentClass = null;
		try {
			String className = DatabaseTableSupport
					.getPropertyClassNameByPropertyName(clazz, propertyName,
							false);

			if (className == null)
				className = DatabaseTableSupport
						.getPropertyClassNameByPropertyName(clazz, propertyName,
								true);

			// If both lookups return null, Class.forName throws NullPointerException;
			// ClassNotFoundException is wrapped as a RuntimeException.
			currentClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		return currentClass;
	}

	private static String getSubExpression(Class clazz) {
		StringBuffer buffer = new StringBuffer();
		// Builds "SELECT <identifier column> FROM <table> WHERE " and leaves the condition open
		// for the nested column that processNestedProperty appends.
		buffer
				.append("SELECT ")
				.append(
						DatabaseTableSupport
								.getColumnNameByPropertyName(
										clazz,
										DatabaseTableSupport
												.getIdentifierPropertyName(clazz)))
				.append(" FROM ").append(
						DatabaseTableSupport.getTableName(clazz)).append(
						" WHERE ");
		return buffer.toString();

	}

	private static String getColumnType(Class clazz, String propertyName) {
		String type = DatabaseTableSupport.getColumnTypeByPropertyName(clazz,
				propertyName, false);
		if (type == null) {
			type = DatabaseTableSupport.getColumnTypeByPropertyName(clazz,
					propertyName, true);
		}

		return type;
	}

	/**
	 * Replaces each {property} in the sql with the prefixed column name.
	 * 
	 * @param clazz
	 * @param sql
	 * @param propertyNameList
	 * @param values
	 * @param prefix
	 * @return
	 */
	private static String convertPropertyName(Class clazz, String sql,
			List propertyNameList, Object[] values, String prefix) {
		String[] types = new String[values.length];

		int i = 0;

		for (Iterator iter = propertyNameList.iterator(); iter.hasNext();) {
			String element = (String) iter.next();
			// Each brace form is replaced by the prefix plus the resolved column, e.g. "{name}"
			// with prefix "t." becomes "t." followed by the column for name.
			sql = StringUtils.replace(sql, "{" + element + "}", prefix
					+ getColumnName(clazz, element));
			if (types.length > 0) {
				types[i] = getColumnType(clazz, element);
			}
			i++;
		}
		return sql;
	}

	/**
	 * replace the "?" with value;
	 * 
	 * @param sql
	 * @param values
	 * @return
	 */
	private static String setValueToString(String sql, Object[] values) {

		StringBuffer buffer = new StringBuffer();
		int from = 0;
		// Values are matched to '?' left to right; a value with no '?' left is skipped, and extra
		// '?' marks remain in the text unchanged.
		for (int i = 0; i < values.length; i++) {
			String literal = safeValue(values[i]);
			int index = sql.indexOf('?', from);
			if (index < 0)
				continue;
			buffer.append(sql.substring(from, index)).append(literal);
			from = index + 1;
		}
		buffer.append(sql.substring(from));
		return buffer.toString();
	}

	/**
	 * ensure safe: the type of param is String or Date,if is a illegal string
	 * throw a exception;
	 * 
	 * @param value
	 * @return
	 */
	private static String safeValue(Object value) {
		// A string containing a single quote, " and ", " or " or "--" is rejected; otherwise it is
		// wrapped in single quotes.
		if (value instanceof String) {
			String v = (String) value;
			String[] filters = getFilter();
			for (int i = 0; i < filters.length; i++) {
				if (v.indexOf(filters[i]) >= 0)
					throw new IllegalArgumentException(
							"the value illegal!!! value=[" + v + "]");
			}
			return "'" + v + "'";

		} else if (value instanceof Date) {
			// Dates become a to_date call with a yyyy-MM-dd string, so the time of day is dropped.
			String pattern = "yyyy-MM-dd";
			DateFormat format = new java.text.SimpleDateFormat(pattern);
			return "to_date('" + format.format((Date) value) + "','" + pattern
					+ "')";
		} else if (value instanceof BigDecimal) {
			BigDecimal b = (BigDecimal) value;
			// BigDecimal goes in unquoted and in plain notation, e.g. 1E+3 becomes 1000.
			return b.toPlainString();
		} else if (value instanceof Boolean) {
			Boolean b = (Boolean) value;
			return b.booleanValue() ? "'1'" : "'0'";
		}
		// Any other type, e.g. the Integer 5, becomes '5' with embedded single quotes doubled; a
		// null value throws NullPointerException here.
		return "'" + StringUtils.replace(value.toString(), "'", "''") + "'";
	}

	/**
	 * @return the substrings a string value must not contain
	 */
	private static String[] getFilter() {
		return new String[] { "'", " and ", " or ", "--" };
	}

	private static Log log = LogFactory.getLog(SQLProcessor.class);
}

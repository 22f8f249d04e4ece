/*
 * Converts a value to a String: null stays null, a Date is formatted with dateConvertPattern, and
 * anything else uses toString. getType reports String as the target type.
 */
package com.galrelix.logistics.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringConverter implements  MyConverter{
      private String dateConvertPattern="yyyy-MM-dd HH:mm:ss";
	public Class getType() {
		
		return String.class;
	}

	public Object convert(Class clazz, Object value) {
		if(value==null)
			return null;
		if(value instanceof Date){
			// A new formatter per call means no formatter is shared between threads, and a pattern
			// changed through the setter applies from the next conversion.
			SimpleDateFormat format=new SimpleDateFormat(dateConvertPattern);
			return format.format((Date)value);
		}
		return value.toString();
	}
	public String getDateConvertPattern() {
		return dateConvertPattern;
	}
	public void setDateConvertPattern(String dateConvertPattern) {
		this.dateConvertPattern = dateConvertPattern;
	}

}

/*
 * Static generateCode hook over a JspWriter, form name, class and properties, with an empty body.
 */
package com.galrelix.logistics.common.support;

import java.util.Properties;

import javax.servlet.jsp.JspWriter;

public class CommonWarnSupport {
    public static void generateCode(JspWriter out, String formName,
            Class clazz, Properties properties) {
    }
}

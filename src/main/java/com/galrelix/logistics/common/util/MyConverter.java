/*
 * BeanUtils Converter that also reports the class it converts to.
 */
package com.galrelix.logistics.common.util;

import org.apache.commons.beanutils.Converter;

/**
 * 注册到BeanUtilsBean的转换器,带出要转换的类型
 */
public interface MyConverter extends Converter {

	Class getType();
}

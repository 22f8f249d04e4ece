/*
 * Hands out BeanUtilsBean instances whose conversion registry includes each configured
 * MyConverter, keyed by the class that its getType returns.
 */
package com.galrelix.logistics.common.util;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.ConvertUtilsBean;

public class BeanUtilsBeanFactory {

    private MyConverter[] converters;

    public BeanUtilsBeanFactory() {
    }

    /**
     * A new BeanUtilsBean is built on every call, so converters set later reach only instances
     * made afterwards. With null converters the default registry is kept.
     */
    public BeanUtilsBean getInstance() {
        BeanUtilsBean beanUtils = new BeanUtilsBean();
        if (converters == null) {
            return beanUtils;
        } else {
            ConvertUtilsBean convertUtilsBean = beanUtils.getConvertUtils();
            for (int i = 0; i < converters.length; i++) {
                convertUtilsBean.register(converters[i], converters[i].getType());
            }
            return beanUtils;
        }
    }

    public MyConverter[] getConverters() {
        return converters;
    }

    public void setConverters(MyConverter[] converters) {
        this.converters = converters;
    }

}

/*
 * Decides which Spring beans get auto-proxied by comparing each bean's class against a configured
 * array of types. A match wraps the bean with only the creator's common interceptors, and anything
 * else is left unproxied. With containSubClass true (the default), a bean matches when it is a
 * listed type or a subtype of one; with it false, only an exact class-name match counts.
 */
package com.galrelix.logistics.common.support;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.aop.TargetSource;
import org.springframework.aop.framework.autoproxy.AbstractAutoProxyCreator;
import org.springframework.beans.BeansException;

/**
 * 根据在spring xml配置中的bean的类名或更高级的父类进行拦截的AutoProxyCreator.用于
 * 方法拦截，把bean的父类或父类名配置所拦截的类型列表
 *（由setTypes注值）
 */
public class BeanTypeAutoProxyCreator extends AbstractAutoProxyCreator {
    private static final Log logger = LogFactory
            .getLog(BeanTypeAutoProxyCreator.class);

    private Class[] clazz;

    private boolean containSubClass = true;

    /**
     * Scans the types in order and returns at the first match; a null array or no match yields
     * DO_NOT_PROXY.
     */
    protected Object[] getAdvicesAndAdvisorsForBean(Class beanClass,
            String beanName, TargetSource customTargetSource)
            throws BeansException {
        if (clazz != null) {
            for (int i = 0; i < clazz.length; i++) {
                if (containSubClass) {
                    if (!clazz[i].isAssignableFrom(beanClass))
                        continue;
                    else
                        return PROXY_WITHOUT_ADDITIONAL_INTERCEPTORS;
                } else {
                    if (clazz[i].getName().equals(beanClass.getName())) {
                        return PROXY_WITHOUT_ADDITIONAL_INTERCEPTORS;
                    }
                }
            }
        }
        return DO_NOT_PROXY;
    }

    /**
     * Writes the same field as setClazz, so whichever setter the configuration calls last wins.
     */
    public void setTypes(Class[] clazz) {
        this.clazz = clazz;
    }

    public boolean isContainSubClass() {
        return containSubClass;
    }

    public void setContainSubClass(boolean containSubClass) {
        this.containSubClass = containSubClass;
    }

    public Class[] getClazz() {
        return clazz;
    }

    public void setClazz(Class[] clazz) {
        this.clazz = clazz;
    }
}

/*
 * Merges the key/value mappings of every PropertyHelper bean in the Spring context whose bean name
 * starts with a configured prefix into one Properties object. Spring first supplies the context
 * through setApplicationContext. Once the properties are set, afterPropertiesSet refuses to
 * proceed without a prefix, so getLists can rely on both being present. When two beans share a
 * key, the one iterated later overwrites the earlier value.
 */
package com.galrelix.logistics.common.util;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class PropertySetUtil implements ApplicationContextAware,
		InitializingBean {

	private ApplicationContext applicationContext = null;

	private String prefix = null;

	public void setApplicationContext(ApplicationContext context)
			throws BeansException {
		this.applicationContext = context;
	}

	/**
	 * Merges the mappings of all PropertyHelper beans whose name starts with
	 * the prefix.
	 * 
	 * @return
	 */
	public Properties getLists() {
		Properties list = new Properties();
		// The two true flags ask Spring to include non-singleton beans and to allow eager
		// initialization when collecting the PropertyHelper beans.
		Map map = applicationContext.getBeansOfType(PropertyHelper.class, true,
				true);
		Set mapSet = map.entrySet();
		PropertyHelper helper = null;
		for (Iterator iter = mapSet.iterator(); iter.hasNext();) {
			Map.Entry element = (Map.Entry) iter.next();
			helper = (PropertyHelper) element.getValue(); 
			// Helpers whose mappings are null are skipped, since Properties.putAll would throw on
			// a null map.
			if (((String) element.getKey()).startsWith(this.prefix)&&helper.getMappings()!=null) {
				list.putAll(helper.getMappings());
			}	
		}
		return list;
	}


	public void afterPropertiesSet() throws Exception {
		// Throwing here stops context startup, so a missing prefix shows up at boot rather than as
		// a NullPointerException from startsWith inside getLists.
		if (this.prefix == null)
			throw new NullPointerException("prefix property can not null");

	}

	/**
	 * @return Returns the prefix.
	 */
	public String getPrefix() {
		return prefix;
	}

	/**
	 * @param prefix
	 *            The prefix to set.
	 */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * @return Returns the applicationContext.
	 */
	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}
}

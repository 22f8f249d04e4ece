/*
 * Gives a JdbcDaoSupport-based DAO placeholder bodies: each overridden query returns null, and
 * each write, lock or evict does nothing. The DAO methods it does not override, such as merge,
 * find, findAll and the criteria and report paging methods, stay abstract. A concrete subclass
 * must therefore supply them.
 */
package com.galrelix.logistics.common.dao;

import com.galrelix.logistics.common.support.PageHelpBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

public abstract class JdbcBaseDAO extends JdbcDaoSupport implements DAO {

	@Override
	public List getObjects(Class clazz) {
	   // Returns null rather than an empty list, so a caller that iterates the result gets a
	   // NullPointerException.
	   return null;
	}

	@Override
	public PageHelpBean getObjects(Class clazz,
			PageHelpBean page) {
		return null;
	}

	@Override
	public Object getObject(Class clazz, Serializable id) {
		// No row is read, so a lookup by id yields null whatever the id.
		return null;
	}

	@Override
	public Object getObject(Class clazz, Serializable id,
			boolean lock) {
		return null;
	}

	@Override
	public void addObject(Object object) {

	}

	@Override
	public void updateObject(Object object) {

	}

	@Override
	public void addOrUpdateObject(Object object) {

	}

	@Override
	public void removeObject(Class clazz, Serializable id) {

	}

	@Override
	public void lockObject(Object object) {

	}

	@Override
	public List getObjects(String queryString, Object[] values) {
		return null;
	}

	@Override
	public Object getPropertyValueByUniquePropertyValue(Class clazz,
			String extractPropertyName, String queryPropertyName,
			Serializable queryPropertyValue) {
		return null;
	}

	@Override
	public PageHelpBean getSomeProperties(Class clazz,
			String[] propertyName,
			PageHelpBean page) {
		return null;
	}

	@Override
	public PageHelpBean getSomeProperties(Class clazz,
			String[] propertyName,
			PageHelpBean page, boolean isDistinctByFirstProperty) {
		return null;
	}

	@Override
	public void evictObjectFromHibernateSession(Object object) {

	}

	/**
	 * A caller that unboxes this null Long to a long gets a NullPointerException.
	 */
	@Override
	public Long getUniqueValue(String queryString) {
		return null;
	}

	@Override
	public void updateObjects(Class clazz, Map propertyValue, Map param) {

	}

}

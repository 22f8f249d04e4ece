/*
 * Declares the persistence operations the logistics code works against. It covers loading one
 * object by class and id, optionally locked, or all objects of a class. It covers adding,
 * updating, merging, removing, locking and evicting objects. It also covers queries by query
 * string with positional values, by property, by Finder or by criteria. Paged results come back in
 * a PageHelpBean, which some paging methods take as input and others build from a page number and
 * size.
 */
package com.galrelix.logistics.common.dao;

import com.galrelix.core.common.hibernate3.Finder;
import com.galrelix.core.common.hibernate3.OrderBy;
import com.galrelix.logistics.common.support.NativeSqlPageHelpBean;
import com.galrelix.logistics.common.support.PageHelpBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projection;

public interface DAO {
	public List getObjects(Class clazz);

	public PageHelpBean getObjects(Class clazz,
			PageHelpBean page);

	/**
	 * Takes the native-SQL page bean as input but answers with the general PageHelpBean type.
	 */
	public PageHelpBean getObjectsSupportReport(Class clazz,
			NativeSqlPageHelpBean page);

	public Object getObject(Class clazz, Serializable id);

	public Object getObject(Class clazz, Serializable id,
			boolean lock);

	public void addObject(Object object);

	public void updateObject(Object object);

	public void addOrUpdateObject(Object object);
	
	public void merge(Object object);

	public void removeObject(Class clazz, Serializable id);

	public void lockObject(Object object);

	public List getObjects(String queryString, Object[] values);

	public Object findUniqueByProperty(Class clazz, String propertyName,
			Object value);

	public Object getPropertyValueByUniquePropertyValue(Class clazz,
			String extractPropertyName, String queryPropertyName,
			Serializable queryPropertyValue);

	public PageHelpBean getSomeProperties(Class clazz,
			String[] propertyName,
			PageHelpBean page);

	public PageHelpBean getSomeProperties(Class clazz,
			String[] propertyName,
			PageHelpBean page, boolean isDistinctByFirstProperty);

	public void evictObjectFromHibernateSession(Object object);

	public Long getUniqueValue(String queryString);

	public void updateObjects(Class clazz, Map propertyValue, Map param);

	/**
	 * orderBy is varargs, so callers may pass none at all.
	 */
	public List findAll(Class clazz, OrderBy... orderBy);
	
	public List find(Finder finder);
	
	public PageHelpBean find(Finder finder, int pageNo, int pageSize);
	
	public PageHelpBean getObjectsByCriteria(Class clazz, PageHelpBean page);
	
	public PageHelpBean findByCriteria(Class clazz, PageHelpBean page, Projection projection, Order... orders);
	
	/**
	 * Works like the overload above but takes the page number and page size in place of a
	 * PageHelpBean.
	 */
	public PageHelpBean findByCriteria(Class clazz, int pageNo, int pageSize, Projection projection, Order... orders);
}

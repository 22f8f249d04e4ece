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

/**
 * Generic persistence contract for the project's DAOs. Paged queries take and return a
 * PageHelpBean.
 */
public interface DAO {
	public List getObjects(Class paramClass);

	public PageHelpBean getObjects(Class paramClass,
			PageHelpBean paramPageHelpBean);

	public PageHelpBean getObjectsSupportReport(Class paramClass,
			NativeSqlPageHelpBean paramNativeSqlPageHelpBean);

	public Object getObject(Class paramClass, Serializable paramSerializable);

	public Object getObject(Class paramClass, Serializable paramSerializable,
			boolean paramBoolean);

	public void addObject(Object paramObject);

	public void updateObject(Object paramObject);

	public void addOrUpdateObject(Object paramObject);
	
	public void merge(Object paramObject);

	public void removeObject(Class paramClass, Serializable paramSerializable);

	public void lockObject(Object paramObject);

	/**
	 * The query string's parameter values are given in the array, in order.
	 */
	public List getObjects(String paramString, Object[] paramArrayOfObject);

	public Object findUniqueByProperty(Class paramClass, String paramString,
			Object paramObject);

	public Object getPropertyValueByUniquePropertyValue(Class paramClass,
			String paramString1, String paramString2,
			Serializable paramSerializable);

	public PageHelpBean getSomeProperties(Class paramClass,
			String[] paramArrayOfString,
			PageHelpBean paramPageHelpBean);

	public PageHelpBean getSomeProperties(Class paramClass,
			String[] paramArrayOfString,
			PageHelpBean paramPageHelpBean, boolean paramBoolean);

	public void evictObjectFromHibernateSession(Object paramObject);

	public Long getUniqueValue(String paramString);

	public void updateObjects(Class paramClass, Map paramMap1, Map paramMap2);

	public List findAll(Class paramClass, OrderBy... paramArrayOfOrderBy);
	
	public List find(Finder finder);
	
	/**
	 * pageNo and pageSize select one page of the finder's result.
	 */
	public PageHelpBean find(Finder finder, int pageNo, int pageSize);
	
	public PageHelpBean getObjectsByCriteria(Class paramClass, PageHelpBean paramPageHelpBean);
	
	/**
	 * The projection and orders are applied to the criteria query for the given class.
	 */
	public PageHelpBean findByCriteria(Class paramClass, PageHelpBean paramPageHelpBean, Projection projection, Order... paramArrayOfOrder);
	
	/**
	 * Same as the PageHelpBean overload, but with the page number and page size passed directly.
	 */
	public PageHelpBean findByCriteria(Class paramClass, int pageNo, int pageSize, Projection projection, Order... paramArrayOfOrder);
}

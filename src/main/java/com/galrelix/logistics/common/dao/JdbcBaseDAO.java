package com.galrelix.logistics.common.dao;

import com.galrelix.logistics.common.support.PageHelpBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * Every DAO method here returns null or does nothing until a subclass overrides it, so callers
 * must handle null results. DAO methods not implemented here, such as merge, find and findAll, are
 * left to subclasses, which keeps this class abstract.
 */
public abstract class JdbcBaseDAO extends JdbcDaoSupport implements DAO {

	@Override
	public List getObjects(Class paramClass) {
	   return null;
	}

	@Override
	public PageHelpBean getObjects(Class paramClass,
			PageHelpBean paramPageHelpBean) {
		return null;
	}

	@Override
	public Object getObject(Class paramClass, Serializable paramSerializable) {
		return null;
	}

	@Override
	public Object getObject(Class paramClass, Serializable paramSerializable,
			boolean paramBoolean) {
		return null;
	}

	@Override
	public void addObject(Object paramObject) {

	}

	@Override
	public void updateObject(Object paramObject) {

	}

	@Override
	public void addOrUpdateObject(Object paramObject) {

	}

	@Override
	public void removeObject(Class paramClass, Serializable paramSerializable) {

	}

	@Override
	public void lockObject(Object paramObject) {

	}

	@Override
	public List getObjects(String paramString, Object[] paramArrayOfObject) {
		return null;
	}

	@Override
	public Object getPropertyValueByUniquePropertyValue(Class paramClass,
			String paramString1, String paramString2,
			Serializable paramSerializable) {
		return null;
	}

	@Override
	public PageHelpBean getSomeProperties(Class paramClass,
			String[] paramArrayOfString,
			PageHelpBean paramPageHelpBean) {
		return null;
	}

	@Override
	public PageHelpBean getSomeProperties(Class paramClass,
			String[] paramArrayOfString,
			PageHelpBean paramPageHelpBean, boolean paramBoolean) {
		return null;
	}

	/**
	 * A JDBC DAO holds no Hibernate session, so there is nothing to evict.
	 */
	@Override
	public void evictObjectFromHibernateSession(Object paramObject) {

	}

	@Override
	public Long getUniqueValue(String paramString) {
		return null;
	}

	@Override
	public void updateObjects(Class paramClass, Map paramMap1, Map paramMap2) {

	}

}

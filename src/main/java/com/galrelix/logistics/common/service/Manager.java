package com.galrelix.logistics.common.service;

import com.galrelix.core.common.hibernate3.Finder;
import com.galrelix.core.common.hibernate3.OrderBy;
import com.galrelix.logistics.common.support.PageHelpBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projection;

/**
 * <p>Manager接口，所有需要实现的方法</p>
 */
public interface Manager{
	
	/**
	 * Generic persistence operations keyed by entity class; BaseManager forwards them to its DAO.
	 */
	Object getObject(Class clazz,Serializable id);

	/**
	 * Array forms apply the single-object operation to each element in order.
	 */
	void addObjects(Object[] object);
	
	void updateObjects(Object[] object);

	void addObject(Object o);

	void updateObject(Object o);
	
	void addOrUpdateObject(Object o);
	
	void removeObject(Class clazz,Serializable id);
	
	/**
	 * 通过唯一键对应的值取出需要取出的属性的值
	 * @param clazz 类型
	 * @param extractPropertyName 需要取出的属性的值
	 * @param queryPropertyName 唯一键的名称
	 * @param queryPropertyValue 唯一键的值
	 * @return 需要取出的属性的值
	 */
	Object getPropertyValueByUniquePropertyValue(Class clazz, String extractPropertyName,
			 String queryPropertyName, Serializable queryPropertyValue);
	
	/**
	 * 
	 * 通过id获取对象之后,设置相关的属性值
	 *
	 * @param id id
	 * @param propertyName 属性名数组
	 * @param propertyValue 属性值数组
	 */
	void updateObjectProperties(Class clazz,Serializable id,String[] propertyName,Object[] propertyValue);
	/**
	 * 
	 * 通过id获取对象之后,设置相关的属性值
	 *
	 * @param id id
	 * @param propertyName 属性名
	 * @param propertyValue 属性值
	 */
	void updateObjectProperties(Class clazz,Serializable id,String propertyName,Object propertyValue);
	/**
	 * 
	 * 通过id获取对象之后,设置相关的属性值
	 *
	 * @param id id
	 * @param map 属性名与属性值键值对
	 */
	void updateObjectProperties(Class clazz,Serializable id,Map map);
	
	/**
	 * <p>某些操作要求保持操作流程的事务管理,要求封装成方法,所以
	 * 使用此接口定义相关的接口方法,返回参数时可以将返回值封装在数组中</p>
	 */
	public Object doActionOperation(ManagerCallbacker callbacker,Object[] object);
	
	/**
	 * 简单的doActionOperation操作,即无需设置参数
	 */
    public Object doActionOperation(ManagerCallbacker callbacker);
	
	/**
	 * Both maps are passed to the DAO unchanged.
	 */
	public void updateObjects(Class clazz,Map propertyValue,Map param);
	
	/**
	 * Unordered and ordered listings of every row of clazz.
	 */
	public List findAll(Class clazz);
	public List findAll(Class clazz,OrderBy... orderBy);
	public List find(Finder finder);
	/**
	 * Paged query; pageNo and pageSize are passed unchanged to the DAO.
	 */
	public PageHelpBean find(Finder finder,int pageNo,int pageSize);

    public PageHelpBean getObjectsByCriteria(Class clazz, PageHelpBean page);

    /**
     * Orders is varargs, so it may be empty.
     */
    public PageHelpBean findByCriteria(Class clazz,PageHelpBean pageHelpBean,Projection projection,Order...orders);
    public PageHelpBean findByCriteria(Class clazz,int pageNo,int pageSize,Projection projection,Order...orders);
}

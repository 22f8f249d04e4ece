/*
 * Implements Manager mostly by delegating reads and writes to one injected DAO. It adds property
 * updates done through BeanUtils on a loaded object, a once-per-thread guard for callback
 * operations, and helpers that read the current user and client IP from ThreadLocalUtils. setDAO
 * must have been called before any method that reaches getDAO. The thread-local guard depends on
 * ThreadLocalUtils being cleared between uses of a thread.
 */
package com.galrelix.logistics.common.service.impl;

import com.galrelix.core.common.hibernate3.Finder;
import com.galrelix.core.common.hibernate3.OrderBy;
import com.galrelix.logistics.common.dao.DAO;
import com.galrelix.logistics.common.service.Manager;
import com.galrelix.logistics.common.service.ManagerCallbacker;
import com.galrelix.logistics.common.support.CommonConstantsSupport;
import com.galrelix.logistics.common.support.CommonDataSupport;
import com.galrelix.logistics.common.support.PageHelpBean;
import com.galrelix.logistics.common.util.ThreadLocalUtils;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projection;
import org.springframework.transaction.interceptor.TransactionInterceptor;

/**
 * <p>所有的Manager都应该继承此父类,不需要任何构造方法</p>
 */
@SuppressWarnings({ "unused", "unchecked" })
public class BaseManager implements Manager{

	protected final Log log = LogFactory.getLog(getClass());
	
	/**
	 * 默认实现
	 */
	private DAO baseDao=null;

	// Sets the single DAO that every delegating method uses.
	public void setDAO(DAO dao){
		this.baseDao=dao;
	}
	/**
	 * <p>获取DAO方法的实现,注意下面方法的使用情况:
	 * <br>
	 * 可以直接使用此方法获取DAO,但有两种情况不适合: 
	 * <br>
	 * 1, 在初始化方法init()调用此方法获取的DAO,因为setDAO()不能确定在init()之
	 *   前注入
	 * <br>
	 * 2, 在构造方法中调用此方法
	 * </p>
	 */
	public DAO getDAO(){
		// Fails fast with a descriptive message on the first DAO call when the DAO has not been
		// set.
		if(null==baseDao){
			throw new NullPointerException(
					"dao is null,invoke setDAO(DAO) method before invoke getDAO()");
		}
		return baseDao;
	}
	public Object getObject(Class clazz, Serializable id) {
		return getDAO().getObject(clazz, id);
		
	}
	public List getObjects(Class clazz) {
		return getDAO().getObjects(clazz);
	}
	@Override
	public void removeObject(Class clazz, Serializable id) {
		 getDAO().removeObject(clazz, id);
		 	
	}
	@Override
	public void addObject(Object o) {
		getDAO().addObject(o);
	}
	@Override
	public void updateObject(Object o) {
		getDAO().updateObject(o);		
	}
	
	public List getObjects(String queryString, Object[] values){
		return getDAO().getObjects(queryString, values);
	}
	/**
	 * 获取保存在{@link ThreadLocalUtils}里面的用户
	 */
	protected Object getHelpUserObject(){
		return ThreadLocalUtils.get(
    			CommonDataSupport.CURRENT_USER);
	}
	/**
	 * 获取保存在{@link ThreadLocalUtils}里面的IP地址
	 */
	protected String getRemoteAddr(){
		return (String)ThreadLocalUtils.get(
    			CommonDataSupport.CLIENT_IP);
	}
	public PageHelpBean getObjects(Class clazz, PageHelpBean page) {
		return getDAO().getObjects(clazz, page);
	}
	@Override
	public Object getPropertyValueByUniquePropertyValue(Class clazz,
			String extractPropertyName, String queryPropertyName,
			Serializable queryPropertyValue) {
		return getDAO().getPropertyValueByUniquePropertyValue(clazz, 
				extractPropertyName, queryPropertyName, queryPropertyValue);
	}
	@Override
	public void updateObjectProperties(Class clazz, Serializable id,
			String[] propertyName, Object[] propertyValue) {
		 Object o;
		 try {
			// The object is loaded through getObject, so a subclass that overrides getObject
			// changes which instance gets updated.
			o = getObject(clazz,id);			 
		 	 if(o==null) throw new
		 	 RuntimeException(new StringBuilder("the id =").append(id)
		 			 .append(" object not found!!").toString());
			 // This check runs after loading, so a missing id is reported before a length
			 // mismatch. Example: names {a,b} with values {1} throws IllegalArgumentException.
			 if(propertyName.length != propertyValue.length)
	        	throw new IllegalArgumentException("propertyName length not equals propertyValue length");
			 // Values are set through BeanUtils, which converts each one to its property's type.
			 // Reflection failures are rethrown unchecked, so callers need no throws clause.
			 for(int i=0; i<propertyValue.length; i++ ){
	            BeanUtils.setProperty(o,propertyName[i],propertyValue[i]);
			 }
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public void updateObjectProperties(Class clazz, Serializable id,
			String propertyName, Object propertyValue) {
		// Wraps the single pair in one-element arrays so that the array version does the loading,
		// the checks and the setting.
		updateObjectProperties(clazz, id, new String[]{
				propertyName}, new Object[]{propertyValue});
	}
	@Override
	public void updateObjectProperties(Class clazz, Serializable id, Map map) {
        Object o;
		try {
			o = getObject(clazz,id);
		
		 		
		 if(o==null) throw new
	 	 RuntimeException(new StringBuilder("the id =").append(id)
	 			 .append(" object not found!!").toString());
		 // The null-map check comes after loading, so an unknown id is reported first even when
		 // the map is null.
		 if(map==null) throw new
	 	 NullPointerException("map can not null!!!");

	     Iterator iter = map.keySet().iterator();                          
	      while(iter.hasNext()){                                   
	          // Keys are cast to String, so a map with any other key type fails with
	          // ClassCastException partway through, after earlier properties have already been
	          // set.
	          String element = (String)iter.next();                
	          BeanUtils.setProperty(o,element,map.get(element));   
	      }  
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	
	}
	public PageHelpBean getSomeProperties(Class clazz, String[] propertyName,
			PageHelpBean page) {
		return getDAO().getSomeProperties(clazz, propertyName, page);
	}
	public PageHelpBean getSomeProperties(Class clazz, String[] propertyName,
			PageHelpBean page,boolean isDistinctByFirstProperty) {
		return getDAO().getSomeProperties(clazz, propertyName, page,
				isDistinctByFirstProperty);
	}
	/**
	 * 获取去除重复的某个字段
	 */
	public PageHelpBean getDistinctProperty(Class clazz,String propertyName,
			PageHelpBean page){
		// Passes the single name as a one-element array with the distinct flag set to true.
		return getSomeProperties(clazz, new String[]{propertyName}, page,true);
	}	
	public void addOrUpdateObject(Object o) {
		getDAO().addOrUpdateObject(o);		
	}
	@Override
	public void addObjects(Object[] object) {
		// Each element goes through addObject one at a time, so overriding addObject also changes
		// batch behaviour. An empty array does nothing and a null one throws NullPointerException.
		for(int i=0;i<object.length;i++){
			addObject(object[i]);
		}
		
	}
	@Override
	public void updateObjects(Object[] object) {
		for(int i=0;i<object.length;i++){
			updateObject(object[i]);
		}
		
	}
	@Override
	public Object doActionOperation(ManagerCallbacker callbacker,
			Object[] object) {
		/*
		 * 保证同线程在进行一个操作过程中,只能进行一次流程.这样可以保证整个流程的
		 * 事务性.防止在应用中意外的调用doActionOperation(ManagerCallbacker )
		 */
        if (ThreadLocalUtils.get(
        		CommonConstantsSupport.IS_MULTI_OPERATION_THIS_METHOD) != null) {  
            // A second doActionOperation on the same thread throws whichever callback it carries,
            // because only the flag's presence is tested.
            throw new RuntimeException(
            		"only allow operation once in same thread!!!");  
        } else {  
            // The flag is never removed here, so it stays until ThreadLocalUtils is cleared, as
            // OpenSessionInViewFilter does after each request it handles.
            ThreadLocalUtils.put(
            		CommonConstantsSupport.IS_MULTI_OPERATION_THIS_METHOD,"false");  
        } 
		// The callback receives this manager, so any Manager calls it makes run through the same
		// DAO.
		return callbacker.doOperationInManager(this, object);
	}
	
	@Override
	public List findAll(Class clazz) {
		return getDAO().findAll(clazz);
	}
	@Override
	public List findAll(Class clazz, OrderBy... orderBy) {
		return getDAO().findAll(clazz, orderBy);
	}
	@Override
	public List find(Finder finder) {
		return getDAO().find(finder);
	}
	@Override
	public PageHelpBean find(Finder finder, int pageNo, int pageSize) {
		return getDAO().find(finder, pageNo, pageSize);
	}
	
	public PageHelpBean getObjectsByCriteria(Class clazz, PageHelpBean page){
		return getDAO().getObjectsByCriteria(clazz, page);
	}

    @Override
    public PageHelpBean findByCriteria(Class clazz, PageHelpBean pageHelpBean,
                                       Projection projection, Order... orders) {
        return getDAO().findByCriteria(clazz, pageHelpBean, projection, orders);
    }

    @Override
    public PageHelpBean findByCriteria(Class clazz, int pageNo, int pageSize,
                                       Projection projection, Order... orders) {
        return getDAO().findByCriteria(clazz, pageNo, pageSize, projection, orders);
    }

    @Override
	public Object doActionOperation(ManagerCallbacker callbacker) {
		// Delegates with a null parameter array, so the callback must accept params being null.
		return doActionOperation(callbacker,null);
	}
	@Override
	public void updateObjects(final Class clazz,final Map propertyValue,
			final Map param){
		getDAO().updateObjects(clazz,propertyValue,param);
	}

    /**
     * Set the transaction status for the current transaction as rollback-only when a
     * Spring Transaction Interceptor is active for the method.
     * @see TransactionInterceptor#currentTransactionStatus()
     */
    protected void setRollBack() {
        // TransactionInterceptor.currentTransactionStatus throws NoTransactionException when no
        // Spring transaction is active on this thread, so call this only inside a transactional
        // method.
        TransactionInterceptor
                .currentTransactionStatus().setRollbackOnly();
    }

}

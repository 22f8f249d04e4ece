/*
 * Session factory bean that first looks for an existing SessionFactory in JNDI under jndiName and
 * builds a new one through LocalSessionFactoryBean only when that name is unbound.
 * afterPropertiesSet records which path ran in lookup, and getObject returns the JNDI instance or
 * the locally built one accordingly.
 */
package com.galrelix.logistics.common.support;

import java.io.IOException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;

public class HibernateHelpSessionFactoryBean extends
		LocalSessionFactoryBean {

	private SessionFactory sessionFactory;

	public void afterPropertiesSet() throws IllegalArgumentException,
			HibernateException, IOException {

		Object o = lookupSessionFactoryFromJndi();
		if (o == null) {
			try{
				super.afterPropertiesSet();
			}catch(Exception e){
				e.printStackTrace();
				throw new HibernateException(e);
			}
		} else {
			sessionFactory = (SessionFactory) o;
		}
	}

	public SessionFactory getObject() {
		if (lookup) {
			return sessionFactory;
		}
		return super.getObject();
	}

	private Object lookupSessionFactoryFromJndi() {

		// jndiName is required even when the factory ends up being built locally.
		if (getJndiName() == null) {
			throw new RuntimeException("jndiname can not null");
		}
		Object sessionFactory;
		try {
			Context context = new InitialContext();
			sessionFactory = context.lookup(getJndiName());
			lookup = true;
			logger.info("obtain sessionFactory from " + getJndiName());
			return sessionFactory;
		} catch (NameNotFoundException ex) {
			logger
					.warn("can not obtain sessionFactory from " + getJndiName()
							+ ",create new sessionFactory!!!");
			return null;
		} catch (NamingException ex) {
			throw new RuntimeException(ex);
		}

	}

	public String getJndiName() {
		return jndiName;
	}

	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}

	private boolean lookup = false;

	private String jndiName; // 通过jndi来获得sessionFactory的名称

}

/*
 * Spring FactoryBean that builds a client proxy for a remote XFire service and attaches
 * credentials to it. Spring sets the interface, URL, user name and password through setters.
 * afterPropertiesSet then validates them, builds a service model from the interface, and creates
 * the proxy for the URL. It also adds a MyXFireClientAuthHandler carrying the credentials as an
 * out handler on the proxy's client. getObject returns that proxy, which stays null until
 * afterPropertiesSet has run.
 */
package com.galrelix.logistics.common.xfile;

import java.lang.reflect.Proxy;
import java.net.MalformedURLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.codehaus.xfire.client.Client;
import org.codehaus.xfire.client.XFireProxy;
import org.codehaus.xfire.client.XFireProxyFactory;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;

public class MyXFireProxyFactoryBean  extends XFireProxyFactory implements FactoryBean, InitializingBean {

	protected final Log logger = LogFactory.getLog(getClass());
	
	/** The remote Service Interface */
    private Class serviceInterface;

    /** The URL for the service */
    private String serviceUrl;
    
    private String userName;
    
    private String passWord;
    
    private Object serviceProxy;

    private boolean overloadEnabled;

    /**
     * Set the interface of the service to access; it must be an interface.
     */
    public void setServiceInterface(Class serviceInterface) {
        // Null passes here but is rejected later by afterPropertiesSet.
        if (serviceInterface != null && !serviceInterface.isInterface()) {
            throw new IllegalArgumentException("serviceInterface must be an interface");
        }
        this.serviceInterface = serviceInterface;
    }

    /**
     * Return the interface of the service to access.
     */
    public Class getServiceInterface() {
        return serviceInterface;
    }

    /**
     * Return the URL for the service
     */
    public String getServiceUrl() {
        return serviceUrl;
    }

    /**
     * Set the URL where the service can be located at
     */
    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public void afterPropertiesSet() throws MalformedURLException {
        // The checks run in a fixed order: interface, then user name, then password. The first
        // null found decides which exception is thrown.
        if (getServiceInterface() == null) {
        	logger.info("this infertace is null ");
            throw new IllegalArgumentException("serviceInterface is required");
        }

        logger.info("this infertace is  "+this.getServiceInterface());
        
        if(this.getUserName()==null){
        	throw new IllegalArgumentException("userName is required");
        }
        
        if(this.getPassWord()==null){
        	throw new IllegalArgumentException("password is required");
        }

        // The service model is derived from the interface's methods. This model decides which
        // operations the proxy exposes.
        Service serviceModel = new ObjectServiceFactory().create(getServiceInterface());
        logger.info("serviceModel["+serviceModel+"]");
		try {
			// A new XFireProxyFactory is used here, not the factory this class inherits from. The
			// URL is passed as given.
			serviceProxy = new XFireProxyFactory().create(serviceModel, getServiceUrl());
			
			// The proxy's invocation handler is cast to XFireProxy to reach its Client. Handlers
			// are attached to that Client, not to the proxy.
			Client client = ((XFireProxy) Proxy.getInvocationHandler(serviceProxy)).getClient();
			
			// attach the credentials header to every outgoing request
			client.addOutHandler(new MyXFireClientAuthHandler(getUserName(),getPassWord()));
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// The exception is rethrown after printing, so Spring's creation of this bean fails.
			throw e;
		}
    }

	@Override
	public Object getObject() {
		return serviceProxy;
	}

	@Override
	public Class getObjectType() {
		 // Returns the interface rather than the proxy's class, so Spring can match this bean by
		 // type before the proxy exists.
		 return getServiceInterface();
	}

	@Override
	public boolean isSingleton() {
		// true lets Spring cache the single proxy built in afterPropertiesSet.
		return true;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public Object getServiceProxy() {
		return serviceProxy;
	}

	/**
	 * Replacing the proxy here changes what getObject returns. The new object carries no auth
	 * handler unless the caller adds one.
	 */
	public void setServiceProxy(Object serviceProxy) {
		this.serviceProxy = serviceProxy;
	}

	public boolean isOverloadEnabled() {
		return overloadEnabled;
	}

	public void setOverloadEnabled(boolean overloadEnabled) {
		this.overloadEnabled = overloadEnabled;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}

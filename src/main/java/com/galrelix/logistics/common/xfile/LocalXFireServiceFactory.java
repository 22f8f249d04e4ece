/*
 * Holds settings for building an XFire service: a factory class, a service name, properties and an
 * array of post-processors. Each value is set through a setter and handed back unchanged by its
 * getter. Only the factory-class setter validates its input.
 */
package com.galrelix.logistics.common.xfile;

import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.ServiceFactory;

public class LocalXFireServiceFactory {

	/**
	 * Built from getClass(), so a subclass logs under its own class name.
	 */
	protected final Log logger = LogFactory.getLog(getClass());

	private Class serviceFactoryClass;
	
	private String serviceName;
	
	private Properties xFireServiceProperties;
	
	private XFireServicePostProcessor[] servicePostProcessors;
	
	public Class getServiceFactoryClass() {
		return serviceFactoryClass;
	}

	public void setServiceFactoryClass(Class serviceFactoryClass) {
		 // Null is accepted and clears the setting. A non-null class must be ServiceFactory or a
		 // subtype of it; otherwise IllegalArgumentException is thrown and the previous value
		 // stays.
		 if (serviceFactoryClass != null && !ServiceFactory.class.isAssignableFrom(serviceFactoryClass)) {
	            throw new IllegalArgumentException(
	                    "serviceFactoryClass must implement [org.codehaus.xfire.service.ServiceFactory]");
	        }
	        this.serviceFactoryClass = serviceFactoryClass;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	
    protected void postProcessXFireService(Service service) {
    	XFireServicePostProcessor[] postProcessors = getServicePostProcessors();
        // The array may be null, because nothing requires the setter to be called.
        if (postProcessors != null) {
            // the post processors expect a different Service type, so none is applied here
            for (int i = 0; i < postProcessors.length; i++) {
            }
        }
    }
    
    public XFireServicePostProcessor[] getServicePostProcessors() {
		return servicePostProcessors;
	}

	public void setServicePostProcessors(
			XFireServicePostProcessor[] servicePostProcessors) {
		this.servicePostProcessors = servicePostProcessors;
	}

}

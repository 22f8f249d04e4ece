/*
 * Plain holder for an XFire Service model, read and written through a getter and setter.
 */
package com.galrelix.logistics.common.xfile;

import org.codehaus.xfire.service.Service;

public class MyServiceProxyAction{

	/**
	 * Starts null. Only setServiceModel assigns it; neither constructor does.
	 */
	private  Service serviceModel = null;
	
	public MyServiceProxyAction(){}
	public MyServiceProxyAction(String urlLocation,boolean isProxyWebService,String userName,String password){
		
	}

	public Service getServiceModel() {
		return serviceModel;
	}

	/**
	 * Stored by reference; passing null returns the holder to its initial state.
	 */
	public void setServiceModel(Service serviceModel) {
		this.serviceModel = serviceModel;
	}
	
}

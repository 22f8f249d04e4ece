/*
 * Holds string keys shared by the support classes: a thread-local key for the production-mode
 * flag, keys into the CommonDataSupport map, cache names, web-service namespace values and upload
 * paths.
 */
package com.galrelix.logistics.common.support;

/**
 * 用于记录globals常量
 */
public class CommonConstantsSupport {
	/**
	 * ThreadLocal param
	 */
	public final static String PRODUCTION_MODE = "com.galrelix.logistics.common.support.CommonConstantsSupport.PRODUCTION_MODE";
	public final static String IS_MULTI_OPERATION_THIS_METHOD="IS_MULTI_OPERATION_THIS_METHOD.BaseManager.com.galrelix.logistics.common.support.CommonConstantsSupport";
	/**
	 * These three values equal the same-named constants in CommonDataSupport, so either copy
	 * reaches the same entry in its shared map.
	 */
	public final static String APPLICATIONCONTEXT_NAME = "com.galrelix.logistics.common.support.CommonDataSupport.WebApplicationContextName";
	public final static String CLIENT_IP = "com.galrelix.logistics.common.support.CommonDataSupport.ClientIp";
	public final static String CURRENT_USER = "com.galrelix.logistics.common.support.CommonDataSupport.Current_user";
	
	
	public final static String CACHENAME_BASEDATA_TREE = "com.galrelix.portal.basedatainfo.tree";
	
	public final static String CACHENAME_USER_RIGHTSTR = "com.galrelix.portal.user.funcFunc.rightstr";
	
	public final static String WEB_SERVICE_NAMESPACE="galrelix";
	public final static String WEB_SERVICE_NAMESPACE_URL="http://webservice.example";
	
	public final static String ROOT_PATH = "";
	public final static String WEB_UPLOAD_PATH = "/tempUpload/";
}

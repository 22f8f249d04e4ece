/*
 * Keeps one static key-value map for process-wide objects, chiefly the Spring application context
 * under APPLICATIONCONTEXT_NAME, and derives services from that context. Servlet resources come
 * from its ServletContext and Ehcache caches from its "cacheManager" bean, so the context must be
 * stored before either helper is called.
 */
package com.galrelix.logistics.common.support;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.WebApplicationContext;

public class CommonDataSupport {

    private static Log log = LogFactory.getLog(CommonDataSupport.class);

    public static Object getObject(Object key) {
        return map.get(key);
    }

    public static void setObject(Object key, Object value) {
        map.put(key, value);
    }
    
    public static void removeObject(Object key) {
        map.remove(key);
    }

    public static InputStream getResourceAsStream(String path) {
        if (log.isInfoEnabled()) {
            log.info("commondataSuport path " + path);
        }
        // The stored object must be a WebApplicationContext; if nothing is stored, the chained
        // call throws NullPointerException.
        ServletContext context = ((WebApplicationContext) CommonDataSupport
                .getObject(CommonDataSupport.APPLICATIONCONTEXT_NAME))
                .getServletContext();
        if (log.isInfoEnabled()) {
            log.info("commondataSuport context " + context);

        }
        return context.getResourceAsStream(path);
    }
    
    /**
     * Passes through CacheManager.getCache, which gives null for an unconfigured cache name.
     */
    public static Cache getCache(String methodCacheName ){
		CacheManager cacheManager=null;
		ApplicationContext context=(ApplicationContext) getObject(APPLICATIONCONTEXT_NAME);
		cacheManager=(CacheManager) context.getBean("cacheManager");
		return cacheManager.getCache(methodCacheName);
	}

    /**
     * Static, so every caller in the class loader shares these entries.
     */
    private static Map map = new HashMap(100);

    public final static String APPLICATIONCONTEXT_NAME = "com.galrelix.logistics.common.support.CommonDataSupport.WebApplicationContextName";
    public final static String CLIENT_IP = "com.galrelix.logistics.common.support.CommonDataSupport.ClientIp";
    public final static String CURRENT_USER = "com.galrelix.logistics.common.support.CommonDataSupport.Current_user";
    

}

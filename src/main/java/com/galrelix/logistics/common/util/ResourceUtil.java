/*
 * Resolves servlet-context resource patterns, one or several separated by commas, into Spring
 * Resource objects, and can render them back as a comma-joined string. getDetails chooses single
 * or multi resolution, and getMultiDetails resolves each token through getSimpleDetails, keeping
 * token order. getDetailsAsString stores each URL resource in the static resource map under a
 * generated key. That map is shared by all callers and grows on each such call.
 */
package com.galrelix.logistics.common.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.core.io.Resource;
import org.springframework.web.context.support.ServletContextResourceLoader;
import org.springframework.web.context.support.ServletContextResourcePatternResolver;

/**
 * Resource Load Util
 */
public class ResourceUtil {

	private static Log log = LogFactory.getLog(ResourceUtil.class);

	public static Resource[] getDetails(ServletContext servletContext,
			String paths) {

		if (paths.indexOf(',') != -1) {
			return getMultiDetails(servletContext, paths);
		} else {
			return getSimpleDetails(servletContext, paths);
		}
	}

	private static Resource[] getSimpleDetails(ServletContext servletContext,
			String paths) {
		try {

			ServletContextResourcePatternResolver resolver = new ServletContextResourcePatternResolver(
					new ServletContextResourceLoader(servletContext));
			// A wildcard pattern may expand to several resources; any exception is wrapped in a
			// RuntimeException.
			return resolver.getResources(paths);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

	}

	/**
	 * 针对,分割的文件
	 * 
	 * @param paths
	 * @return
	 */
	private static Resource[] getMultiDetails(ServletContext servletContext,
			String paths) {
		// StringTokenizer drops empty tokens, so ",a.xml,," resolves only "a.xml"; spaces around
		// commas stay part of the token.
		StringTokenizer st = new StringTokenizer(paths, ",");
		List list = new ArrayList();
		while (st.hasMoreTokens()) {
			Resource[] rs = getSimpleDetails(servletContext, st.nextToken());
			for (int i = 0; i < rs.length; i++) {
				list.add(rs[i]);
			}
		}
		return (Resource[]) list.toArray(new Resource[list.size()]);
	}

	/**
	 * Returns the resolved paths joined by ','; URL resources are registered
	 * in {@link #resource} under a generated "classpath:resourceN" key.
	 */
	public static String getDetailsAsString(ServletContext servletContext,
			String paths) {
		try {
			Resource[] resources = getDetails(servletContext, paths);
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < resources.length; i++) {
				Class c = resources[i].getClass();

				if (c.getName().equals(
						"org.springframework.core.io.UrlResource")) {
					// The key index is the map's current size, so with two entries already stored
					// the next URL resource becomes "classpath:resource2"; keys stay distinct only
					// while no entries are removed.
					int number = resource.size();
					resource.put("classpath:resource" + number, resources[i]);
					buffer.append("classpath:resource" + number)
							.append(',');
				} else {
					// Other resources are read through a getPath method declared directly on their
					// own class via reflection; a class without one throws NoSuchMethodException,
					// wrapped below.
					Method method = c.getDeclaredMethod("getPath", null);
					method.setAccessible(true);
					buffer.append(method.invoke(resources[i],
							null)).append(',');
				}

			}
			// Drops the trailing comma; an empty resource array yields "".
			return buffer.length() == 0 ? "" : buffer.substring(0, buffer.length() - 1);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Filled by getDetailsAsString and shared by all callers for the life of the class; nothing
	 * shown removes entries.
	 */
	public static Map resource = new HashMap();

}

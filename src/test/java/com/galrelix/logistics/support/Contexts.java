package com.galrelix.logistics.support;

import com.galrelix.logistics.common.support.CommonDataSupport;

import org.springframework.mock.jndi.SimpleNamingContextBuilder;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * The program's Spring root context as web.xml starts it, over the webapp folder, started once
 * for the tests, with an empty JNDI as a container without a bound SessionFactory gives it.
 */
public final class Contexts {

	private static XmlWebApplicationContext context;

	public static synchronized WebApplicationContext get() {
		if (context == null) {
			try {
				SimpleNamingContextBuilder.emptyActivatedContextBuilder();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			MockServletContext servletContext = new MockServletContext("file:src/main/webapp");
			context = new XmlWebApplicationContext();
			context.setServletContext(servletContext);
			context.setConfigLocation("classpath*:applicationContext-*.xml");
			context.refresh();
			servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
			CommonDataSupport.setObject(CommonDataSupport.APPLICATIONCONTEXT_NAME, context);
		}
		return context;
	}

	public static Object bean(String name) {
		return get().getBean(name);
	}

	private Contexts() {
	}
}

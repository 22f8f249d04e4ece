package com.galrelix.logistics.support;

import com.galrelix.logistics.common.support.CommonDataSupport;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

/**
 * The program's Spring configuration, started once for the tests, with an empty JNDI as a
 * container without a bound SessionFactory gives it.
 */
public final class Contexts {

	private static ApplicationContext context;

	public static synchronized ApplicationContext get() {
		if (context == null) {
			try {
				SimpleNamingContextBuilder.emptyActivatedContextBuilder();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			context = new ClassPathXmlApplicationContext(new String[] {
					"applicationContext-dao.xml", "applicationContext-sample-dao.xml",
					"applicationContext-sample-service.xml" });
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

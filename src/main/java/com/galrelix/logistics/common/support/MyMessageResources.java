/*
 * Adapts Struts message lookups to a Spring WebApplicationContext. Every getMessage overload packs
 * its arguments into an Object array and asks the context, while config, factory, returnNull and
 * isPresent go to a wrapped Struts MessageResources. Instances need the (MessageResources,
 * WebApplicationContext) constructor, because the other one leaves both delegates null and the
 * overridden methods read them.
 */
package com.galrelix.logistics.common.support;

import java.util.Locale;

import org.apache.struts.util.MessageResources;
import org.apache.struts.util.MessageResourcesFactory;
import org.springframework.web.context.WebApplicationContext;

public class MyMessageResources extends MessageResources {
	private WebApplicationContext context;
	private MessageResources message;

	public MyMessageResources(MessageResourcesFactory factory, String config) {
		super(factory, config);
	}

	public MyMessageResources(MessageResources messageSources, WebApplicationContext context) {
		// Passes the wrapped bundle's factory and config to the base class so its own fields match
		// the delegate.
		this(messageSources.getFactory(), messageSources.getConfig());
		this.message = messageSources;
		this.context = context;
	}

	/**
	 * Forwards to the Struts factory lookup; the result is a plain Struts bundle, not this
	 * adapter.
	 */
	public static MessageResources getMessageResources(String config) {
		return MessageResources.getMessageResources(config);
	}

	public String getConfig() {
		return message.getConfig();
	}

	public MessageResourcesFactory getFactory() {
		return message.getFactory();
	}

	/**
	 * Overloads without a locale pass null to Spring, leaving the locale choice to the context.
	 */
	public String getMessage(String key) {
		return context.getMessage(key, null, null);
	}

	public String getMessage(String key, Object arg0) {
		return context.getMessage(key, new Object[] {arg0}, null);
	}

	public String getMessage(String key, Object arg0, Object arg1) {
		return context.getMessage(key, new Object[] {arg0, arg1}, null);
	}

	public String getMessage(String key, Object arg0, Object arg1, Object arg2) {
		return context.getMessage(key, new Object[] {arg0, arg1, arg2}, null);
	}

	public String getMessage(String key, Object arg0, Object arg1, Object arg2, Object arg3) {
		return context.getMessage(key, new Object[] {arg0, arg1, arg2, arg3}, null);
	}

	public String getMessage(String key, Object args[]) {
		return context.getMessage(key, args, null);
	}

	public String getMessage(Locale locale, String key) {
		return context.getMessage(key, null, locale);
	}

	public String getMessage(Locale locale, String key, Object arg0) {
		return context.getMessage(key, new Object[] {arg0}, locale);
	}

	public String getMessage(Locale locale, String key, Object arg0, Object arg1) {
		return context.getMessage(key, new Object[] {arg0, arg1}, locale);
	}

	public String getMessage(Locale locale, String key, Object arg0, Object arg1, Object arg2) {
		return context.getMessage(key, new Object[] {arg0, arg1, arg2}, locale);
	}

	public String getMessage(Locale locale, String key, Object arg0, Object arg1, Object arg2, Object arg3) {
		return context.getMessage(key, new Object[] {arg0, arg1, arg2, arg3}, locale);
	}

	public String getMessage(Locale locale, String key, Object args[]) {
		return context.getMessage(key, args, locale);
	}

	/**
	 * returnNull and isPresent consult the wrapped Struts bundle, not the Spring context that
	 * getMessage reads, so the two sources can disagree about a key.
	 */
	public boolean getReturnNull() {
		return message.getReturnNull();
	}

	public boolean isPresent(String key) {
		return message.isPresent(key);
	}

	public boolean isPresent(Locale locale, String key) {
		return message.isPresent(locale, key);
	}

	public void setReturnNull(boolean returnNull) {
		message.setReturnNull(returnNull);
	}
}

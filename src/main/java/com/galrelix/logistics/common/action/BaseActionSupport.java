/*
 * Base for Spring-backed Struts actions. execute prepares the request and then calls the onSubmit
 * hook that subclasses override. Preparation stores the client address in ThreadLocalUtils and
 * loads beanUtilsBean from the web application context. When Struts passes a form, execute also
 * builds a commandClass instance from it and keeps both on the action. getBeanUtilsBean and the
 * copy helpers rely on this setup, so they work only after execute has begun.
 */
package com.galrelix.logistics.common.action;

import com.galrelix.logistics.common.support.CommonDataSupport;
import com.galrelix.logistics.common.util.StopWatchUtils;
import com.galrelix.logistics.common.util.ThreadLocalUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.struts.ActionSupport;

public abstract class BaseActionSupport extends ActionSupport {

	public boolean isAuthentication() {
		return authentication;
	}

	public void setAuthentication(boolean authentication) {
		this.authentication = authentication;
	}

	public boolean isCache() {
		return cache;
	}

	public void setCache(boolean cache) {
		this.cache = cache;
	}

	/**
	 * Null until the first execute fetches it from the Spring context; until then every copy
	 * helper fails with a RuntimeException.
	 */
	private BeanUtilsBean beanUtilsBean;
	protected Log log = LogFactory.getLog(BaseActionSupport.class);
	/**
	 * Type that fillBeanFromForm(ActionForm) instantiates; newInstance needs an accessible
	 * no-argument constructor.
	 */
	private Class commandClass;
	private boolean cache = false;
	private boolean authentication = true;
	protected ActionForm form;

	public BaseActionSupport() {
		this.cache = false;
		this.authentication = true;
	}

	public BeanUtilsBean getBeanUtilsBean() {
		return beanUtilsBean;
	}

	public void setForm(ActionForm form) {
		this.form = form;
	}

	// 获取当前WebApplicationContext
	public WebApplicationContext getCurrentWebApplicationContext() {
		return super.getWebApplicationContext();
	}

	public Class getCommandClass() {
		return commandClass;
	}

	public void setCommandClass(Class commandClass) {
		this.commandClass = commandClass;
	}

	// 将表单中的值转入业务Bean
	public Object fillBeanFromForm(ActionForm form, Object bean) {
		try {
			if ((form == null) || (bean == null))
				return null;

			this.beanUtilsBean.copyProperties(bean, form);

			return bean;
		} catch (Exception e) {
			throw new RuntimeException("copy property to bean failure!!", e);
		}
	}

	/**
	 * Reverse direction: bean values go onto form, which is returned; a null argument again yields
	 * null.
	 */
	public ActionForm fillPropertyFromBean(ActionForm form, Object bean) {
		try {
			if ((form == null) || (bean == null))
				return null;

			this.beanUtilsBean.copyProperties(form, bean);

			return form;
		} catch (Exception e) {
			throw new RuntimeException("copy property to bean failure!!", e);
		}
	}

	// 由commandClass实例化业务Bean并填入表单中的值
	public Object fillBeanFromForm(ActionForm form) {
		try {
			if (form == null)
				return null;

			if (commandClass == null) {
				throw new NullPointerException(" commandClass property is null");
			}

			Object bean = commandClass.newInstance();

			return fillBeanFromForm(form, bean);
		} catch (Exception e) {
			throw new RuntimeException("copy property to bean failure!!", e);
		}
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		StopWatchUtils sw = new StopWatchUtils(this.getClass().getName());

		sw.start(true);
		sw.setStartTime(System.currentTimeMillis());
		// Saved per thread so getRemoteIpAddr and other readers of CLIENT_IP can reach it without
		// the request.
		ThreadLocalUtils
				.put(
						CommonDataSupport.CLIENT_IP,
						request.getRemoteAddr());
		// Must come before the form copy below, because fillBeanFromForm uses it.
		this.beanUtilsBean = (BeanUtilsBean) getWebApplicationContext()
				.getBean("beanUtilsBean");

		Object bean = null;
		// With no form, bean stays null and object keeps whatever an earlier call set.
		if (form != null) {
			bean = fillBeanFromForm(form);
			this.form = form;
			setObject(bean);
		}

		sw = null;

		// Subclasses receive the bean built from the form, or null when there was no form.
		return onSubmit(mapping, bean, request, response);
	}

	public ActionForward onSubmit(ActionMapping mapping, Object bean,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// Default does nothing and returns null, so Struts forwards nowhere.
		return null;
	}

	public ActionForm getForm() {

		return this.form;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	private Object object = null;

	/**
	 * @return 远程客户端IP
	 */
	protected String getRemoteIpAddr() {

		// Reads the value execute stored for the current thread.
		return (String) ThreadLocalUtils
				.get(CommonDataSupport.CLIENT_IP);
	}
}

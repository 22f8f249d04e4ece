/*
 * Deletes one entity named by request parameters, then optionally forwards. onSubmit resolves
 * className the same way as the add and update actions: it adds the optional defaultPackageName
 * prefix, then checks the Hibernate mapping. It then finds the identifier's Java type, converts
 * the id parameter to match, and calls the injected Manager's removeObject. Unlike
 * AbstractObjectAction, nothing here catches errors, so they propagate out of onSubmit.
 */
package com.galrelix.logistics.common.action;

import com.galrelix.logistics.common.service.Manager;
import com.galrelix.logistics.common.support.DatabaseTableSupport;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.hibernate.SessionFactory;

public class RemoveObjectAction extends BaseActionSupport {

	private String defaultPackageName = null;
	private Manager manager = null;

	@Override
	public ActionForward onSubmit(ActionMapping mapping, Object bean,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		String className = request.getParameter("className");
		String successView = request.getParameter("successView");

		// Propagates out of onSubmit, since nothing here catches it.
		if (className == null || "".equals(className)) {
			throw new NullPointerException("[className] parameter is need!!");
		}

		if (getDefaultPackageName() != null) {
			className = getDefaultPackageName() + "." + className;
		}

		if (((SessionFactory) getWebApplicationContext().getBean("sessionFactory"))
				.getClassMetadata(className) == null) {
			throw new IllegalArgumentException("[className] " + className + " is not a mapped entity!!");
		}
		Class clazz = Class.forName(className);
		String id = request.getParameter("id");

		Serializable needId = null;
		// DatabaseTableSupport supplies the identifier's name, and its Java type is read from a
		// new instance, which needs an accessible no-argument constructor.
		String identifierPropertyName = DatabaseTableSupport
				.getIdentifierPropertyName(clazz);
		Class type = PropertyUtils.getPropertyType(clazz.newInstance(),
				identifierPropertyName);
		// Only java.lang.Long identifiers are converted, e.g. id=42 becomes 42L; other types get
		// the raw string, and a missing or non-numeric id throws NumberFormatException for Long
		// keys.
		if (type.getName().equalsIgnoreCase(Long.class.getName())) {
			needId = new Long(id);
		} else {
			needId = id;
		}

		manager.removeObject(clazz, needId);

		// Without successView, null tells Struts that no forward is needed.
		if (successView == null) {
			return null;
		}
		// 只转向程序自身的页面(如 /common/result.jsp),WEB-INF 等受保护资源不在其内
		if (!successView.matches("(/\\w+)+\\.jsp")) {
			// e.g. /orders/list.jsp matches, while .. segments, query strings or other extensions
			// do not and get 404.
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return null;
		}

		request.getRequestDispatcher(successView).forward(request, response);

		return null;
	}

	/**
	 * @return 返回 defaultPackageName。
	 */
	public String getDefaultPackageName() {
		return defaultPackageName;
	}

	/**
	 * @param defaultPackageName
	 *            要设置的 defaultPackageName。
	 */
	public void setDefaultPackageName(String defaultPackageName) {
		this.defaultPackageName = defaultPackageName;
	}

	/**
	 * @param manager
	 *            要设置的 manager。
	 */
	public void setManager(Manager manager) {
		this.manager = manager;
	}
}

/*
 * Answers an HTTP lookup with a single line of text. It reads className, property,
 * uniquePropertyName and propertyValue, and checks that the class is a Hibernate entity and that
 * both property names are mapped. It then asks the Manager for property's value on the record
 * whose uniquePropertyName equals propertyValue. Because execute is overridden directly,
 * BaseActionSupport's setup of client address, beanUtilsBean and form copy never runs here.
 */
package com.galrelix.logistics.common.action;

import com.galrelix.logistics.common.service.Manager;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.ResponseUtils;
import org.hibernate.SessionFactory;
import org.hibernate.metadata.ClassMetadata;

public class PropertyAction extends BaseActionSupport {

	private Manager manager;

	/**
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
	 *      org.apache.struts.action.ActionForm,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String result = null;

		try {
			String className = request.getParameter("className");
			String property = request.getParameter("property");
			String uniquePropertyName = request
					.getParameter("uniquePropertyName");
			String propertyValue = request.getParameter("propertyValue");

			ClassMetadata metadata = ((SessionFactory) getWebApplicationContext()
					.getBean("sessionFactory")).getClassMetadata(className);
			if (metadata == null) {
				throw new IllegalArgumentException(className + " is not a mapped entity");
			}
			// 属性名须为实体已映射的属性,否则抛出异常
			metadata.getPropertyType(property);
			// Both names are checked before any query, so an unmapped name ends in the catch and
			// the unknown reply.
			metadata.getPropertyType(uniquePropertyName);
			Class c = Class.forName(className);
			Object value = manager.getPropertyValueByUniquePropertyValue(c,
					property, uniquePropertyName, propertyValue);
			// A null value and a failed lookup both print unknown, so the caller cannot tell them
			// apart.
			result = value != null ? value.toString() : null;

		} catch (Exception e) {
			// Only logged as a warning, never rethrown, so the client always gets a text reply.
			log.warn(e);
		}

		response.setContentType("text/html; charset=utf-8");
		PrintWriter out = response.getWriter();
		if (result != null) {
			// ResponseUtils.filter escapes HTML special characters before writing, e.g. a<b is
			// sent as a&lt;b.
			out.println(ResponseUtils.filter(result));
		} else {
			out.println("unknown");
		}
		out.close();

		// Null tells Struts the response has already been written.
		return null;
	}

	public void setManager(Manager manager) {
		this.manager = manager;
	}

}

/*
 * Builds an entity from request parameters, saves it, then optionally forwards to a page. onSubmit
 * reads className and adds the optional package prefix. It checks that Hibernate maps the class,
 * instantiates it, fills it through copyPropertyFromRequest, and passes it to the subclass's
 * Manager. Any failure in that stage is logged and turned into a thread-local failure message
 * rather than thrown. The successView parameter decides whether a forward happens, and it must be
 * a plain .jsp path or the reply is 404.
 */
package com.galrelix.logistics.common.action;

import com.galrelix.logistics.common.service.Manager;
import com.galrelix.logistics.common.util.ThreadLocalUtils;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.hibernate.SessionFactory;

/**
 * 添加或修改对象Action的基类
 */
public abstract class AbstractObjectAction extends BaseActionSupport {

	/**
	 * Joined to className with a dot, e.g. prefix com.x and className Order give com.x.Order; null
	 * leaves className as sent.
	 */
	private String defaultPackageName = null;

	/**
	 * Depends on beanUtilsBean, which BaseActionSupport.execute loads, so call it only while a
	 * request is being executed; BeanUtils converts each string value to the property's type.
	 */
	protected void copyPropertyFromRequest(Object object,
			HttpServletRequest request) {
		// 赋值
		try {
			Map map = request.getParameterMap();
			Iterator iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry element = (Map.Entry) iter.next();
				String name = (String) element.getKey();
				String[] values = (String[]) element.getValue();
				// 只赋对象自身的简单可写属性,不赋嵌套、索引属性
				if (!name.matches("\\w+")
						|| !super.getBeanUtilsBean().getPropertyUtils().isWriteable(object, name))
					continue;
				// A single empty value is skipped, so a blank field leaves the property at its
				// constructed default; several values for one name are passed as the whole array.
				if (values.length == 1) {
					if (!"".equals(values[0]))
						super.getBeanUtilsBean()
								.setProperty(object, name, values[0]);
				} else {
					super.getBeanUtilsBean().setProperty(object, name, values);
				}
			}
		} catch (Exception e) {
			// Conversion and reflection errors alike become a RuntimeException, which onSubmit's
			// catch then reports as the failure message.
			log.error(" copy property from request failed ", e);
			throw new RuntimeException(" copy property from request failed ", e);
		}
	}

	/**
	 * @return defaultPackageName
	 */
	public String getDefaultPackageName() {
		return defaultPackageName;
	}

	/**
	 * @param defaultPackageName
	 *            要设置的 defaultPackageName
	 */
	public void setDefaultPackageName(String defaultPackageName) {
		this.defaultPackageName = defaultPackageName;
	}

	/**
	 * @see com.galrelix.logistics.common.action.BaseActionSupport#onSubmit(org.apache.struts.action.ActionMapping,
	 *      java.lang.Object, javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward onSubmit(ActionMapping mapping, Object bean,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// Declared outside the try so the forward below still runs after a failed save.
		String successView = null;
		try {

			String className = request.getParameter("className");
			successView = request.getParameter("successView");

			// Thrown inside the try, so a missing className ends up as the failure message, not as
			// an error to the client.
			if (className == null || "".equals(className)) {
				throw new NullPointerException("[className] parameter is need!!");
			}
			if (getDefaultPackageName() != null) {
				className = getDefaultPackageName() + "." + className;
			}
			// Only classes Hibernate maps as entities are loaded and instantiated, whatever name
			// the request sends.
			if (((SessionFactory) getWebApplicationContext().getBean("sessionFactory"))
					.getClassMetadata(className) == null) {
				throw new IllegalArgumentException("[className] " + className + " is not a mapped entity!!");
			}
			Class clazz = Class.forName(className);
			Object object = clazz.newInstance();
			copyPropertyFromRequest(object, request);
			getManager().addOrUpdateObject(object);

		} catch (Exception e) {

			// Stored for the current thread under key message; the exception is not rethrown, so
			// control still reaches the forward.
			ThreadLocalUtils.put("message", "操作失败！");
			log.error("操作失败", e);
		}

		// Returning null tells Struts no forward is needed.
		if (successView == null) {
			return null;
		}
		// 只转向程序自身的页面(如 /common/result.jsp),WEB-INF 等受保护资源不在其内
		if (!successView.matches("(/\\w+)+\\.jsp")) {
			// e.g. /common/result.jsp matches, while paths with .. segments, query strings or
			// other extensions do not and get 404.
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return null;
		}

		// Runs whether or not the save succeeded.
		request.getRequestDispatcher(successView).forward(request, response);

		return null;
	}

	/**
	 * @return manager
	 */
	public abstract Manager getManager();

}

/*
 * Logged-in Struts dispatch entry for Ext Direct. The default method hands the request, locale and
 * web application context to the Processor and writes back its JSON, and the api method writes the
 * remoting API script for this action's .do URL. Both write the response directly and return null,
 * so Struts performs no forward.
 */
package com.galrelix.logistics.common.direct;

import com.galrelix.logistics.common.action.BaseDirectAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Ext Direct 的入口(需登录): 默认分派把请求交给 Processor 并写回其 JSON, action=api 写出 remoting API 脚本
 */
public class DirectAction extends BaseDirectAction {

	private Processor processor;

	public void setProcessor(Processor processor) {
		this.processor = processor;
	}

	public ActionForward doDefault(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String json = processor.process(request, getLocale(request), getWebApplicationContext());
		response.setContentType("application/json;charset=UTF-8");
		// A null result leaves the body empty, with only the JSON content type set.
		if (json != null) {
			response.getWriter().print(json);
		}
		return null;
	}

	public ActionForward api(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		response.setContentType("text/javascript;charset=UTF-8");
		// Example: context path /app and mapping path /direct give the URL /app/direct.do.
		response.getWriter().print(processor.getRemotingApi(request.getContextPath() + mapping.getPath() + ".do"));
		return null;
	}
}

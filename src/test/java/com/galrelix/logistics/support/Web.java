package com.galrelix.logistics.support;

import javax.servlet.ServletContext;

import org.apache.struts.action.ActionServlet;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;

/**
 * Struts' ActionServlet started as web.xml starts it, over the root context of {@link Contexts}.
 * A request is answered as the container would answer it; a forward to a view is only recorded
 * (see {@link MockHttpServletResponse#getForwardedUrl()}).
 */
public final class Web {

	private static ActionServlet servlet;

	private MockHttpSession session = new MockHttpSession(servletContext());

	public static synchronized ServletContext servletContext() {
		return Contexts.get().getServletContext();
	}

	private static synchronized ActionServlet servlet() throws Exception {
		if (servlet == null) {
			MockServletConfig config = new MockServletConfig(servletContext(), "action");
			config.addInitParameter("config", "/WEB-INF/struts-config.xml,/WEB-INF/struts-config-role.xml,"
					+ "/WEB-INF/struts-config-jms.xml,/WEB-INF/struts-config-common.xml,/WEB-INF/struts-config-direct.xml");
			servlet = new ActionServlet();
			servlet.init(config);
		}
		return servlet;
	}

	/** A GET or POST to the path (such as "/sample/user/login.do") in this browser session. */
	public MockHttpServletResponse request(String method, String path, String... parameters) throws Exception {
		return request(newRequest(method, path, parameters));
	}

	/** A request to the path, for a caller that reads its attributes after {@link #request(MockHttpServletRequest)}. */
	public static MockHttpServletRequest newRequest(String method, String path, String... parameters) {
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext(), method, "/TemplateExamples" + path);
		request.setContextPath("/TemplateExamples");
		request.setServletPath(path);
		for (int i = 0; i + 1 < parameters.length; i += 2) {
			request.addParameter(parameters[i], parameters[i + 1]);
		}
		return request;
	}

	/** Runs a request built by the caller, in this browser session. */
	public MockHttpServletResponse request(MockHttpServletRequest request) throws Exception {
		request.setSession(session);
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet().service(request, response);
		if (session.isInvalid()) {
			session = new MockHttpSession(servletContext());
		}
		return response;
	}

	/** Logs this session in as the seeded administrator. */
	public Web loginAsAdmin() throws Exception {
		request("POST", "/sample/user/login.do", "userCode", "admin", "userPwd", "admin");
		return this;
	}
}

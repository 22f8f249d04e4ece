/*
 * Starts the sampleWs DispatcherServlet and calls its role services in two ways. The open service
 * is reached through an in-process XFire client. The guarded one is reached by posting SOAP
 * envelopes with a right, a wrong and an empty authentication header. A role added first, with a
 * name made unique by nanoTime, must show up in the answers.
 */
package com.galrelix.logistics.sample.xfile.role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galrelix.logistics.common.support.PageHelpBean;
import com.galrelix.logistics.sample.xfile.role.service.TRoleManager;
import com.galrelix.logistics.sample.xfile.role.to.RolePageBean;
import com.galrelix.logistics.sample.xfile.role.to.TRole;
import com.galrelix.logistics.support.Contexts;
import com.galrelix.logistics.support.Web;

import org.codehaus.xfire.XFire;
import org.codehaus.xfire.client.XFireProxyFactory;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.web.servlet.DispatcherServlet;

/** The sampleWs DispatcherServlet of web.xml: its open service through an XFire client, the guarded one over SOAP. */
public class RoleWebServiceTest {

	/**
	 * The namespace of the service operations, used in the SOAP bodies below.
	 */
	private static final String NS = "http://service.role.xfile.sample.logistics.galrelix.com";

	@Test
	public void pagedRolesOpenAndGuardedRolesOnlyWithRightCredentials() throws Exception {
		String name = "ws" + System.nanoTime();
		((TRoleManager) Contexts.bean("sample.roleManager")).addRole(new TRole(name, "s", "p", "1", "r"));
		DispatcherServlet ws = new DispatcherServlet();
		// The servlet context carries the root context from Contexts, which the servlet's own
		// context takes as its parent.
		ws.init(new MockServletConfig(Web.servletContext(), "sampleWs"));

		XFire xfire = (XFire) ws.getWebApplicationContext().getBean("xfire");
		// The xfire.local address calls the registered service in the same process, without HTTP.
		TRoleManager client = (TRoleManager) new XFireProxyFactory(xfire).create(
				xfire.getServiceRegistry().getService("TRoleManager"), "xfire.local://TRoleManager");
		PageHelpBean query = new PageHelpBean();
		query.setRecordsPerPage(3);
		query.setCurrentPage(1);
		// "2=?" bound to "2" holds for every row, and the order is roleId descending. As asserted,
		// the role just added comes first among 3 a page.
		query.setQueryString("2=? order by {roleId} desc");
		query.setValues(new Object[] { "2" });
		query.setNeedCacheQueryPage(false);
		RolePageBean page = client.getPageRoleList(query);
		assertEquals(name, ((TRole) page.getContent().get(0)).getRoleName());

		String roles = "<getRoles xmlns='" + NS + "'/>";
		String right = soap(ws, "/sample-roleMangerAuth", token("sampleWs", "sampleWs123"), roles);
		assertTrue(right, right.contains(">" + name + "</roleName>"));
		assertTrue(soap(ws, "/sample-roleMangerAuth", token("sampleWs", "bad"), roles).contains("Authentication Fail"));
		// With an empty header, the answer must mention the missing authentication token.
		assertTrue(soap(ws, "/sample-roleMangerAuth", "", roles).contains("authentication token"));
	}

	private static String token(String user, String password) {
		return "<g:AuthenticationToken xmlns:g='http://com.galrelix.com.cn'><g:Username>" + user
				+ "</g:Username><g:Password>" + password + "</g:Password></g:AuthenticationToken>";
	}

	private static String soap(DispatcherServlet ws, String path, String header, String body) throws Exception {
		// The URI is split into context path, servlet path and path info as a container would
		// split it, so the servlet maps the request by its path info.
		MockHttpServletRequest request = new MockHttpServletRequest(Web.servletContext(), "POST", "/TemplateExamples/sampleWs" + path);
		request.setContextPath("/TemplateExamples");
		request.setServletPath("/sampleWs");
		request.setPathInfo(path);
		request.setContentType("text/xml; charset=UTF-8");
		request.setContent(("<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'><s:Header>" + header
				+ "</s:Header><s:Body>" + body + "</s:Body></s:Envelope>").getBytes("UTF-8"));
		MockHttpServletResponse response = new MockHttpServletResponse();
		ws.service(request, response);
		return response.getContentAsString();
	}
}

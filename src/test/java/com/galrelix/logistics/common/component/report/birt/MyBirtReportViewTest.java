/*
 * Runs the BIRT report servlet against a mock servlet context that carries the context parameters
 * from the application's web.xml. The viewer starts once for the whole class and shuts down after
 * the last test. The tests check the included page for html, a pdf body, and the error answer for
 * a missing design.
 */
package com.galrelix.logistics.common.component.report.birt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.servlet.ServletContextEvent;
import javax.xml.parsers.DocumentBuilderFactory;

import com.galrelix.logistics.support.Web;

import org.eclipse.birt.report.listener.ViewerServletContextListener;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The BIRT report servlet as web.xml registers it, with one engine for the class. */
public class MyBirtReportViewTest {

	private static final String DESIGN = "report/users.rptdesign";
	private static MockServletContext context;
	private static MyBirtReportView servlet;

	@BeforeClass
	public static void startEngine() throws Exception {
		// The shared context is a MockServletContext; the cast gives access to addInitParameter.
		context = (MockServletContext) Web.servletContext();
		// web.xml is read relative to the working directory, so the tests must run from the
		// project root.
		NodeList params = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("src/main/webapp/WEB-INF/web.xml")).getElementsByTagName("context-param");
		for (int i = 0; i < params.getLength(); i++) {
			Element param = (Element) params.item(i);
			context.addInitParameter(param.getElementsByTagName("param-name").item(0).getTextContent(),
					param.getElementsByTagName("param-value").item(0).getTextContent());
		}
		// The listener sets up the viewer on the context only after every parameter is in place,
		// and the servlet is initialized after that.
		new ViewerServletContextListener().contextInitialized(new ServletContextEvent(context));
		servlet = new MyBirtReportView();
		servlet.init(new MockServletConfig(context, "MyBirtReportView"));
	}

	@AfterClass
	public static void stopEngine() {
		new ViewerServletContextListener().contextDestroyed(new ServletContextEvent(context));
	}

	private static MockHttpServletRequest request(String path, String design, String format) {
		return Web.newRequest("GET", path, "__report", design, "__format", format, "title", "Report of " + format);
	}

	/**
	 * Each call gets a new response and calls service directly, without any filters.
	 */
	private static MockHttpServletResponse get(MockHttpServletRequest request) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		return response;
	}

	/** For html each path includes its viewer page under /birt, with the request's report in "attributeBean". */
	@Test
	public void htmlIncludesTheViewerPageOfItsPath() throws Exception {
		// Each pair is a servlet path and the name of the fragment it includes; "/run" includes
		// /birt/pages/layout/RunFragment.jsp.
		for (String[] path : new String[][] { { "/run", "Run" }, { "/frameset", "Frameset" } }) {
			MockHttpServletRequest request = request(path[0], DESIGN, "html");
			assertEquals("/birt/pages/layout/" + path[1] + "Fragment.jsp", get(request).getIncludedUrl());
			MyViewerAttributeBean bean = (MyViewerAttributeBean) request.getAttribute("attributeBean");
			// Only the end of the design name is checked, so any prefix the servlet adds to the
			// path is accepted.
			assertTrue(bean.getReportDesignName().endsWith(DESIGN));
			assertEquals("Report of html", bean.getParameters().get("title"));
		}
	}

	@Test
	public void pdfIsWritten() throws Exception {
		MockHttpServletResponse response = get(request("/run", DESIGN, "pdf"));
		assertEquals("application/pdf", response.getContentType());
		// A PDF file starts with the five bytes %PDF-, and ISO-8859-1 turns each byte into exactly
		// one character.
		assertTrue(new String(response.getContentAsByteArray(), 0, 5, "ISO-8859-1").equals("%PDF-"));
	}

	@Test
	public void missingDesignAnswersWithBirtsError() throws Exception {
		// The error page writes spaces as &#32;, so they are turned back into spaces before the
		// text is matched.
		String answer = get(request("/run", "report/missing.rptdesign", "pdf")).getContentAsString().replace("&#32;", " ");
		assertTrue(answer.contains("The report file : missing.rptdesign does not exist or contains errors."));
	}
}

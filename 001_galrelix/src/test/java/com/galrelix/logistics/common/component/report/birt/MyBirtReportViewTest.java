package com.galrelix.logistics.common.component.report.birt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.servlet.ServletContextEvent;
import javax.xml.parsers.DocumentBuilderFactory;

import com.galrelix.logistics.support.Web;

import org.eclipse.birt.report.context.BirtContext;
import org.eclipse.birt.report.listener.ViewerServletContextListener;
import org.eclipse.birt.report.service.actionhandler.BirtRunAndRenderActionHandler;
import org.eclipse.birt.report.soapengine.api.GetUpdatedObjectsResponse;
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
		context = (MockServletContext) Web.servletContext();
		NodeList params = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("001_galrelix/src/main/webapp/WEB-INF/web.xml")).getElementsByTagName("context-param");
		for (int i = 0; i < params.getLength(); i++) {
			Element param = (Element) params.item(i);
			context.addInitParameter(param.getElementsByTagName("param-name").item(0).getTextContent(),
					param.getElementsByTagName("param-value").item(0).getTextContent());
		}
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

	private static MockHttpServletResponse get(MockHttpServletRequest request) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		return response;
	}

	/** html goes to the viewer page, which renders the report with BIRT's run-and-render handler. */
	@Test
	public void htmlShowsTheParameterAndTheUsers() throws Exception {
		MockHttpServletRequest request = request("/run", DESIGN, "html");
		MockHttpServletResponse response = get(request);
		assertTrue(new File("stubs" + response.getIncludedUrl()).isFile());
		ByteArrayOutputStream html = new ByteArrayOutputStream();
		new BirtRunAndRenderActionHandler(new BirtContext(request, response), null, new GetUpdatedObjectsResponse(), html).execute();
		assertTrue(html.toString("UTF-8").matches("(?s).*Report of html.*<div>ADMIN</div>.*"));
	}

	@Test
	public void pdfIsWritten() throws Exception {
		MockHttpServletResponse response = get(request("/run", DESIGN, "pdf"));
		assertEquals("application/pdf", response.getContentType());
		assertTrue(new String(response.getContentAsByteArray(), 0, 5, "ISO-8859-1").equals("%PDF-"));
	}

	@Test
	public void framesetIncludesTheStandInViewerPage() throws Exception {
		String page = get(request("/frameset", DESIGN, "html")).getIncludedUrl();
		assertEquals("/birt/pages/layout/FramesetFragment.jsp", page);
		assertTrue(new File("stubs" + page).isFile());
	}

	@Test
	public void missingDesignAnswersWithBirtsError() throws Exception {
		String answer = get(request("/run", "report/missing.rptdesign", "pdf")).getContentAsString().replace("&#32;", " ");
		assertTrue(answer.contains("The report file : missing.rptdesign does not exist or contains errors."));
	}
}

/*
 * Runs servlet filters around a throwaway servlet, configured with the init parameters that the
 * application's web.xml gives them, and checks what the servlet saw on its thread. The servlet
 * writes its findings into the seen list, and each test checks that list and the thread's state
 * after the chain returns. The tests cover an open-session filter, which binds a session only on
 * some paths and clears thread values even when the action fails; a cache header filter; and a
 * connection filter that binds one JDBC connection per request, closes and unbinds it afterwards,
 * and keeps it through a nested pass.
 */
package com.galrelix.logistics.common.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galrelix.logistics.common.dao.BaseDAO;
import com.galrelix.logistics.common.database.JdbcProxy;
import com.galrelix.logistics.common.support.NativeSqlPageHelpBean;
import com.galrelix.logistics.common.util.ThreadLocalUtils;
import com.galrelix.logistics.support.Contexts;
import com.galrelix.logistics.support.Web;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FiltersTest {

	/**
	 * JUnit creates a new test instance for each test method, so the list starts empty in every
	 * test.
	 */
	private final List<Object> seen = new ArrayList<Object>();

	/** Runs the filter, set up as web.xml declares it, on one request; the servlet behind it runs the check. */
	private MockHttpServletResponse run(Filter filter, String path, HttpServlet servlet) throws Exception {
		MockFilterConfig config = new MockFilterConfig(Web.servletContext());
		NodeList filters = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(Web.servletContext().getResourceAsStream("/WEB-INF/web.xml")).getElementsByTagName("filter");
		for (int i = 0; i < filters.getLength(); i++) {
			Element f = (Element) filters.item(i);
			NodeList params = f.getElementsByTagName("init-param");
			// The class-name check in the loop condition adds init parameters only from a filter
			// element whose text contains the filter's class name; other elements add nothing.
			for (int j = 0; j < params.getLength() && f.getTextContent().contains(filter.getClass().getName()); j++) {
				Element p = (Element) params.item(j);
				config.addInitParameter(p.getElementsByTagName("param-name").item(0).getTextContent(),
						p.getElementsByTagName("param-value").item(0).getTextContent());
			}
		}
		// init runs before the chain, so the filter has its parameters when it handles the
		// request.
		filter.init(config);
		MockHttpServletRequest request = Web.newRequest("GET", path);
		MockHttpServletResponse response = new MockHttpServletResponse();
		// MockFilterChain passes the request through the filter and then to the servlet.
		new MockFilterChain(servlet, filter).doFilter(request, response);
		return response;
	}

	@Test
	public void openSessionInViewBindsASessionOnTheScreensPathsOnly() throws Exception {
		HttpServlet servlet = new HttpServlet() {
			protected void service(HttpServletRequest req, HttpServletResponse res) {
				// Records whether a session is bound to the thread for the session factory while
				// the request runs.
				seen.add(TransactionSynchronizationManager.hasResource(Contexts.bean("sessionFactory")));
			}
		};
		run(new OpenSessionInViewFilter(), "/common/property.do", servlet);
		run(new OpenSessionInViewFilter(), "/other/property.do", servlet);
		assertEquals(true, seen.get(0));
		assertEquals(false, seen.get(1));
		// Once the chains return, no session may remain bound to the thread.
		assertFalse(TransactionSynchronizationManager.hasResource(Contexts.bean("sessionFactory")));
	}

	@Test
	public void openSessionInViewClearsTheThreadsValuesWhenTheActionFails() throws Exception {
		try {
			run(new OpenSessionInViewFilter(), "/common/property.do", new HttpServlet() {
				protected void service(HttpServletRequest req, HttpServletResponse res) {
					ThreadLocalUtils.put("clientIp", "127.0.0.1");
					throw new IllegalStateException("the action fails");
				}
			});
			// fail throws an AssertionError, which the catch below does not take, so the test
			// fails if the filter swallowed the exception.
			fail();
		} catch (IllegalStateException expected) {
		}
		// The value put during the failed action must be gone after the filter exits.
		assertNull(ThreadLocalUtils.get("clientIp"));
	}

	@Test
	public void resourceCacheFilterSetsCacheControl() throws Exception {
		assertEquals("max-age=3600", run(new ResourceCacheFilter(), "/scripts/common.js", new HttpServlet() {
		}).getHeader("Cache-Control"));
	}

	@Test
	public void nativeCountQueriesRunOnTheBoundConnection() throws Exception {
		run(new OpenConnectionFilter(), "/common/property.do", new HttpServlet() {
			protected void service(HttpServletRequest req, HttpServletResponse res) {
				try {
					// The connection the filter bound for this request.
					Connection bound = JdbcProxy.getConnection(null);
					// Reads the database session id of the bound connection. The count query below
					// matches only on a connection with that same id, so a total of 1 shows it ran
					// on the bound connection.
					ResultSet id = bound.createStatement().executeQuery("select SESSION_ID() from DUAL");
					id.next();
					NativeSqlPageHelpBean page = new NativeSqlPageHelpBean();
					page.setRecordsPerPage(10);
					page.setNativeCountSql("select 1 from DUAL where SESSION_ID() = ?");
					page.setNativeSqlQueryString(page.getNativeCountSql());
					page.setValues(new Object[] { id.getInt(1) });
					((BaseDAO) Contexts.bean("baseDAO")).getObjectsSupportReport(null, page);
					seen.add(page.getTotalRecords());
					seen.add(bound);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		assertEquals(1, seen.get(0));
		// After the request the bound connection is closed and no connection stays bound.
		assertTrue(((Connection) seen.get(1)).isClosed());
		assertNull(JdbcProxy.getConnection(null));
	}

	@Test
	public void aForwardThroughTheConnectionFilterKeepsTheRequestsConnection() throws Exception {
		final OpenConnectionFilter filter = new OpenConnectionFilter();
		run(filter, "/common/property.do", new HttpServlet() {
			protected void service(HttpServletRequest req, HttpServletResponse res) {
				try {
					Connection bound = JdbcProxy.getConnection(null);
					// A second pass through the same filter with an empty chain, as a forward
					// would make. It must neither replace nor close the outer pass's connection.
					filter.doFilter(req, res, new MockFilterChain());
					seen.add(JdbcProxy.getConnection(null) == bound);
					seen.add(bound.isClosed());
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		assertEquals(Arrays.<Object> asList(true, false), seen);
		assertNull(JdbcProxy.getConnection(null));
	}
}

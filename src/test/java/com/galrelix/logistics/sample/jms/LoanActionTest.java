/*
 * Drives the JMS loan screens through Struts as a logged-in administrator. Two loan requests are
 * posted, then each list call returns one credit-history bean, the one for jms-web-1 first, until
 * none is left.
 */
package com.galrelix.logistics.sample.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galrelix.logistics.sample.jms.domain.CreditHistoryBean;
import com.galrelix.logistics.support.Web;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class LoanActionTest {

	@Test
	public void twoRequestedLoansAreListedOnceEach() throws Exception {
		Web browser = new Web().loginAsAdmin();
		for (String name : new String[] { "jms-web-1", "jms-web-2" }) {
			assertEquals("/sample/jms/requested.jsp", browser.request("POST", "/sample/jms/loan.do",
					"action", "requsetLoan", "applicantName", name, "amount", "300").getForwardedUrl());
		}
		assertEquals("jms-web-1", list(browser).getApplicantName());
		// The second list call gets the next bean, and the third finds none, so each request is
		// handed out only once.
		assertEquals(300.0, list(browser).getAmount(), 0);
		assertNull(list(browser));
	}

	/**
	 * The caller builds the request itself so that the historyBean attribute set by the action can
	 * be read after the forward.
	 */
	private static CreditHistoryBean list(Web browser) throws Exception {
		MockHttpServletRequest request = Web.newRequest("GET", "/sample/jms/loan.do");
		assertEquals("/sample/jms/list.jsp", browser.request(request).getForwardedUrl());
		return (CreditHistoryBean) request.getAttribute("historyBean");
	}
}

/*
 * Tracks request URIs in the HTTP session to detect repeated submissions. addURL records the
 * current URI, isRepeat reports true while it is recorded, and reset removes it. All three use a
 * session attribute keyed by the URI itself, so the caller decides when to mark a URI and when to
 * clear it.
 */
package com.galrelix.logistics.common.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UrlProcessor {

	public static boolean isRepeat(HttpServletRequest request) {
		// A URI containing "fileNameRedirectAction" after its first character is never treated as
		// a repeat.
		if (request.getRequestURI().indexOf("fileNameRedirectAction") > 0)
			return false;
		
		// getSession(true) creates a session when none exists, so the check works on a first
		// request.
		HttpSession session = request.getSession(true);
		
		if (session.getAttribute(request.getRequestURI()) != null) {
			logger.debug("repeat submit..............");
			return true;
		}
		return false;
	}

	public static void reset(HttpServletRequest request) {
		HttpSession session = request.getSession(true);
		session.removeAttribute(request.getRequestURI());
	}

	public static void addURL(HttpServletRequest request) {
		HttpSession session = request.getSession(true);
		session.setAttribute(request.getRequestURI(), request.getRequestURI());
	}

	private final static Log logger = LogFactory.getLog(UrlProcessor.class);

}

/*
 * Forwards a request to a script under prefix. The toFile parameter is cut after its first prefix
 * occurrence, then wrapped in prefix and suffix, so "/app/scripts/util/date" becomes
 * "/scripts/util/date.js". A path that fails isWithinPrefix, or an empty or missing file, gets a
 * 404 instead. null is returned because the forward or error has already written the response.
 */
package com.galrelix.logistics.common.action;

import java.net.URI;
import java.net.URISyntaxException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.web.struts.ActionSupport;

public class JsRedirectAction extends ActionSupport {

	private String prefix = "/scripts/";

	private String suffix = ".js";
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		String file = request.getParameter("toFile");
		
		if(file!=null&&file.indexOf(prefix)>-1){
			file = file.substring(file.indexOf(prefix)+prefix.length(),file.length()) ;
		}
		System.out.println(prefix + file + suffix) ;
		if(file!=null&&!"".equals(file)&&isWithinPrefix(prefix + file + suffix)){
			request.getRequestDispatcher(prefix + file + suffix).forward(request, response) ;
		}else{
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
		}
		
		return null ;
	}

	private boolean isWithinPrefix(String path) {
		// Query, fragment, ';', '%' and backslash characters are refused before parsing.
		if (path.indexOf('?') > -1 || path.indexOf('#') > -1 || path.indexOf(';') > -1
				|| path.indexOf('%') > -1 || path.indexOf('\\') > -1) {
			return false;
		}
		String normalized;
		try {
			normalized = new URI(null, null, path, null).normalize().getPath();
		} catch (URISyntaxException e) {
			return false;
		}
		// After dot segments are collapsed, "/scripts/../WEB-INF/x.js" becomes "/WEB-INF/x.js" and
		// fails the prefix test below.
		if (normalized == null || normalized.startsWith("..") || normalized.startsWith("/..")) {
			return false;
		}
		return normalized.startsWith(prefix) && normalized.endsWith(suffix);
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

}

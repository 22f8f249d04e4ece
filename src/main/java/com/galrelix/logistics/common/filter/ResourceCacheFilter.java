/*
 * Adds a Cache-Control response header whose value comes from the filter's init parameter of the
 * same name. When that parameter is absent it logs a warning with the servlet path instead. The
 * request always continues down the chain.
 */
package com.galrelix.logistics.common.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>浏览器页面缓存过滤器,需要配置相应的过滤页面的扩展名,参考本文件
 * </p>
 */
public class ResourceCacheFilter implements Filter {
	private FilterConfig config=null;
	private final String HEADERNAME="Cache-Control";
	
	private Log log = LogFactory.getLog(this.getClass());

	@Override
	public void init(FilterConfig config) throws ServletException {
		this.config=config;
	}
	@Override
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		// The parameter is read on every request rather than stored in init, and a null value
		// means no header is added.
		String headerValue = config.getInitParameter(HEADERNAME);
		String target=((HttpServletRequest)request).getServletPath();
		if(headerValue!=null){
			((HttpServletResponse)response).addHeader(HEADERNAME,
					headerValue);
		}else{
			log.warn(new StringBuilder(String.valueOf(target)).append(" will not cache....").toString());
		}
		chain.doFilter(request, response);		
	}
	@Override
	public void destroy() {
		// After destroy, both config and log are null, so doFilter must not run again on this
		// instance.
		this.config=null;
		this.log = null;		
	}
}

/*
 * Subclass of BIRT's ViewerAttributeBean that only passes the request to the parent constructor
 * and adds no behavior.
 */
package com.galrelix.logistics.common.component.report.birt;

import javax.servlet.http.HttpServletRequest;

import org.eclipse.birt.report.context.ViewerAttributeBean;

/**
 * 报表查看器的请求属性
 */
public class MyViewerAttributeBean extends ViewerAttributeBean {

	public MyViewerAttributeBean(HttpServletRequest request) {
		super(request);
	}
}

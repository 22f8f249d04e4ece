/*
 * Abstract base for form controllers that leaves binder setup empty, so no property editors are
 * registered unless a subclass overrides initBinder.
 */
package com.galrelix.logistics.common.controller;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.servlet.mvc.SimpleFormController;

public abstract class BaseController extends SimpleFormController {

	@Override
	protected void initBinder(HttpServletRequest request,
			ServletRequestDataBinder binder) throws Exception {
	}
}

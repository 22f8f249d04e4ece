/*
 * Base Struts action that runs an environment initialization step before it delegates to the
 * parent execute, unless the concrete action implements ILogin. Each request looks up the user
 * manager bean, then asks the initialEnvironment bean to initialize. A false result or a runtime
 * exception writes a failure response and returns null instead of a forward. The finally block
 * clears the thread-local current user and multi-operation flag whatever the outcome.
 */
package com.galrelix.logistics.common.action;

import com.galrelix.logistics.common.support.Authenticator;
import com.galrelix.logistics.common.support.CommonConstantsSupport;
import com.galrelix.logistics.common.support.CommonDataSupport;
import com.galrelix.logistics.common.support.InitialEnvironment;
import com.galrelix.logistics.common.util.ThreadLocalUtils;
import com.galrelix.logistics.sample.user.service.UserManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 需要登录的Action的基类:先初始化运行环境,实现ILogin的Action不检查登录
 */
public abstract class BaseAction extends BaseActionSupport {

	private UserManager userManager;

	private Authenticator[] authenticators;

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		userManager = (UserManager) getWebApplicationContext().getBean("portal.userManager");
		try {
			if (!(this instanceof ILogin)) {
				InitialEnvironment init = (InitialEnvironment) getWebApplicationContext()
						.getBean("initialEnvironment");
				try {
					// A false result writes the shared failure answer from BaseDirectAction, and
					// Struts gets no forward.
					if (!init.initialize(this, request, response)) {
						BaseDirectAction.answerInitializeFailure(request, response);
						return null;
					}
				} catch (RuntimeException e) {
					// A runtime exception from initialization does not propagate: a fixed error
					// body is written and the exception is only logged.
					response.setContentType("text/xml;charset=utf-8");
					response.getWriter().print("{init:'systemError'}");
					log.error("initialize failure", e);
					return null;
				}
			}
			return super.execute(mapping, form, request, response);
		} finally {
			// Cleared in finally so that a reused request thread does not carry this request's
			// user or flag into the next request.
			ThreadLocalUtils.remove(CommonDataSupport.CURRENT_USER);
			ThreadLocalUtils.remove(CommonConstantsSupport.IS_MULTI_OPERATION_THIS_METHOD);
		}
	}

	public UserManager getUserManager() {
		return userManager;
	}

	public Authenticator[] getAuthenticators() {
		return authenticators;
	}

	public void setAuthenticators(Authenticator[] authenticators) {
		this.authenticators = authenticators;
	}
}

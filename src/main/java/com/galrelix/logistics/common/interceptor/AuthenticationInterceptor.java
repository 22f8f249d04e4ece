/*
 * Guards calls to an action's execute method, and lets every other method proceed unchecked. For
 * execute, it takes the HTTP request and response from the invocation arguments and lets the login
 * and logout URIs through. Any other URI needs a user from the "portal.userManager" bean, or the
 * response is 403. It then normalizes that URI and checks it against a per-user function string
 * held in the session. Only when these checks pass does the wrapped call run and its result come
 * back.
 */
package com.galrelix.logistics.common.interceptor;

import com.galrelix.logistics.common.support.Authenticator;
import com.galrelix.logistics.common.support.CommonDataSupport;
import com.galrelix.logistics.common.util.StringHelp;
import com.galrelix.portal.authorization.AuthorizationManager;
import com.galrelix.portal.authorization.AuthorizationManagerImpl;
import com.galrelix.portal.to.User;
import com.galrelix.portal.user.service.UserManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;

/**
 * 权限判断拦截器类
 */
public class AuthenticationInterceptor implements MethodInterceptor {
	private static final Log logger = LogFactory.getLog(AuthenticationInterceptor.class);
	
	private Authenticator authenticator; 
	
	public Object invoke(MethodInvocation invocation) throws Throwable {
		logger.info("class ["+invocation.getClass()+"]");
		// The name test is the only filter, so any method not called execute skips every check
		// below.
		if (!invocation.getMethod().getName().equals("execute")) {
			return invocation.proceed();
		}
		if (logger.isDebugEnabled()) {
			logger.debug("invoke(MethodInvocation invocation=" + invocation + ") - start");
		}
		
		Object []args= invocation.getArguments();
		
		// The cast assumes execute takes the request third and the response fourth; another
		// argument layout fails here with a cast or index exception.
		HttpServletRequest request=(HttpServletRequest)args[2];
		HttpServletResponse response=(HttpServletResponse)args[3];
		
		User user = null;
		ApplicationContext context=(ApplicationContext)CommonDataSupport.getObject(CommonDataSupport.APPLICATIONCONTEXT_NAME);
		logger.info("request.getRequestURI()"+request.getRequestURI()+"]");
		// Removing the context path leaves the path inside the application, e.g.
		// "/app/portal/userLoginAction.do" with context "/app" becomes
		// "/portal/userLoginAction.do".
		String uri=request.getRequestURI().substring(request.getContextPath().length());
		if("/portal/userLoginAction.do".equals(uri)||"/portal/userLogoutAction.do".equals(uri)){
			logger.info("login or logout");
		}else{
			UserManager userManager=(UserManager)context.getBean("portal.userManager");
			user = userManager.getUserInfo(request);
			
			if (user == null) {
				// Returning null without calling proceed means the action never runs; the 403
				// error is the whole response.
				response.sendError(HttpServletResponse.SC_FORBIDDEN);
				return null;
			}
			// Collapses a leading double slash, so "//sales/orderAction.do" becomes
			// "/sales/orderAction.do".
			if( uri.startsWith("//"))
				uri=uri.substring(1);
						
			if(uri.endsWith("/common/fileNameRedirectAction.do")){ //资源文件下载时直接跳过
				logger.info("loaging WEB-INF/JSP/......");
			}else{ //其余的需要验证权限
				// Removing ".do" turns "/sales/orderAction.do" into "/sales/orderAction", the form
				// that isPass is given.
				if(uri.endsWith(".do"))
					uri=uri.substring(0,uri.length()-3);
				logger.debug("after process, the uri= "+uri);
				logger.info("uri["+uri+"]");
				//获得用户功能权限信息
				String sessionFuncStr = (String) request.getSession().getAttribute(String.valueOf(user.getUserId()) +
						                                      "_" + "FuncMenu_Str");
				logger.info("sessionFuncStr["+sessionFuncStr+"]");
				// The function string comes from the session key userId + "_FuncMenu_Str", e.g.
				// "42_FuncMenu_Str" for user 42, and a new checker is built for each request.
				AuthorizationManager checkPass=new AuthorizationManagerImpl();
				
				if(!checkPass.isPass(uri,sessionFuncStr)){ //对用户访问资源进行权限验证
					response.sendError(HttpServletResponse.SC_FORBIDDEN);
					if (logger.isDebugEnabled()) {
						logger.debug("authentication failed , invoke(MethodInvocation) - end - return value=" + null);
					}
					return null;
				}
			}
		}
		
		// This is reached for login/logout, for file-name redirects with any logged-in user, and
		// for URIs that isPass accepts.
		Object returnObject = invocation.proceed();
		
		if (logger.isDebugEnabled()) {
			logger.debug("authentication success , invoke(MethodInvocation) - end - return value=" + returnObject);
		}
		return returnObject;
	}
	
	
	/**
	 * @param authenticator The authenticator to set.
	 */
	public void setAuthenticator(Authenticator authenticator) {
		this.authenticator = authenticator;
	}
}

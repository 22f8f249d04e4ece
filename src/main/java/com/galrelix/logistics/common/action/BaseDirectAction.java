/*
 * Base Struts action that runs one fixed pipeline per request in execute: it times the call,
 * stores the client IP in a thread-local, copies the posted form into a fresh commandClass bean,
 * runs the initialEnvironment check and then dispatches to the handler named by the "action"
 * request parameter, or doDefault. The beanUtilsBean, form and object fields are overwritten by
 * each execute call, so the fill helpers only work once execute has fetched beanUtilsBean.
 * Thread-local keys set for the request are removed after dispatch, whatever its outcome. For the
 * login action class, execute also resets the login session attributes before the check.
 */
package com.galrelix.logistics.common.action;

import com.galrelix.logistics.common.support.Authenticator;
import com.galrelix.logistics.common.support.CommonConstantsSupport;
import com.galrelix.logistics.common.support.CommonDataSupport;
import com.galrelix.logistics.common.support.InitialEnvironment;
import com.galrelix.logistics.common.util.StopWatchUtils;
import com.galrelix.logistics.common.util.ThreadLocalUtils;
import com.galrelix.logistics.sample.user.to.User;
import com.galrelix.logistics.sample.user.service.UserManager;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.web.context.WebApplicationContext;

public abstract class BaseDirectAction extends BaseDispatchAction {
	
	protected Log log = LogFactory.getLog(BaseDirectAction.class);
	
	private BeanUtilsBean beanUtilsBean;
	
	/**
	 * Class built through its no-argument constructor to receive form properties; it must be set
	 * whenever a form is posted, or execute fails while copying.
	 */
	private Class commandClass;

	private boolean cache = false;
	
	private Authenticator[] authenticators;
	
	protected UserManager userManager;
	
	private boolean authentication = true;

	protected  ActionForm form ;

	private Object object = null;

	public boolean isAuthentication() {
		return authentication;
	}

	public void setAuthentication(boolean authentication) {
		this.authentication = authentication;
	}

	public Authenticator[] getAuthenticators() {
		return authenticators;
	}

	public void setAuthenticators(Authenticator[] authenticators) {
		this.authenticators = authenticators;
	}

	

	public boolean isCache() {
		return cache;
	}

	public void setCache(boolean cache) {
		this.cache = cache;
	}

	public UserManager getUserManager() {
		return userManager;
	}

	public void setUserManager(UserManager userManager) {
		this.userManager = userManager;
	}

	public BeanUtilsBean getBeanUtilsBean() {
		return beanUtilsBean;
	}

	
	public void setForm(ActionForm form) {
		this.form = form;
	}

	public WebApplicationContext getCurrentWebApplicationContext() {
		return super.getWebApplicationContext();
	}
	
	public Class getCommandClass() {
		return commandClass;
	}

	public void setCommandClass(Class commandClass) {
		this.commandClass = commandClass;
	}
	
	/**
	 * Copies same-named properties from the form onto the bean. A null form or bean returns null
	 * without copying, and any copy failure is rethrown as a RuntimeException.
	 */
	public Object fillBeanFromForm(ActionForm form,Object bean){
		try {
			if(form == null ||bean ==null){
				return null;
			}
			this.beanUtilsBean.copyProperties(bean, form);
			return bean;
		} catch (Exception e) {
			throw new RuntimeException("copy property to bean failure!!",e);
		} 
		
	}
	
	/**
	 * Reverse of fillBeanFromForm: copies bean properties onto the form under the same null and
	 * failure rules.
	 */
	public ActionForm fillPropertyFromBean(ActionForm form,Object bean){
		try {
			if(form == null || bean ==null){
				return null;
			}
			this.beanUtilsBean.copyProperties(form, bean);
			return form;
		} catch (Exception e) {
			throw new RuntimeException("copy property to bean failure!!",e);
		} 
		
	}
	
	
	/**
	 * Builds a new commandClass instance on each call. The NullPointerException for a missing
	 * commandClass is caught below, so callers receive it wrapped in a RuntimeException.
	 */
	public Object fillBeanFromForm(ActionForm form) {
		try {
			if (form == null) {
				return null;
			}
			if (this.commandClass == null) {
				throw new NullPointerException(" commandClass property is null");
			}
			return fillBeanFromForm(form, this.commandClass.newInstance());

		} catch (Exception e) {
			throw new RuntimeException("copy property to bean failure!!", e);
		}

	}
	
	/**
	 * Returns null when nothing is stored under CURRENT_USER for this thread; execute removes that
	 * key after dispatch.
	 */
	public User getCurrentUser(){
		return (User)ThreadLocalUtils.get(CommonDataSupport.CURRENT_USER);
	}
	
	/**
	 * 模板方法
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		StopWatchUtils sw = new StopWatchUtils(this.getClass().getName());
		sw.start(true);
		sw.setStartTime(System.currentTimeMillis());
		// Stored before dispatch so handler methods can read it through getRemoteIpAddr.
		ThreadLocalUtils.put(CommonDataSupport.CLIENT_IP,request.getRemoteAddr());
		// Looked up on every request, before fillBeanFromForm needs it.
		beanUtilsBean = (BeanUtilsBean) getWebApplicationContext().getBean("beanUtilsBean");		
		Object object = null;
		if (form != null) {
			object = fillBeanFromForm(form);
			this.form = form;
			this.setObject(object);
		}
		
		
		userManager = (UserManager) super.getWebApplicationContext().getBean("portal.userManager");
		InitialEnvironment init = (InitialEnvironment) (getWebApplicationContext()
				.getBean("initialEnvironment"));
		// Only for the login action: stale login attributes are cleared first, the user is looked
		// up by the submitted code, and an unknown code goes to onSubmit, which returns null
		// unless overridden.
		if("com.galrelix.portal.user.action.LoginUserAction".equals(this.getClass().getName())){			
			User userForm = (User) object;			
			request.getSession().removeAttribute("userId");
			request.getSession().removeAttribute("SYSTEM_USER");
			request.getSession().removeAttribute("userLoginType");
			//清空session中的client type
			request.getSession().removeAttribute("ediClientType");
			this.setObject(null);
			User user = userManager.findUserByUserCode(String.valueOf(userForm.getUserCode()));
			
			//提交用户是否存在
			if(user == null){
				return onSubmit(mapping, object, request, response);
			}
			request.getSession(true).setAttribute("userId",String.valueOf(user.getUserId()));
			request.getSession(true).setAttribute("SYSTEM_USER",user);
		}
		
		try{
			// A false result means the request is answered by answerInitializeFailure and no
			// forward is returned.
			if (!init.initialize(this, request, response)) {
				answerInitializeFailure(request, response);
				return null;
			}
		}
		catch(RuntimeException e){
			// A runtime failure during initialization sends a fixed systemError body instead of
			// the session-timeout answer.
			response.setContentType("text/xml;charset=utf-8");
			try {
				response.getWriter().print("{init:'systemError'}");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return null;
		}
		ActionForward forward = null;
		try{
			String parameter = mapping.getParameter();
			String method = request.getParameter("action");
			// Dispatch needs the mapping's parameter; without it the request ends with a 500
			// carrying the resource message.
			if (parameter == null) {
				String message = messages.getMessage("dispatch.handler", mapping.getPath());
				log.error(message);
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, message);
				return null;
			}
			if (method == null) {
				return dispatchMethod(mapping, form, request, response, "doDefault");
			}		
			forward = dispatchMethod(mapping, form, request, response, method);
		}finally{//将ThreadLocal变量删除是防止线程被服务器放入线程池，对下次的调用有影响
			ThreadLocalUtils.remove(CommonDataSupport.CLIENT_IP);
			ThreadLocalUtils.remove(CommonDataSupport.CURRENT_USER);
			ThreadLocalUtils.remove(CommonConstantsSupport.IS_MULTI_OPERATION_THIS_METHOD);
		}
		// A forward whose path ends in "jsp" starts a second stopwatch for rendering and leaves it
		// under the TIMER key, which is not removed here.
		sw.stop();
		if(forward != null && forward.getPath().endsWith("jsp")){
			sw = new StopWatchUtils(new StringBuilder("monitor render jsp ").append(forward.getPath()).toString());
			sw.setStartTime(System.currentTimeMillis());
			ThreadLocalUtils.put("TIMER", sw);
			sw.start(false);
		}
		sw.setEndTime(System.currentTimeMillis());
		sw = null;
		return forward;
	}
	
	/**
	 * Ajax requests, meaning an x-requested-with header equal to XMLHttpRequest ignoring case, get
	 * a sessionstatus=timeout header when the session has no userId and systemstatus=error
	 * otherwise. Every caller then gets the body "sessionTimeout". getSession(true) creates a
	 * session if none exists.
	 */
	static void answerInitializeFailure(HttpServletRequest request, HttpServletResponse response) throws IOException {
				if(request.getSession(true).getAttribute("userId") == null ){
					if(request.getHeader("x-requested-with")!=null && request.getHeader("x-requested-with").equalsIgnoreCase("XMLHttpRequest")){
						response.setHeader("sessionstatus", "timeout");
					}
				}else{	
					if(request.getHeader("x-requested-with") != null&&request.getHeader("x-requested-with").equalsIgnoreCase("XMLHttpRequest")){
						response.setHeader("systemstatus", "error");
					}
				}
				response.setContentType("text/xml;charset=utf-8");								
				response.getWriter().print("sessionTimeout");
	}

	/**处理提交事务**/
	public ActionForward onSubmit(ActionMapping mapping,Object bean,HttpServletRequest request,HttpServletResponse response)throws Exception{
		return null;
	}

	public String processSessionTimeOut(HttpServletRequest request) throws IOException {
		return null;
	}

	/**
	 *注册默认方法（显示当前功能页面中的所有查询）为系统默认为doDefault方法
	 */
	public abstract ActionForward doDefault(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception;
	
	public ActionForm getForm() {
		return form;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	/**
	 * Only returns a value during execute's dispatch, because the key is removed afterwards.
	 */
	protected String getRemoteIpAddr(){
		return (String)ThreadLocalUtils.get(CommonDataSupport.CLIENT_IP);
	}
	
}

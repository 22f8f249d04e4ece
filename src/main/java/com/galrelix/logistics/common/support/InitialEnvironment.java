/*
 * Prepares the per-thread environment before an action runs and reports through its return value
 * whether the action may go on. It first stores the production flag in a thread-local. In
 * production it authenticates the request; otherwise it only asks for a logged-in user. Either way
 * the user goes into the thread-local as the current user, except on the DownloadAction path,
 * which returns before storing it. Oversized multipart uploads are then rejected. BaseAction and
 * BaseDispatchAction have parallel overloads, and only the BaseAction path also sets buffer and
 * cache headers. Authentication runs the action's own Authenticators in order, then the
 * "common/ActionAuthenticator" bean unless the action turns authentication off.
 */
package com.galrelix.logistics.common.support;

import com.galrelix.logistics.common.action.BaseAction;
import com.galrelix.logistics.common.action.BaseDispatchAction;
import com.galrelix.logistics.common.action.DownloadAction;
import com.galrelix.logistics.common.util.StringHelp;
import com.galrelix.logistics.common.util.ThreadLocalUtils;
import com.galrelix.logistics.sample.user.to.User;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.upload.MultipartRequestHandler;

/**
 * 初始化运行环境支持类
 */
public class InitialEnvironment {
	
	/**
	 * False means the action must not run. In production the 403 or 500 has already been sent, but
	 * outside production a missing user returns false without sending any error.
	 */
	public boolean initialize(BaseAction baseAction,
			HttpServletRequest request, HttpServletResponse response)throws Exception {
		
		boolean isProduction=isProduction();//系统正式运行模式,有效的权限认证
		
		// The flag is stored before any check, so code later on the same thread can read the mode
		// even after a rejection.
		ThreadLocalUtils.put(CommonConstantsSupport.PRODUCTION_MODE,new Boolean(isProduction));
		
		if(isProduction){
			
			if(!processAuthentication(request,baseAction)){
				
				response.sendError(HttpServletResponse.SC_FORBIDDEN);
				return false;
			}
			
		}else{
			// Outside production a logged-in user is enough; no URI or authenticator checks run.
			User user = baseAction.getUserManager().getUserInfo(request);
			if(user==null)
				return false;
			else
				ThreadLocalUtils.put(CommonDataSupport.CURRENT_USER,user);
		}
		
		// The size check runs after authentication, so an unauthenticated oversized upload gets
		// 403 rather than 500.
		if(isMaxLengthExceeded(request)){
			
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "maxLengthExceeded");
			return false;
		}
		
		// Only the BaseAction overload applies response tuning; the dispatch overload returns
		// straight after the size check.
		processCache(baseAction,response);
		
		return true;
	}
	
	public boolean initialize(BaseDispatchAction baseAction,
			HttpServletRequest request, HttpServletResponse response)throws Exception {
		
		boolean isProduction=isProduction();//系统正式运行模式,有效的权限认证
		
		ThreadLocalUtils.put(CommonConstantsSupport.PRODUCTION_MODE,new Boolean(isProduction));
		
		if(isProduction){
			
			if(!processAuthentication(request,baseAction)){
				
				response.sendError(HttpServletResponse.SC_FORBIDDEN);
				return false;
			}
			
		}else{
			User user = baseAction.getUserManager().getUserInfo(request);
			if(user==null)
				return false;
			else
				ThreadLocalUtils.put(CommonDataSupport.CURRENT_USER,user);
		}
		
		if(isMaxLengthExceeded(request)){
			
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "maxLengthExceeded");
			return false;
		}
		
		return true;
	}
	
	private boolean isProduction(){
		// Any value other than "false", ignoring case, means production, and so does null when
		// setProduction was never called.
		return !"false".equalsIgnoreCase(this.production);
	}

	private boolean isMaxLengthExceeded(HttpServletRequest request) {
		// The attribute is null unless an upload went over the limit, and the null test comes
		// before unboxing.
		Boolean maxLengthExceeded=(Boolean)request.getAttribute(MultipartRequestHandler.ATTRIBUTE_MAX_LENGTH_EXCEEDED);
		if(maxLengthExceeded!=null&&maxLengthExceeded){
			
				log.warn("upload file size exceeded!!,service will be stop!!");
				return true;
		}
		return false;
	}
	
	private void processCache(BaseAction action,HttpServletResponse response) {
		if(!(action instanceof DownloadAction)){
			// The buffer is 32 × 1024 = 32768 bytes and pages may be cached for 6 seconds;
			// DownloadAction responses are left unchanged.
			response.setBufferSize(32*1024);//设置响应缓冲区大小
			response.setHeader("Cache-Control", "max-age=6");//设置页面自动缓存时间
		}
	}
	
	/*****************************BaseDispatchAction 相关*******************************/
	private boolean processAuthentication(HttpServletRequest request,BaseDispatchAction baseAction) {
		/*user info process*/
		User user = baseAction.getUserManager().getUserInfo(request);
		/*uri process*/
		String uri=request.getRequestURI().substring(request.getContextPath().length());
		// As in the BaseAction path, "//sales/orderAction.do" becomes "/sales/orderAction", while
		// file-name redirects keep their ".do" suffix.
		if(user!=null){
			if( uri.startsWith("//"))
				uri=uri.substring(1);
						
			if(uri.endsWith("/common/fileNameRedirectAction.do")){
						log.debug("user access uri="+uri+", the user id ="+String.valueOf(user.getUserId())+",precess action....");
			}else{
					
				if(uri.endsWith(".do"))
						uri=uri.substring(0,uri.length()-3);
				log.debug("after process, the uri= "+uri);
					
			}
		}
		if(user==null){
				log.warn("illegal user try acess uri "+uri+"!!!!");
				return false;
		}else{
				ThreadLocalUtils.put(CommonDataSupport.CURRENT_USER,user);
		}
		
		// The current user is stored before the authenticators run, so they and later code can
		// read it.
		return invokeAuthenticators(user,uri,baseAction);
	}

	private boolean invokeAuthenticators(User user, String uri, BaseDispatchAction baseAction) {
		/* custom authenticators */
		Authenticator[] au=baseAction.getAuthenticators();
		log.info("au = "+au);
		// Every custom authenticator must accept, in array order, and the first refusal ends the
		// check; a null array goes straight to the default check.
		if(au!=null){
			log.info("autheri size= ["+au.length+"]");
			for (int i = 0; i < au.length; i++) {
				if(!au[i].check(user,uri)){
					if (log.isDebugEnabled()) {
						log.debug("authentication failed,the uri="+uri+",userId="+String.valueOf(user.getUserId()));
					}
					return false;
				}
			}
		}else{
			log.info("custom authenticator can not found!! the action uri="+uri);
		}
				
		/* default authenticator */
		if(!baseAction.isAuthentication()){
			log.info("Permission enjoin from programmer,this is very danger!!!");
			return true;
		}
		// The default authenticator is looked up from the web application context on each call and
		// receives the normalized URI.
		Authenticator authenticator=(Authenticator)baseAction.getCurrentWebApplicationContext().getBean("common/ActionAuthenticator");
		return authenticator.check(user,uri);
	}
	
	/*****************************BaseAction 相关*******************************/
	
	private boolean processAuthentication(HttpServletRequest request,BaseAction baseAction) {
		/*user info process*/
		User user = baseAction.getUserManager().getUserInfo(request);
		/*uri process*/
		String uri=request.getRequestURI().substring(request.getContextPath().length());
		
		log.info("old uri"+uri);
		
		if(user!=null){
			if( uri.startsWith("//"))
				uri=uri.substring(1);
						
			if(uri.endsWith("/common/fileNameRedirectAction.do")){
						log.debug("user access uri="+uri+", the user id ="+String.valueOf(user.getUserId())+",precess action....");
			}else{
					
				if(uri.endsWith(".do"))
						uri=uri.substring(0,uri.length()-3);
				log.debug("after process, the uri= "+uri);
				log.info("uri["+uri+"]");
			}
		}
		if(user==null){
				log.warn("illegal user try acess uri "+uri+"!!!!");
				return false;
		}
		// Downloads need only a logged-in user; the custom and default authenticators are skipped.
		if(baseAction instanceof DownloadAction){ //只需要判断登录即可 DownloadAction
			log.info("user download file , only need login!!!");
			return true;
		}else{
			log.info("new uri="+uri);
			ThreadLocalUtils.put(CommonDataSupport.CURRENT_USER,user);
			return invokeAuthenticators(user,uri,baseAction);
		}
	}
	
	/**
	 * This repeats the dispatch version for BaseAction: the custom authenticators first, then the
	 * default bean unless authentication is off.
	 */
	private boolean invokeAuthenticators(User user, String uri, BaseAction baseAction) {
		/* custom authenticators */
		Authenticator[] au=baseAction.getAuthenticators();
		log.info("au = "+au);
		if(au!=null){
			log.info("autheri size= ["+au.length+"]");
			for (int i = 0; i < au.length; i++) {
				if(!au[i].check(user,uri)){
					if (log.isDebugEnabled()) {
						log.debug("authentication failed,the uri="+uri+",userId="+String.valueOf(user.getUserId()));
					}
					return false;
				}
			}
		}else{
			log.info("custom authenticator can not found!! the action uri="+uri);
		}
				
		/* default authenticator */
		if(!baseAction.isAuthentication()){
			log.info("Permission enjoin from programmer,this is very danger!!!");
			return true;
		}
		Authenticator authenticator=(Authenticator)baseAction.getCurrentWebApplicationContext().getBean("common/ActionAuthenticator");
		return authenticator.check(user,uri);
	}

	/**
	 * @param production the production to set
	 */
	public void setProduction(String production) {
		this.production = production;
	}

	/** Commons Logging instance. */
    protected static final Log log = LogFactory.getLog(InitialEnvironment.class);
	
    /** 系统正式运行模式 */
    private String production;
}

/*
 * Records an audit entry for each Struts execute call that runs through this interceptor. After a
 * successful call, every beanDesc entry containing the action path produces a "completed" record
 * tagged with that entry's index. A thrown exception produces one "failed" record holding the
 * message, cut to 200 characters, and is then rethrown. logSave builds the record from the
 * invocation arguments: the action path, form fields, request parameters, user and remote IP. It
 * leaves out fields whose names contain PWD and stores the record through manager when one is set.
 */
package com.galrelix.logistics.common.interceptor;

import com.galrelix.logistics.common.service.Manager;
import com.galrelix.logistics.common.support.LogInfo;
import com.galrelix.logistics.sample.help.StringHelp;
import com.galrelix.logistics.sample.user.to.User;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.config.ActionConfig;

public class LogManagerProcess implements MethodInterceptor {
	protected Log log = LogFactory.getLog(LogManagerProcess.class);

	/**
	 * Each entry is read as text that contains an action path, then after the first ':' a log
	 * name, a ',' and a function name. For example, "/order/save:Order,Save order" gives log name
	 * "Order" and function name "Save order".
	 */
	private List beanDesc;

	private Manager manager ;
	
	public Object invoke(MethodInvocation methodInvocation) throws Throwable {
		Object returnValue = null;
		try {
			// The call runs first, so a success record is written only when it returned normally;
			// any Exception goes to the catch block.
			returnValue = methodInvocation.proceed();
			//若无异常则表示操做成功
			if("execute".equals(StringHelp.trimNull(methodInvocation.getMethod().getName()))){
				ActionConfig actionConfig =(ActionConfig)methodInvocation.getArguments()[0];
				if(getBeanDesc()!=null){
					String temp ="";
					for(int i = 0  ; i < getBeanDesc().size() ; i++ ){
						temp = (String)getBeanDesc().get(i);
						// This is a substring match, so path "/order" also matches an entry for
						// "/order/save", and each matching entry writes its own record.
						if(temp.indexOf(actionConfig.getPath())>-1 ){
							//进行日志保存
							logSave(methodInvocation,"操作完成","",i);
						}
					}
				}
			}
			return returnValue;
		}catch( Exception e ) {//若操作异常则表示操作失败
			if("execute".equals(StringHelp.trimNull(methodInvocation.getMethod().getName()))){
				String err = e.getMessage();
				// A null message stays null; a 250-character message keeps its first 200
				// characters.
				if(err != null && err.length()>200 ){
					err = err.substring(0,200);
				}
				// Index -1 makes processBeanDesc skip the name lookup, so failure records keep the
				// "[未定义]" log name.
				logSave(methodInvocation,"操作失败",err,-1);
			}
			e.printStackTrace();
			// Rethrowing hands the failure on to the caller after it is logged; Errors, which are
			// not Exceptions, bypass this logging.
			throw e;
		}
	}

	/**
	 * @return Returns the beanDesc.
	 */
	public List getBeanDesc() {
		return beanDesc;
	}

	/**
	 * @param beanDesc The beanDesc to set.
	 */
	public void setBeanDesc(List beanDesc) {
		this.beanDesc = beanDesc;
	}

	public void logSave(MethodInvocation methodInvocation,String logType,String exString,int x){
		LogInfo ediWebLog = new LogInfo();
		String ArgString = "";
		User user =null;
		String requestparm ="";
		// These placeholders remain unless a matching argument below replaces them.
		ediWebLog.setFunctionCode("[未定义]");
		ediWebLog.setLogName("[未定义]");
		ediWebLog.setLoginName("[???]");
		ediWebLog.setOperateComputer("");
		ediWebLog.setLogType(logType);
		if(methodInvocation.getArguments()!=null){
			for(int i = 0 ; i < methodInvocation.getArguments().length; i++){
				if(methodInvocation.getArguments()[i] instanceof ActionConfig){
					ActionConfig actionConfig =(ActionConfig)methodInvocation.getArguments()[i];
					processActionUrlAndName(actionConfig,ediWebLog);
				}
				if(methodInvocation.getArguments()[i] instanceof DynaActionForm){
					// The form text is the form's toString; getArgsOfDynaActionForm relies on it
					// holding a bracketed, comma-separated field list.
					ArgString="FormBean 参值 : "+methodInvocation.getArguments()[i];
					ArgString = getArgsOfDynaActionForm(ArgString);
				}
				if(methodInvocation.getArguments()[i] instanceof HttpServletRequest){
					HttpServletRequest request  =(HttpServletRequest)methodInvocation.getArguments()[i];
					processUserNameAndRemoteIp(request,ediWebLog);
					requestparm = getRequestArgs(request);
				}
			}
			// Form text comes first, then the request parameters; with a null argument array both
			// stay empty.
			ArgString = ArgString+"request参值: "+ requestparm;
		}
		
		// This must follow the argument loop, because processBeanDesc matches against the function
		// code taken from the ActionConfig.
		processBeanDesc(ediWebLog, x);
		ediWebLog.setFunctionResult(exString);
		ediWebLog.setFunctionArg(ArgString);
		ediWebLog.setOperateDate(new Date());

		//将日志信息存储至表中
		if(manager !=null){
			log.info("addd  log to database !");
			manager.addObject(ediWebLog);
		}else{
			log.info("manger is null");
		}
	}

	private void processActionUrlAndName(ActionConfig actionConfig,
			LogInfo ediWebLog) {
		ediWebLog.setFunctionCode(actionConfig.getPath());
		// The function name defaults to the last path segment, e.g. "/order/save" gives "save",
		// until processBeanDesc replaces it.
		String []strFun = actionConfig.getPath().split("/");
		String strUrl = strFun[strFun.length-1];
		ediWebLog.setFunctionName(strUrl);
	}
	
	
	private String getArgsOfDynaActionForm(String formArgs){
		
		// This cuts from '[' to just before ']', drops comma pieces containing PWD in any case and
		// adds a comma after each kept piece. "Form[name=a, pwd=b]" becomes "Form[name=a,]", and
		// both brackets must be present.
		String temp = formArgs.substring(formArgs.indexOf("["),formArgs.indexOf("]"));
		String[] temps = temp.split(",");
		String tempall = "";
		for(int j = 0 ; j < temps.length ; j++){
			if(temps[j].toUpperCase().indexOf("PWD")<0){
				tempall = tempall+temps[j]+",";
			}
		}
		return formArgs.substring(0,formArgs.indexOf("["))+tempall+formArgs.substring(formArgs.indexOf("]"),formArgs.length());
	}
	
	private void processUserNameAndRemoteIp(HttpServletRequest request,
			LogInfo ediWebLog) {
		User user;
		// The user is read from the session attribute "EDI_WEB_SYSTEM_USER" and logged as
		// "[id]name".
		user = (User) request.getSession().getAttribute("EDI_WEB_SYSTEM_USER");
		//登录名
		if(user != null ){
			ediWebLog.setLoginName("["+user.getUserId()+"]"+user.getUserName());
		}else{
			ediWebLog.setLoginName("???");
		}
		// A request attribute "msg" that is non-empty after trimNull replaces the log type passed
		// in, including "操作完成" and "操作失败".
		if(!"".equals(StringHelp.trimNull((String)request.getAttribute("msg")))){
			ediWebLog.setLogType((String)request.getAttribute("msg"));
		}
		//操作来源IP 地址
		ediWebLog.setOperateComputer(request.getRemoteAddr());
	}

	private String getRequestArgs(HttpServletRequest request) {
		Map params =request.getParameterMap();
		String requestparm ="";
		if(params!=null){
			for (Iterator it = params.keySet().iterator(); it.hasNext();) {
				String key = (String)it.next();
				// Only the first value of each parameter is kept, written as "key=value;", and
				// names containing PWD in any case are skipped.
				if(key.toUpperCase().indexOf("PWD")<0)
					requestparm += key+"="+request.getParameter(key)+";";
			}
		}else{
			return requestparm;
		}
		return requestparm;
	}

	private void processBeanDesc(LogInfo ediWebLog, int x) {
		String map= "";
		if(x != -1){
			map = (String)getBeanDesc().get(x);
		}else{
			return;
		}
		// Names are applied only when the entry contains the function code; otherwise the defaults
		// set earlier remain.
		if(map.indexOf(ediWebLog.getFunctionCode())>-1){
			map= map.substring(map.indexOf(":")+1 , map.length());
			// The name lookup needs a ',' after the ':'; "Order,Save order" splits into "Order"
			// and "Save order".
			ediWebLog.setLogName(map.substring(0,map.indexOf(",")));
			map= map.substring(map.indexOf(",")+1 , map.length());
			ediWebLog.setFunctionName(map);
		}
	}

	/**
	 * @param manager The manager to set.
	 */
	public void setManager(Manager manager) {
		this.manager = manager;
	}
}

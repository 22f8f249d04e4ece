/*
 * Abstract base for Spring-backed Struts dispatch actions, declaring accessors that subclasses
 * must supply: the user manager, the authenticators, an authentication flag and the current web
 * application context.
 */
package com.galrelix.logistics.common.action;

import com.galrelix.logistics.common.support.Authenticator;
import com.galrelix.logistics.sample.user.service.UserManager;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.struts.DispatchActionSupport;

/**
 * 分发Action的基类,声明运行环境初始化时用到的方法
 */
public abstract class BaseDispatchAction extends DispatchActionSupport {

	public abstract UserManager getUserManager();

	public abstract Authenticator[] getAuthenticators();

	public abstract boolean isAuthentication();

	public abstract WebApplicationContext getCurrentWebApplicationContext();
}

/*
 * Lets an intercepted call proceed only the first time one runs on a thread. Any later call on
 * that thread, through any method this interceptor wraps, throws a RuntimeException.
 */
package com.galrelix.logistics.common.interceptor;

import com.galrelix.logistics.common.util.ThreadLocalUtils;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * 线程内唯一调用方法拦截器
 * 主要解决方法的线程内的代码重复提交
 * 
 * 此插件的使用场景为少量方法的所需的拦截器,而且使用的时候不需要配置事务的拦截器(事务自行完成)
 */
public class InvokeOnceMethodPerThreadInterceptor implements MethodInterceptor {
	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {
		String IS_MULTI_OPERATION_THIS_METHOD=
        		"IS_MULTI_OPERATION_THIS_METHOD.InvokeOnceMethodPerThread.invoke";
        // Only the flag's presence is tested, and nothing here removes it, so it lasts until the
        // thread's values are cleared.
        if (ThreadLocalUtils.get(
        		IS_MULTI_OPERATION_THIS_METHOD) != null) {  
            throw new RuntimeException(
            		"only allow operation once in same thread!!!");  
        } else {  
            ThreadLocalUtils.put(
            		IS_MULTI_OPERATION_THIS_METHOD,"false");  
        }  		
		return invocation.proceed();
	}
}

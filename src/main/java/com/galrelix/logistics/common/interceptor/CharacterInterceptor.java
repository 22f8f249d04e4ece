/*
 * Intercepts method calls and, when the result is a String, encodes it with the platform default
 * charset and decodes those bytes as UTF-8. Any other result is returned unchanged.
 */
package com.galrelix.logistics.common.interceptor;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * 转化编码
 */
public class CharacterInterceptor implements MethodInterceptor{
	

	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {
		
		Object object = invocation.proceed();
		if (object instanceof String) {
			return new String(((String) object).getBytes(),"utf-8");
		}
		return object;
	}
}

/*
 * Runtime-kept method annotation that AnnotatedAction.beforeApply looks for. An empty name means
 * the Java method name is used, and desc, formHandler and authority are copied into the registered
 * entry.
 */
package com.galrelix.logistics.common.direct;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 在method上标签,如:
 *  

	@ExtRemoteMethod()
	public Object doLogin(String id,String name,String age){
	........}
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ExtRemoteMethod {
	String name() default "";
	String desc() default "";
	boolean formHandler() default false;
	boolean authority() default false;
}

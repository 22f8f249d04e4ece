/*
 * Runtime-kept class annotation whose name AnnotatedAction uses as the action's remote name;
 * leaving name empty gives an empty remote name.
 */
package com.galrelix.logistics.common.direct;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 在aciton类上标签,如:
 *  @ExtRemoteAction(name = "admin")
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ExtRemoteAction {
	String name() default "";
	boolean lazyInit() default false;
}

/*
 * Converts an AOP Alliance MethodInvocation into a Spring RemoteInvocation; implementations decide
 * what is captured.
 */
package com.galrelix.logistics.common.xfile.remote;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.remoting.support.RemoteInvocation;

public interface RemoteInvocationFactory {

	RemoteInvocation createRemoteInvocation(MethodInvocation methodInvocation);
}

package com.galrelix.logistics.common.xfile.remote;

import org.aopalliance.intercept.MethodInvocation;

public interface RemoteInvocationFactory {

	/**
	 * Builds a RemoteInvocation from an AOP Alliance method invocation.
	 */
	RemoteInvocation createRemoteInvocation(MethodInvocation methodInvocation);
}

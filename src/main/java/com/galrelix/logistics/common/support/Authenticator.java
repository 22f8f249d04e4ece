/*
 * Decides whether a user may access the given URI.
 */
package com.galrelix.logistics.common.support;

import com.galrelix.logistics.sample.user.to.User;

/**
 * 权限认证器
 */
public interface Authenticator {

	boolean check(User user, String uri);
}

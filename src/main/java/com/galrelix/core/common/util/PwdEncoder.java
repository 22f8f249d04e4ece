package com.galrelix.core.common.util;

public abstract interface PwdEncoder {
	public abstract String encodePassword(String rawPassword);

	public abstract boolean isPasswordValid(String encodedPassword,
			String rawPassword);
}

/*
 * Contract for encoding a raw password and checking a raw password against a stored encoding.
 */
package com.galrelix.core.common.util;

public interface PwdEncoder {
	public String encodePassword(String rawPassword);

	public boolean isPasswordValid(String encodedPassword,
			String rawPassword);
}

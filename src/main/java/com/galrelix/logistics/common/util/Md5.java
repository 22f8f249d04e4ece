/*
 * Hashes a string's UTF-8 bytes with MD5 and returns uppercase hex.
 */
package com.galrelix.logistics.common.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要
 */
public class Md5 {

	public String getMD5ofStr(String value) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				// %02X pads each byte to two digits, so 0x0A becomes "0A" and the result is always
				// 32 characters.
				hex.append(String.format("%02X", digest[i] & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}

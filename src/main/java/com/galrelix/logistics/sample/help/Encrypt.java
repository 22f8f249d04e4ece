package com.galrelix.logistics.sample.help;

import com.galrelix.logistics.common.util.Md5;

public class Encrypt {

	private Md5 md5 = new Md5();

	public Encrypt()
	{
		super();
	}

	/**
	 *  encrypt the password
	 * @param userPassword String
	 * @return String
	 */

	public String encryptPWD(String userPassword)
	{
		return md5.getMD5ofStr(userPassword);
	}

}

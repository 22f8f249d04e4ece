/*
 * Holds a single shared string constant, MAIN_COMPANY_CODE.
 */
package com.galrelix.logistics.common;

public class CommonSysConstants {

	public static final String MAIN_COMPANY_CODE = "GALRELIX";

}

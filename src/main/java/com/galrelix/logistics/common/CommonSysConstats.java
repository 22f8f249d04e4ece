package com.galrelix.logistics.common;

public class CommonSysConstats {

	public static final String MAIN_COMPANY_CODE = "GALRELIX";

}

/*
 * Callback that works with a CallableStatement and returns an arbitrary result, letting
 * SQLException reach its caller.
 */
package com.galrelix.logistics.common.util;

import java.sql.CallableStatement;
import java.sql.SQLException;

public interface StoreProcedureCaller {
	public Object callStoreProcedure(CallableStatement call)throws SQLException;

}

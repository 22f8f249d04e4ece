/*
 * Callback contract that turns a ResultSet into one result object.
 */
package com.galrelix.logistics.common.support;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface ResultSetCallBacker  {

	public Object extractData(ResultSet rs) throws SQLException;
	
}

/*
 * Callback contract for filling a PreparedStatement's parameters before execution.
 */
package com.galrelix.logistics.common.support;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface PreparedStatementSetter {

	void setValues(PreparedStatement ps) throws SQLException;
}

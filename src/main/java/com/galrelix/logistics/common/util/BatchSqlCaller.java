/*
 * Callback that runs work on a JDBC Statement and returns a result.
 */
package com.galrelix.logistics.common.util;

import java.sql.SQLException;
import java.sql.Statement;

public interface BatchSqlCaller {


    public Object callBatchSql( Statement statement) throws SQLException;

}

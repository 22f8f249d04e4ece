package com.galrelix.logistics.common.util;

import java.sql.SQLException;
import java.sql.Statement;

public interface BacthSqlCaller {


    public Object callBacthSql( Statement ps) throws SQLException;

}

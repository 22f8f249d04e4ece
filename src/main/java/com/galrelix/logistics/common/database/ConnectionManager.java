/*
 * Static helpers that take a JDBC connection from the dataSource bean of the application context
 * held by CommonDataSupport, and close it again. A SQLException is rethrown unchecked, and
 * releasing null does nothing.
 */
package com.galrelix.logistics.common.database;

import com.galrelix.logistics.common.support.CommonDataSupport;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.context.ApplicationContext;

/**
 * 从Spring的dataSource取得和释放连接
 */
public class ConnectionManager {

	public static Connection getConnection() {
		ApplicationContext context = (ApplicationContext) CommonDataSupport
				.getObject(CommonDataSupport.APPLICATIONCONTEXT_NAME);
		try {
			// The caller owns the returned connection and must hand it to releaseConnection.
			return ((DataSource) context.getBean("dataSource")).getConnection();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public static void releaseConnection(Connection connection) {
		if (connection == null)
			return;
		try {
			connection.close();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}

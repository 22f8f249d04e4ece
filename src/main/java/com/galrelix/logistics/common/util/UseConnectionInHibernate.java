/*
 * Callback that is handed a JDBC Connection and returns whatever result it computes with it.
 */
package com.galrelix.logistics.common.util;

import java.sql.Connection;

public interface UseConnectionInHibernate {
	
	public Object processInHibernateConnection(Connection con);
}

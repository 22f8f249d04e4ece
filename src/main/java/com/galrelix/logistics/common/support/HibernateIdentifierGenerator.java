/*
 * Hands out Long identifiers from a counter row in a key table, one row per target table name.
 * configure must run first, because it fixes the key table, its columns and the target name, and
 * builds the select and update SQL kept in query and update. generate passes through the
 * synchronized generateCurrent to doWorkInNewTransaction, which calls back
 * doWorkInCurrentTransaction and so getSerializableByJDBC. That method reads the counter under a
 * row lock, writes it back plus one only if it is unchanged, and returns the value it read.
 */
package com.galrelix.logistics.common.support;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.MappingException;
import org.hibernate.dialect.Dialect;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.engine.TransactionHelper;
import org.hibernate.id.Configurable;
import org.hibernate.id.IdentifierGenerationException;
import org.hibernate.id.PersistentIdentifierGenerator;
import org.hibernate.type.Type;
import org.hibernate.util.PropertiesHelper;

/**
 * Hibernate id generator that keeps a counter per table name in a key table. Each value is taken in its own
 * transaction through TransactionHelper, so the increment stays committed even if the caller's
 * transaction rolls back.
 */
public class HibernateIdentifierGenerator extends TransactionHelper implements
		PersistentIdentifierGenerator, Configurable {
	public static final String KEY_COLUMN = "keyColumn";
	public static final String TABLE = "generateTable";
	public static final String REQUIRE_PRIMARYKEY_TABLE_NAME = "reqirePrimaryKeyTableName";

	public static final String TABLE_COLUMN = "tableNameColumn";

	/**
	 * Returns DDL that creates the key table with one integer keyColumn and seeds it with a single
	 * row holding 0; it reads fields set by configure.
	 */
	public String[] sqlCreateStrings(Dialect dialect)
			throws HibernateException {
		return new String[] {
				"create table " + tableName + " ( " + keyColumn + " "
						+ dialect.getTypeName(java.sql.Types.INTEGER) + " )",
				"insert into " + tableName + " values ( 0 )" };
	}

	public String sqlDropString(Dialect dialect) throws HibernateException {
		StringBuffer sqlDropString = new StringBuffer().append("drop table ");
		// Only the two "if exists" appends depend on the dialect checks; the table name and
		// cascade string are always appended, regardless of indentation.
		if ( dialect.supportsIfExistsBeforeTableName() )
			sqlDropString.append("if exists "); 
			sqlDropString.append(tableName).append( dialect.getCascadeConstraintsString() );
			if ( dialect.supportsIfExistsAfterTableName() )
			sqlDropString.append(" if exists");
			return sqlDropString.toString();	
	}

	public String[] sqlDropStrings(Dialect dialect) throws HibernateException {
		    StringBuffer sqlDropString = new StringBuffer().append("drop table ");
		    if ( dialect.supportsIfExistsBeforeTableName() ) {
		        sqlDropString.append("if exists ");
		    }
		    sqlDropString.append(tableName).append( dialect.getCascadeConstraintsString() );
		    if ( dialect.supportsIfExistsAfterTableName() ) {
		        sqlDropString.append(" if exists");
		    }
		    return new String[]{ sqlDropString.toString() };
		}
	public Object generatorKey() {
		return tableName;
	}

	private Serializable getSerializableByCallableStatement(Connection conn,String sql) throws SQLException {
		 	
		 java.sql.CallableStatement stmt= conn.prepareCall(this.query); 
		 stmt.registerOutParameter(1, java.sql.Types.VARCHAR);
		 stmt.setString(2, this.requirePrimaryKeyTableName);
		 String result =null;
		 if(stmt==null){
			 log.info("this callablestmt is null");
		 }
		 stmt.execute();
		 result=stmt.getString(1);

		 stmt.close();
		 log.info("result 1["+result+"]");
		 // A result of "0" is taken as no counter row for the target name; any other text goes to
		 // new Long, which throws NumberFormatException on non-numeric output.
		 if("0".equals(result)){
			 throw new RuntimeException("row with name "+this.requirePrimaryKeyTableName+" is not exists in table T_BASE_KEYNAME");

		 }
		 log.info("result2["+result+"]");
		 return new Long(result);
	}
	/**
	 * Compare-and-set loop: read the counter, update it to value+1 only where it still equals the
	 * value read, and repeat from the read while no row was updated. With the row at 41 the update
	 * sets 42 and 41 is returned; the sql argument is overwritten and unused.
	 */
	private Serializable getSerializableByJDBC(Connection conn,String sql)  throws SQLException {
		int result;
        int rows;
        do {
        sql = query;
        PreparedStatement qps = conn.prepareStatement(query);
        try {
            qps.setString(1, requirePrimaryKeyTableName);
            ResultSet rs = qps.executeQuery();
            // No row for the table name means there is no counter row, so fail instead of inventing a
            // starting value.
            if ( !rs.next() ) {
			String err = "could not read a hi value - you need to populate the table: " + tableName;
			log.error(err);
			throw new IdentifierGenerationException(err);
            }
            result = rs.getInt(1);
            rs.close();
        }
        catch (SQLException sqle) {
            log.error("could not read a hi value", sqle);
            throw sqle;
        }
        finally {
            qps.close();
        }

        sql = update;
        PreparedStatement ups = conn.prepareStatement(update);
        try {
            // Binding the old value as the second parameter makes the update match nothing if
            // another writer moved the counter since the read, which sends the loop round again.
            ups.setInt(1, result + 1);
            ups.setInt(2, result);
            ups.setString(3, requirePrimaryKeyTableName);
            rows = ups.executeUpdate();
        }
        catch (SQLException sqle) {
            log.error("could not update hi value in: " + tableName, sqle);
            throw sqle;
        }
        finally {
            ups.close();
        }
    	} while ( rows==0 );
    return new Long(result);
		
	}
	public Serializable doWorkInCurrentTransaction(Connection conn, String sql)
            throws SQLException {
		return this.getSerializableByJDBC(conn, sql);
    }
	/**
	 * synchronized serializes calls on one instance within this JVM, while the row lock and the
	 * conditional update cover other instances. Narrowing to int keeps the number, since it came
	 * from getInt.
	 */
	public synchronized Serializable generateCurrent(SessionImplementor session,
			Object object) throws HibernateException {
		long result = ((Long) doWorkInNewTransaction(session)).intValue();
		return new Long(result);
	}

	public Serializable generate(SessionImplementor session, Object object)
			throws HibernateException {
		return generateCurrent(session, object);
	}
	/**
	 * Configures a fresh generator with only the target table name, a null type and the session's
	 * dialect, so table, columns and schema take configure's defaults; HibernateException comes
	 * back wrapped in RuntimeException.
	 */
	public static Serializable getIdentifier(SessionImplementor session,
			String tableName) {
		HibernateIdentifierGenerator generator = new HibernateIdentifierGenerator();
		Properties params = new Properties();
		params.setProperty(REQUIRE_PRIMARYKEY_TABLE_NAME, tableName);
		try {
			generator.configure(null, params, session.getFactory().getDialect());
			return generator.generate(session, null);
		} catch (HibernateException e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Defaults are T_BASE_KEYNAME, KEY_VALUE and KEY_TABLENAME; a missing or empty target name
	 * throws RuntimeException before any SQL is built.
	 */
	public void configure(Type type, Properties params, Dialect dialect)
			throws MappingException {
		tableName = PropertiesHelper.getString(TABLE, params,
				"T_BASE_KEYNAME");
		keyColumn = PropertiesHelper
				.getString(KEY_COLUMN, params, "KEY_VALUE");
		requirePrimaryKeyTableName = PropertiesHelper.getString(
				REQUIRE_PRIMARYKEY_TABLE_NAME, params, "");

		tableNameColumn = PropertiesHelper.getString(TABLE_COLUMN, params,
				"KEY_TABLENAME");
		
		String schemaName = params.getProperty(SCHEMA);
		

		String procedure = "F_BASE_GETINNERCODE";

		// The schema prefix is added only when a schema is given and the name has no dot: schema
		// LOG turns T_BASE_KEYNAME into LOG.T_BASE_KEYNAME, and a dotted name stays as is.
		if (schemaName != null && tableName.indexOf('.') < 0) {
			procedure = schemaName + '.' + procedure;
			tableName = schemaName + '.' + tableName;
		}
		if(this.requirePrimaryKeyTableName==null||"".equals(this.requirePrimaryKeyTableName)){
			throw new RuntimeException("reqirePrimaryKeyTableName property must be set!!!");
		}

	

		// With defaults, on a dialect whose lock hint leaves the name unchanged and whose
		// for-update string is " for update", this gives: select KEY_VALUE from T_BASE_KEYNAME
		// where KEY_TABLENAME = ? for update.
		query = "select " + keyColumn + " from "
				+ dialect.appendLockHint(LockMode.UPGRADE, tableName)
				+ " where " + tableNameColumn + " = ?"
				+ dialect.getForUpdateString();
		update = "update " + tableName + " set " + keyColumn + " = ? where "
				+ keyColumn + " = ? and " + tableNameColumn + " = ?";
		log.info("query="+query);

	}
	
	private static final Log log = LogFactory.getLog(HibernateIdentifierGenerator.class);

	private String tableName;
	private String keyColumn;

	private String query;
	private String update;
	private String tableNameColumn;

	private String requirePrimaryKeyTableName;



}

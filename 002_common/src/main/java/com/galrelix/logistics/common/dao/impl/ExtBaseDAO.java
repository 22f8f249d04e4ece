package com.galrelix.logistics.common.dao.impl;

import com.galrelix.logistics.common.dao.BaseDAO;
import com.galrelix.logistics.common.support.PreparedStatementSetter;
import com.galrelix.logistics.common.support.ResultSetCallBacker;
import com.galrelix.logistics.common.util.BacthSqlCaller;
import com.galrelix.logistics.common.util.StoreProcedureCaller;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

public class ExtBaseDAO extends BaseDAO {
	public Long getSeq( String SeqName){
		Long result=null;
		result = new Long(
				String.valueOf(super.processStoreProcedure("{ ? = call "
				+ SeqName + "() } ", new StoreProcedureCaller() {
					public Object callStoreProcedure(
							CallableStatement stmt) throws SQLException {
						stmt.registerOutParameter(1, Types.INTEGER);
						stmt.execute();
						return stmt.getObject(1);
					}
				})));
		return result;
	}

	public long checkUnique(final String sql,final Object[] args){
		long id=-1;
		id=Long.parseLong(String.valueOf(this.processQuery(sql,new PreparedStatementSetter(){
				public void setValues(PreparedStatement ps) throws SQLException {
		                for (int i=0;i<args.length;i++){
		                    ps.setObject(i+1, args[i]);
		                }
				}
			},
		        new ResultSetCallBacker(){
					public Object extractData(ResultSet rs) throws SQLException {
						long val=-1;
	                    if (rs.next())
	                        val=rs.getLong(1);
	                    return String.valueOf(val);
					}
			}
			)));
		return id;
	}

	public void updateSql(final String sql,final String[]opt){
        try{
        this.processUpdate(sql, new PreparedStatementSetter(){
			public void setValues(PreparedStatement ps) throws SQLException {
				for (int i=0;i<opt.length;i++){
					ps.setString(i+1,opt[i]);
	            }
			}
        });
        }catch (Exception e){
            log.error(new StringBuilder("SQL执行方法异常错误(updateSql):").append(e).toString());
            e.printStackTrace();
        }
    }

	@SuppressWarnings("unchecked")
	public int[] processSQL(String[] sql) {
		return (int[])this.processBatchSql(sql, new BacthSqlCaller(){
			public Object callBacthSql(Statement statement)
					throws SQLException {
				int[] ps = statement.executeBatch();
                return ps;
			}});
	}
}

/*
 * Data access for role permissions and role assignments, built on BaseDAO: each write method
 * composes a SQL string against T_ROLE_FUNCMODEL or T_USER_ROLE, escaping ids with quoteSql, and
 * runs it through BaseDAO's update or batch helpers. removeRoleRight and updateRoleRight report
 * failure as false, while deleteRoleFuncModel and deleteRoleAuthorization let exceptions propagate
 * to the caller.
 */
package com.galrelix.logistics.sample.xfile.role.dao.impl;

import com.galrelix.logistics.common.dao.BaseDAO;
import com.galrelix.logistics.common.util.BatchSqlCaller;
import com.galrelix.logistics.sample.xfile.role.dao.RoleDao;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

/**
 * 功能: 角色DAO实现
 *
 */
public class RoleDaoImpl extends BaseDAO implements RoleDao {

	/**
	 * 查询(系统模块、设置发布环境功能页面)出画面产生列表、按钮资料
	 * @param sqlStr
	 * @return
	 */
	public List getRoleModelRight(String sqlStr){
		return null;
	}

	/**
	 * 删除角色权限
	 * @param  roleId String
	 * @return boolean
	 */
	public boolean removeRoleRight(String roleId) {
		boolean result = false;
		StringBuffer strBuffer = new StringBuffer();
		// A null or empty roleId skips the delete entirely and returns false; a RuntimeException
		// from the update is printed and also yields false.
		if(roleId!=null && !"".equals(roleId)){
			strBuffer.append("delete from T_ROLE_FUNCMODEL where ROLE_ID='").append(quoteSql(roleId)).append("'");
			try {
				this.processUpdateWithoutBatch(strBuffer.toString(), null);
				result = true;
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}else
			result = false;

		return result;
	}

	/**
	 * 添加角色权限
	 * @param  roleId String
	 * @param  funcModelId String[]
	 * @return boolean
	 */
	public boolean updateRoleRight(String roleId, String[] funcModelId) {
		boolean result = false;
		// The array is sized for every id, but only ids other than "0" get an INSERT; for ids
		// {"0","5","7"} k ends at 2. A null funcModelId array throws NullPointerException here.
		String[] sqlStr = new String[funcModelId.length];
		int k=0;
		StringBuffer sqlBuffer = new StringBuffer();
		for(int i =0 ;i<funcModelId.length;i++){
			if(!funcModelId[i].equals("0")){
				sqlBuffer.setLength(0);
				sqlBuffer.append("INSERT INTO T_ROLE_FUNCMODEL( ROLE_ID,FUNC_ID) VALUES(");
				sqlBuffer.append("'").append(quoteSql(roleId)).append("','").append(quoteSql(funcModelId[i])).append("')");
				sqlStr[k] = sqlBuffer.toString();
				k++;
			}
		}

		// 跳过的"0"不生成语句,只执行已生成的k条(数组其余为null)
		sqlStr = java.util.Arrays.copyOf(sqlStr, k);
		// The result becomes true only when the whole batch runs without an exception; any failure
		// is logged and the method returns false.
		try {
			int[] msg = (int [])this.processBatchSql(sqlStr, new BatchSqlCaller() {
				public Object callBatchSql(Statement statement) throws SQLException {
					return statement.executeBatch();
				}
			});
			result = true;
		} catch (Exception e) {
			log.error("updateRoleRight failed", e);
		}

		return result;
	}
	
	/**
	 * 删除(授权)
	 * @param roleId
	 * @throws Exception 
	 */
	public void deleteRoleFuncModel(String roleId)throws Exception {
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append(" delete from T_ROLE_FUNCMODEL funcModel where funcModel.ROLE_ID='").append(quoteSql(roleId)).append("'");
		processUpdateWithoutBatch(strBuffer.toString(),null);
	}
	
	/**
	 * 删除角色授权
	 * @param roleId
	 */
	public void deleteRoleAuthorization(String roleId) throws Exception{
		StringBuffer bufferStr = new StringBuffer();
		bufferStr.append(" delete from T_USER_ROLE userRole where userRole.ROLE_ID='");
		bufferStr.append(quoteSql(roleId));
		bufferStr.append("'");
		processUpdateWithoutBatch(bufferStr.toString(),null);
	}

	// 转义SQL字符串常量中的单引号，null原样返回
	private static String quoteSql(String value) {
		// Doubling single quotes keeps the value inside the SQL literal, e.g. O'Neil becomes
		// O''Neil.
		return value == null ? null : value.replace("'", "''");
	}
}

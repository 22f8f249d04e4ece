package com.galrelix.logistics.sample.xfile.role.dao;

import com.galrelix.logistics.common.dao.DAO;

import java.util.List;

/**
 * 角色数据存储接口
 *
 */
public interface RoleDao extends DAO {
	

	/**
	 * 查询(系统模块、设置发布环境功能页面)出画面产生列表、按钮资料
	 * @param sqlStr
	 * @return
	 */
	public List getRoleModelRight(String sqlStr);
	/**
	 * 删除角色权限
	 * @param  roleId String  
	 * @return boolean  
	 */
	public boolean removeRoleRight(String roleId);
	
	/**
	 * 添加角色权限
	 * @param  roleId String  
	 * @param  nodeIds String[]
	 * @return boolean  
	 */
	public boolean updateRoleRight(String roleId, String[] nodeIds);
	
	/**
	 * 删除(授权)
	 * @param roleId
	 * @throws Exception
	 */
	public void deleteRoleFuncModel(String roleId)throws Exception ;
	
	/**
	 * 删除角色授权
	 * @param pRoleId
	 */
	
	public void deleteRoleAuthorization(String pRoleId)throws Exception ;
	
	
}

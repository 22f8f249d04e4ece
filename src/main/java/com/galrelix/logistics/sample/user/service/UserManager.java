package com.galrelix.logistics.sample.user.service;

import com.galrelix.logistics.common.service.Manager;
import com.galrelix.logistics.common.support.PageHelpBean;
import com.galrelix.logistics.sample.user.to.User;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public interface UserManager extends Manager {
	/**
	 * 新增用户User
	 * @param _oUser
	 * @return type : String
	 */
	public String  addUser(User _oUser);
	/**
	 * 修改用户User
	 * @param _oUser
	 * @return type : String
	 */
	public String  updateUser(User _oUser);
	/**
	 * 删除用户User
	 * @param _oUser
	 * @return type : String
	 */
	public String  removeUser(User _oUser);
	/**
	 * 获取所有用户
	 * @return type : List
	 */
	public List  getUsers();
	/**
	 * 根据用户id获取用户
	 * @param _nUserId
	 * @return type : User
	 */
	public User getUser(String _nUserId);
	/**
	 * 获取用户登录信息
	 * @param _oUser
	 * @return type : String
	 */
	public String getUserLoginInfo(User _oUser);
	/**
	 * 获取用户信息
	 * @param _oRequest
	 * @return type : User
	 */
	public User getUserInfo(HttpServletRequest _oRequest);
	/**
	 * 
	 * @param _sHql
	 * @param _sUserId
	 * @return type : User
	 */
	public User getUserForm(String _sHql,String _sUserId);
	/**
	 * 分页查询用户PageHelpBean
	 * @param _oPageHelpBean
	 * @return type : PageHelpBean
	 */
	public PageHelpBean getPageUserList(PageHelpBean _oPageHelpBean)   ;
	/**
	 * 根据用户编号查找用户
	 * @param _sUserCode
	 * @return type : User
	 */
	public User findUserByUserCode(String _sUserCode);
	/**
	 * 修改用户密码
	 * @param _sUserId
	 * @param _sNewPWD
	 * @param _sOldPWD
	 * @return type : String
	 */
	public String changePassword(String _sUserId, String _sNewPWD, String _sOldPWD);
}

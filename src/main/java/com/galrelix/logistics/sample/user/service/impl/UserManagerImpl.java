/*
 * Handles user accounts on top of the user DAO: adding, updating, removing and listing users,
 * login checks and password changes. Passwords are stored and compared in the form produced by
 * Encrypt.encryptPWD. User codes are uppercased both when saved and when looked up, so lookups by
 * code ignore case. Writes and checks report their outcome as message strings, though update
 * errors are rethrown; setUserDao must be called before any other method.
 */
package com.galrelix.logistics.sample.user.service.impl;

import com.galrelix.logistics.common.service.impl.BaseManager;
import com.galrelix.logistics.common.support.PageHelpBean;
import com.galrelix.logistics.sample.help.Encrypt;
import com.galrelix.logistics.sample.user.dao.UserDao;
import com.galrelix.logistics.sample.user.service.UserManager;
import com.galrelix.logistics.sample.user.to.User;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>title:UserManagerImpl</p>
 */
public class UserManagerImpl extends BaseManager implements UserManager {
	private UserDao userDao;
 
	public UserDao getUserDao() {
		return userDao;
	}

	/**
	 * Hands the same DAO to BaseManager, so the inherited helpers and this class work on one
	 * instance.
	 */
	public void setUserDao(UserDao userDao)	{
		super.setDAO(userDao);
		this.userDao = userDao;
	}
	
	public String  addUser(User _oUser){ 
		String   pwd    = _oUser.getUserPwd();
		Date     date   = new Date();
		log.info("usermagerimpl adduser");
		Encrypt newEncrypt = new Encrypt() ;
		String   msg = new StringBuilder("新增用户成功!其登入帐号为").append(_oUser.getUserCode()).toString();
		// The existence check uppercases the code itself, so "abc" collides with a stored "ABC";
		// the success message built above keeps the code as entered.
		if(this.isSaveUser(_oUser.getUserCode())){
			msg = "用户已存在!";
			return msg;
		}
		// The caller's object is changed in place: the password is encrypted, the code uppercased
		// and the creation time set, even if the save below then fails.
		_oUser.setUserPwd(newEncrypt.encryptPWD(pwd));
		_oUser.setUserCode(_oUser.getUserCode().toUpperCase());
		_oUser.setCreateTime(date) ;
		// Login type "1" forces department ADMIN, overriding whatever the caller set.
		if("1".equals(_oUser.getUserLoginType())){
			_oUser.setUserDpt("ADMIN");
		}
		log.info(_oUser) ;
		try {
			this.userDao.addObject(_oUser);
			log.info("usermagerimpl fdfdfdf ");
		} catch (Exception e) {
			log.info("add user failure");
			msg = "新增用户失败!";
		}
		log.info(msg);
		return msg;
	}
	

	public String  updateUser(User _oUser){
    	String msg = new StringBuilder("修改用户成功!其帐号为").append(_oUser.getUserCode()).toString();
    	if("1".equals(_oUser.getUserLoginType())){
    		_oUser.setUserDpt("ADMIN");
    	}
    	log.info(new StringBuilder("update user ==").append(_oUser).toString());
    	// The password is written as the object holds it; unlike addUser, nothing is encrypted
    	// here.
    	try{
    	this.userDao.updateObject(_oUser);
    	}catch (RuntimeException e) {
    		log.info("update user excepiton !!!");
    		throw e;
		}
		return msg;
	}
	

	public String  removeUser(User _oUser){ 
		String msg = new StringBuilder("删除用户成功!其Id为").append(_oUser.getUserId()).toString();
    	this.userDao.removeObject(User.class, _oUser.getUserId());
    	
		return msg;
	}
	

	public List  getUsers(){
		return this.userDao.getObjects(User.class);
	}
	
	public User getUser(String _nUserId){
		log.info(new StringBuilder("getUser ()").append(_nUserId).toString());
		return findUser(_nUserId);
	}

	/**
	 * Checks run in order: unknown code, then a mismatch against the encrypted form of the entered
	 * password, then isUse "0". Only after all three pass is "UserLoginOk" returned, and a null
	 * isUse counts as enabled.
	 */
	public String getUserLoginInfo(User _oUser){
		Encrypt newEncrypt = new Encrypt() ;
		String entryPwd = newEncrypt.encryptPWD(_oUser.getUserPwd());
		User user = this.findUserByUserCode(_oUser.getUserCode().toUpperCase());
		if(user==null)
			return "没有此用户!";
		String    password  = user.getUserPwd();
		if(!entryPwd.equals(password)){
			return "登录密码错误";
		}
		String isUse = user.getIsUse();
		if("0".equals(isUse))
			return "用户未开通!";
		
		user.getUserDpt();
	
		return "UserLoginOk";
	}
	
	/**
	 * A User cached in the session under SYSTEM_USER wins; otherwise the session's userId is
	 * loaded from the database, and a missing or empty id gives null.
	 */
	public User getUserInfo(HttpServletRequest _oRequest){
		String userId = "";
		User _oUser=null;
		if(_oRequest.getSession().getAttribute("userId")!=null)
			userId=(String)_oRequest.getSession().getAttribute("userId");
		if(_oRequest.getSession().getAttribute("SYSTEM_USER")!=null)
			_oUser=(User)_oRequest.getSession().getAttribute("SYSTEM_USER");
		else{
			if(userId==null||"".equals(userId))
				return null;
			log.info("get userInfo from database ");
			_oUser = findUser(userId);
		}	 	
		return _oUser;
	}
    
	public PageHelpBean  getPageUserList(PageHelpBean _oPageHelpBean){
		return this.userDao.getObjects(User.class, _oPageHelpBean);
	}
	
	/**
	 * Runs the caller's query with userId as its only parameter; the loop keeps the last row, and
	 * the result is null when nothing matches.
	 */
	public User getUserForm(String strHql,String userId){
    	String[] args = {userId};
        List userList = this.userDao.getObjects(strHql, args);
        User userForm = null ;
        for(int i=0;i<userList.size();i++){
        	userForm = (User)userList.get(i);
        }
		return   userForm ;	   
	}
	
	private  User findUser(String _nUserId){
		log.info(new StringBuilder("userId===").append(_nUserId).toString());
		// The id must be a decimal number string: "42" loads key 42L, while "abc" or null throws
		// NumberFormatException.
		User _oUser  =(User)this.userDao.getObject(User.class, new Long(_nUserId));
		return _oUser;
	}
	
	public  String changePassword(String _sUserId,String _sNewPWD,String _sOldPWD){
    	String msg = "修改密码成功!" ;
    	StringBuffer sql = new StringBuffer() ;
    	// A null or empty old password is rejected before any database access.
    	if(_sOldPWD==null||"".equals(_sOldPWD)){
    		msg = "oldPWDIsNotNull!";
    		return msg;
    	}
    	Encrypt newEncrypt = new Encrypt() ;
    	String encryptOldPwd = newEncrypt.encryptPWD(_sOldPWD);
    	User  oTmp = this.findUser(_sUserId);
    	log.info(new StringBuilder("user database pwd of userId[").append(_sUserId).append("]").toString());
    	// The old password is compared in encrypted form with the stored value.
    	if(!encryptOldPwd.equals(oTmp.getUserPwd())){
    		msg = "oldPWDIError!";
    		return msg;
    	}
    	newEncrypt.encryptPWD(_sOldPWD);
    	_sNewPWD = newEncrypt.encryptPWD(_sNewPWD);
    	sql.append("update ").append("EDIWEB_SYSTEM_USER")
    	.append(" set ").append("USER_PWD").append("='")
    	.append(_sNewPWD).append("'").append(" where ")
    	.append("USER_ID").append("=").append(_sUserId);
    	// The new password is saved in encrypted form through a DAO update of the loaded user.
    	oTmp.setUserPwd(_sNewPWD);
    	this.userDao.updateObject(oTmp);
		return msg;
	}
	/**
	 * 根据用户编号取用户信息
	 * @param _sUserCode
	 * @return type : User
	 */
	public User findUserByUserCode(String _sUserCode){
		User      user     = null;
		// Uppercasing matches how addUser stores codes; with several matching rows the last one is
		// returned, and with none the result is null.
		_sUserCode 	= _sUserCode.toUpperCase();
		String    hql      = "select user from  User as user where user.userCode=?";
		Object[]  obj      = new Object[1];
		obj[0]             = _sUserCode;
		List      user_list = this.userDao.getObjects(hql, obj);
        for(int i =0 ; i < user_list.size() ; i++){
            user = (User)user_list.get(i);
            log.info(new StringBuilder("longType:").append(user.getUserLoginType()).toString());
        }
        return user;
	}
	
	/**
	 * True when a user with this code exists, ignoring case.
	 */
	public boolean isSaveUser(String _nUserCode){
		boolean bool = false ;
		User    userInfo = null  ;
		userInfo = this.findUserByUserCode(_nUserCode);
		
		if(userInfo!=null)
		  bool=true;
	    return bool;
	}
	 
	 
	
	 

}

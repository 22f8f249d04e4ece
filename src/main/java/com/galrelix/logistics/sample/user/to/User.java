/*
 * Carries one user's account and profile data as a serializable bean with plain getters and
 * setters. UserManagerImpl creates, looks up and persists it, and its lookup query refers to it as
 * entity User with a userCode property. toString gives a one-line summary used in logging.
 */
package com.galrelix.logistics.sample.user.to;

import java.io.Serializable;
import java.util.Date;

public class User implements Serializable {
	/**
	 * Declared explicitly so the serialization identity does not change when fields are added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Database key; UserManagerImpl converts string ids to Long before loading.
	 */
	private Long userId;

	/**
	 * Login code, saved and searched uppercased by UserManagerImpl, so "abc" and "ABC" name the
	 * same user.
	 */
	private String userCode;

	private String userName;

	/**
	 * After addUser or changePassword this holds the Encrypt.encryptPWD result, and login compares
	 * encrypted input against it.
	 */
	private String userPwd;
	
	private String userPwd2;

	private Long attachmentid;

	private Date birthday;

	private String certificate;

	/**
	 * Set by addUser to the time of the add call.
	 */
	private Date createTime;

	private String EMail;

	private String isModifyPwd;

	/**
	 * The value "0" makes login fail as not enabled; any other value, including null, allows it.
	 */
	private String isUse;

	private String mobile;

	/**
	 * Forced to ADMIN when userLoginType is "1" on add or update.
	 */
	private String userDpt;

	private String userDuty;

	/**
	 * Only the value "1" is acted on by the service code.
	 */
	private String userLoginType;

	private String userSex;

	private String userTel;

	private String workUnit;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getAttachmentid() {
		return attachmentid;
	}

	public void setAttachmentid(Long attachmentid) {
		this.attachmentid = attachmentid;
	}

	public String getCertificate() {
		return certificate;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	public String getEMail() {
		return EMail;
	}

	public void setEMail(String email) {
		EMail = email;
	}

	public String getIsModifyPwd() {
		return isModifyPwd;
	}

	public void setIsModifyPwd(String isModifyPwd) {
		this.isModifyPwd = isModifyPwd;
	}

	public String getIsUse() {
		return isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUserDpt() {
		return userDpt;
	}

	public void setUserDpt(String userDpt) {
		this.userDpt = userDpt;
	}

	public String getUserDuty() {
		return userDuty;
	}

	public void setUserDuty(String userDuty) {
		this.userDuty = userDuty;
	}

	public String getUserLoginType() {
		return userLoginType;
	}

	public void setUserLoginType(String userLoginType) {
		this.userLoginType = userLoginType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getUserTel() {
		return userTel;
	}

	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}

	public String getWorkUnit() {
		return workUnit;
	}

	public void setWorkUnit(String workUnit) {
		this.workUnit = workUnit;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	/**
	 * Leaves out userPwd and userPwd2, so logging a User, as addUser does, prints no password.
	 */
	public String toString(){
		StringBuffer sf = new StringBuffer();
		sf.append("userId=").append(String.valueOf(userId));
		sf.append(",userCode=").append(userCode);
		sf.append(",userName=").append(userName);
		sf.append(",userDpt=").append(userDpt);
		sf.append(",userDuty=").append(userDuty);
		sf.append(",userLoginType=").append(userLoginType);
		sf.append(",userSex=").append(userSex);
		sf.append(",createTime=").append(createTime);
		sf.append(",isUse=").append(isUse);
		sf.append(",userTel=").append(userTel);
		sf.append(",mobile=").append(mobile);
		sf.append(",birthday=").append(birthday);
		sf.append(",EMail=").append(EMail);
		sf.append(",workUnit=").append(workUnit);
		sf.append(",mobile=").append(mobile);
		sf.append(",mobile=").append(mobile);
		sf.append(",mobile=").append(mobile);
		return   sf.toString();
	}
 

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserPwd2() {
		return userPwd2;
	}

	public void setUserPwd2(String userPwd2) {
		this.userPwd2 = userPwd2;
	}
}

/*
 * Holds the fields of a role record, plus an uploaded file and a file path, as a serializable bean
 * with plain getters and setters. Equality, hash code and ordering all rest on only the role id
 * and the role name, so two roles with the same id and name count as equal whatever their other
 * fields hold. The string form is built by reflection over the object's fields.
 */
package com.galrelix.logistics.sample.xfile.role.to;

import com.galrelix.logistics.common.support.FileUploadHelpBean;

import java.io.Serializable;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 基本对象
 * 
 * 
 *
 */
public abstract class BaseRole  implements Comparable,Serializable{

    private Long roleId;
    
    private String company; //公司
    
    private String roleName; //名称
    
    private String sysType; //对应系统
    
    private String parentRoleId;//父节点
    
    private String roleEnable;//是否启用
    
    private String roleResume; //说明
    
    private String levelType;//节点方式
    
    /**
     * A primitive int, so it reads 0 rather than null until it is set.
     */
    private int userCounts;//用户数

    private FileUploadHelpBean file;
    
    private String filePath;
    
	/** default constructor */
    public BaseRole() {
    }

    /** constructor with fields */
    public BaseRole(String  roleName, String sysType, String parentRoleId,String  roleEnable,String  roleResume) {
        // Only these five fields are set here; roleId, company, levelType, userCounts and the file
        // fields keep their defaults.
        this.roleName = roleName;
        this.sysType = sysType;
        this.parentRoleId = parentRoleId;
        this.roleEnable =roleEnable;
        this.roleResume = roleResume;
    }

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getSysType() {
		return sysType;
	}

	public void setSysType(String sysType) {
		this.sysType = sysType;
	}



	public String getRoleEnable() {
		return roleEnable;
	}

	public void setRoleEnable(String roleEnable) {
		this.roleEnable = roleEnable;
	}

	public String getRoleResume() {
		return roleResume;
	}

	public void setRoleResume(String roleResume) {
		this.roleResume = roleResume;
	}


	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (!(obj instanceof BaseRole)) {
			return false;
		} else {
			TRole other = (TRole) obj;

			EqualsBuilder eb = new EqualsBuilder();
			// Both id and name must match, with two nulls counting as equal; e.g. id 5 named
			// "admin" equals another id 5 named "admin".
			return eb.append(roleId, other.getRoleId()).
				append(roleName, other.getRoleName()).
				isEquals();
		}
	}
	
	/**
	 * 计算哈希值
	 */
	@Override
	public int hashCode() {
		// Appends the same two fields that equals compares, so equal roles always get equal
		// hashes.
		HashCodeBuilder hcb = new HashCodeBuilder(-528253723,
				-475504089);
		return hcb.append(roleId).append(roleName).toHashCode();
	}
	
	/**
	 * 比较大小
	 */
	public int compareTo(Object obj) {
		// Stays -1 when the argument is null or of an incompatible class, so this role then
		// reports itself as the smaller one.
		int res = -1;
		
		// Accepts only an argument whose class is this object's class or a subclass of it.
		if ((obj != null) && getClass().isAssignableFrom(obj.getClass())) {
			BaseRole s = (BaseRole) obj;
			CompareToBuilder cb = new CompareToBuilder();
			// Compares by id first and by name only on a tie, with null ordered before non-null;
			// e.g. id 3 sorts before id 7 whatever the names are.
			res = cb.append(roleId, s.getRoleId()).
					append(roleName, s.getRoleName()).
					toComparison();
		}
		
		return res;
	}
	/** 
	 * 通过反射输出全部字段
	 */
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	public String getParentRoleId() {
		return parentRoleId;
	}

	public void setParentRoleId(String parentRoleId) {
		this.parentRoleId = parentRoleId;
	}

	public String getLevelType() {
		return levelType;
	}

	public void setLevelType(String levelType) {
		this.levelType = levelType;
	}

	public int getUserCounts() {
		return userCounts;
	}

	public void setUserCounts(int userCounts) {
		this.userCounts = userCounts;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public FileUploadHelpBean getFile() {
		return file;
	}

	public void setFile(FileUploadHelpBean file) {
		this.file = file;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	
}

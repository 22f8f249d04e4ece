/*
 * Displaytag decorator whose getters render role columns from the current row's TRole: parent ids
 * are trimmed and shortened, level types become yes/no text, role names are colored by level, and
 * role text passes through escapeHtml before it is placed in HTML.
 */
package com.galrelix.logistics.sample.xfile.role.displaytag;

import com.galrelix.logistics.sample.xfile.role.to.TRole;

import org.displaytag.decorator.TableDecorator;

/**
 * 角色列表Displaytag装饰器：去空值、截断过长内容、显示中文状态
 *
 */
public class RoleListDecorator extends TableDecorator {

	/**
	 * 父角色ID，超过18个字符时截断显示
	 * @return
	 */
	public String getParentRoleId() {
		TRole role = (TRole)getCurrentRowObject();
		String temp = "";
		if (role.getParentRoleId() != null) {
			// Length is checked after trimming: a 20-character id shows its first 18 characters
			// plus "...", with the full id kept in the title tooltip.
			if(role.getParentRoleId().trim().length()>18){
				return "<div title='"+escapeHtml(role.getParentRoleId().trim())+"'>" + escapeHtml(role.getParentRoleId().trim().substring(0,18))  + "...</div>";
			}else{
				return escapeHtml(role.getParentRoleId().trim());
			}
		}
		return temp;
	}
	
	public String getLevelType(){
		TRole role = (TRole)getCurrentRowObject();
		String tempEnable = ""; 
		// Only level types "2" and "4" show 是; any other value, including null, shows 否.
		if("2".equals(role.getLevelType()) || "4".equals(role.getLevelType())){
			tempEnable = "是";
		}else{
			tempEnable = "否";
		}
		return tempEnable;
	}
	
	public String getRoleName(){
		TRole role = (TRole)getCurrentRowObject();
		String tempName = escapeHtml(role.getRoleName());
		// Levels "0", "1" and "2" get red, blue and dark grey bold names; any other level keeps
		// the plain escaped name, which stays null for a null name.
		if("0".equals(role.getLevelType())){
			tempName = "<font color='#FF0000'><b>"+escapeHtml(role.getRoleName())+"</b></font>" ;
		}
		
		if("1".equals(role.getLevelType())){
			tempName = "<font color='#0000FF'><b>"+escapeHtml(role.getRoleName())+"</b></font>" ;
		}
		
		if("2".equals(role.getLevelType())){
			tempName = "<font color='#333333'><b>"+escapeHtml(role.getRoleName())+"</b></font>" ;
		}
		return tempName;
	}

	// 转义嵌入HTML中的文本，null原样返回
	private static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		// The ampersand is replaced first so the ampersands introduced by the later entities are
		// not escaped a second time.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("'", "&#39;").replace("\"", "&quot;");
	}
}

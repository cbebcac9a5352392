/*
 * String names for the role events that can be reported: role creation, role login and level up.
 */
package com.gartavia.utils;

public class JuHeConstants {
	// 角色数据上报的事件类型
	public static final String JUHE_DATA_CREATE_ROLE = "createRole";
	public static final String JUHE_DATA_ROLE_LOGIN = "roleLogin";
	public static final String JUHE_DATA_ROLE_LEVELUP = "roleLevelUp";
}

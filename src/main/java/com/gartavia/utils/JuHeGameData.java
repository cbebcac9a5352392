/*
 * Role snapshot that JuHeSdk.doJuHeSubmitGameData passes, together with an event type, to the
 * channel container. Every field is a string and stays null until its setter runs; only serverId
 * has a getter here.
 */
package com.gartavia.utils;

/**
 * 上报的角色数据
 */
public class JuHeGameData {
	/**
	 * Stored as plain text, with no date or number parsing done here.
	 */
	private String roleCreateTime;
	private String roleId;
	private String roleLevel;
	private String roleName;
	private String serverId;
	private String serverName;

	public void setRoleCreateTime(String roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
}

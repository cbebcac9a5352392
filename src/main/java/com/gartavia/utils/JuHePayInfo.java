/*
 * Payment request that the game fills and JuHeSdk.doJuHePay passes on to the channel container.
 * Every field is a string, price and quantity included, and nothing in this class checks or
 * converts any value. The game does not supply juHeOrderId itself: doJuHePay overwrites it with
 * cpOrderId just before calling the channel, so the two are equal whenever the container receives
 * the object from there.
 */
package com.gartavia.utils;

/**
 * 游戏的支付信息
 */
public class JuHePayInfo {
	/**
	 * Whatever a caller sets here is replaced inside doJuHePay before the channel sees it.
	 */
	private String juHeOrderId;
	private String cpOrderId;
	private String productId;
	private String productName;
	private String productDesc;
	/**
	 * Stored as text with no parsing, so a malformed price passes through untouched to the
	 * channel.
	 */
	private String productPrice;
	private String productNumber;
	private String extra;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String serverId;
	private String serverName;

	public String getJuHeOrderId() {
		return juHeOrderId;
	}

	public void setJuHeOrderId(String juHeOrderId) {
		this.juHeOrderId = juHeOrderId;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getProductNumber() {
		return productNumber;
	}

	public void setProductNumber(String productNumber) {
		this.productNumber = productNumber;
	}

	/**
	 * There is a setter but no getter, so this value cannot be read back through this class.
	 */
	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
}

/*
 * Holds one channel payment order as plain strings: the game's order id, payer account and
 * platform id, product, role and server. Every field starts null and changes only through its
 * setter, and nothing is parsed or checked, so price and quantity stay text. Getters exist only
 * for cpOrderId, account, platformId, productId and serverId, so the other values can be stored
 * but not read back through this class.
 */
package cn.zenvomex.littlesdk.imp.middle.data;

/**
 * 渠道支付的订单信息
 */
public class ShiHeYiPayInfo {
	private String cpOrderId;
	private String extra;
	private String account;
	private String platformId;
	private String productDesc;
	private String productId;
	private String productName;
	/**
	 * Kept as text exactly as given, so "9.99" and "999" are both stored unchanged.
	 */
	private String productPrice;
	private String productNumber;
	private String roleId;
	private String roleLevel;
	private String roleName;
	private String serverId;
	private String serverName;

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPlatformId() {
		return platformId;
	}

	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public void setProductNumber(String productNumber) {
		this.productNumber = productNumber;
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

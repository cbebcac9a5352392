/*
 * Result of a role data report; JuHeSdk passes it to the container together with the event type.
 */
package com.gartavia.callback;

/**
 * 角色数据上报结果回调
 */
public interface OnRoleLoginCallBack {
	public void onRoleLoginSuccess(String message);

	public void onRoleLoginFailed(String message);
}

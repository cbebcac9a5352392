/*
 * Serves both logout and account switch in IContainer; JuHeSdk passes it through unchanged.
 */
package com.gartavia.callback;

/**
 * 注销结果回调
 */
public interface OnLogoutCallBack {
	public void onLogoutSuccess(String message);

	public void onLogoutFailed(String message);
}

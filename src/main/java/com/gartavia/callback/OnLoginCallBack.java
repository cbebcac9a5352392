/*
 * Game-facing login callback; doJuHeLogin sends success as a filled JuHeUserInfo and passes
 * channel failure codes through unchanged.
 */
package com.gartavia.callback;

import com.gartavia.utils.JuHeUserInfo;

/**
 * 游戏的登录结果回调
 */
public interface OnLoginCallBack {
	public void onLoginSuccess(JuHeUserInfo userInfo);

	public void onLoginFailed(String code, String message, String extra);

	public void onLogoutSuccess(String message);
}

/*
 * Channel login result; JuHeSdk.doJuHeLogin turns a success's ChannelUserInfo into the
 * JuHeUserInfo the game receives.
 */
package com.gartavia.callback;

import com.gartavia.utils.ChannelUserInfo;

/**
 * 渠道的登录结果回调
 */
public interface OnChannelLoginCallback {
	public void onLoginSuccess(ChannelUserInfo info);

	public void onLoginFailed(String code, String message, String extra);
}

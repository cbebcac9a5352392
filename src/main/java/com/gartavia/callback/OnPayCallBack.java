/*
 * JuHeSdk.doJuHePay hands this straight to the container, so channel results reach the game
 * unchanged.
 */
package com.gartavia.callback;

/**
 * 支付结果回调
 */
public interface OnPayCallBack {
	public void onPaySuccess(String message);

	public void onPayFailed(String errorCode, String errorMsg, String extra);
}

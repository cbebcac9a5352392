/*
 * Receives a Google payment outcome: success info, or error id, message and extra.
 */
package cn.zenvomex.littlesdk.interfaces;

/**
 * 谷歌支付的回调
 */
public interface OnShyGooglePayCallBack {
	public void onPaySuccess(String info);

	public void onPayFailed(String errorId, String errorMsg, String extra);
}

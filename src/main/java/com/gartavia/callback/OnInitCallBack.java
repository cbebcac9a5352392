/*
 * On success JuHeSdk discards the channel's JSON and reports only channel_sdk_version; failures
 * pass through unchanged.
 */
package com.gartavia.callback;

import org.json.JSONObject;

/**
 * 初始化结果回调
 */
public interface OnInitCallBack {
	public void onInitSuccess(JSONObject result);

	public void onInitFailed(String code, String message, String extra);
}

/*
 * JuHeSdk.doJuHeAppExit passes this unchanged to the container's doChannelAppExit.
 */
package com.gartavia.callback;

/**
 * 退出回调：渠道有退出界面时 ChannelSDKExit，否则由游戏弹出退出框 GameExit
 */
public interface OnAppExitCallBack {
	public void ChannelSDKExit();

	public void GameExit();
}

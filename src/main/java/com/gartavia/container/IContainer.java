/*
 * Everything JuHeSdk needs from a channel: its SDK version, init, login, logout, account switch,
 * floating button and game center, pay, role data reporting, exit, and a hook for each Activity
 * lifecycle event the game forwards. JuHeSdk holds a single implementation and forwards most of
 * its calls here one to one. Every operation returns void and reports its outcome only through the
 * callback object passed in, so an implementation is free to answer later, after the call has
 * returned.
 */
package com.gartavia.container;

import android.app.Activity;
import android.content.Intent;

import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.callback.OnRoleLoginCallBack;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;

/**
 * 渠道容器：JuHeSdk 通过它调用渠道 SDK
 */
public interface IContainer {
	public String getChannelSdkVersion();

	/**
	 * JuHeSdk stores the same activity as its current activity before making this call.
	 */
	public void doChannelInit(Activity activity, OnInitCallBack callBack);

	public void doChannelLogin(OnChannelLoginCallback lcb);

	public void doChannelLogout(OnLogoutCallBack callBack);

	public void doChannelSwitchAccount(OnLogoutCallBack callBack);

	public void doChannelShowFloat();

	public void doChannelShowFloat(Activity activity);

	public void doChannelHideFloat();

	public void doChannelShowGameCenter();

	/**
	 * By the time this runs from JuHeSdk.doJuHePay, payInfo's juHeOrderId has already been set
	 * equal to its cpOrderId.
	 */
	public void doChannelPay(JuHePayInfo payInfo, OnPayCallBack pcb);

	public void doChannelSubmitGameData(JuHeGameData gameData, String eventType, OnRoleLoginCallBack rlcb);

	public void doChannelAppExit(OnAppExitCallBack callBack);

	/**
	 * The hooks from here down receive only the events JuHeSdk forwards from the game's own
	 * Activity callbacks.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data);

	public void onNewIntent(Intent intent);

	public void onStart();

	public void onRestart();

	public void onResume();

	public void onPause();

	public void onStop();

	public void onDestroy();

	public void onBackPressed();
}

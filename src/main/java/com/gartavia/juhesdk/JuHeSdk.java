/*
 * Game-facing singleton around the one ShiHeYi channel container: init, login, pay, role data,
 * logout, exit and floating button calls go to the container, and the host Activity's lifecycle
 * callbacks are forwarded so the channel sees them. Init and login wrap the caller's callback to
 * reshape results, while pay, role data, logout and exit pass the caller's callback straight
 * through. Login reads channel id and name from assets/juhe_config.xml through the Activity stored
 * by doJuHeInit; before init that Activity is null, readXmlMsg fails inside its try block, and
 * both values come back as empty strings.
 */
package com.gartavia.juhesdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLoginCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.callback.OnRoleLoginCallBack;
import com.gartavia.container.IContainer;
import com.gartavia.container.JuHeSdkContainer_ShiHeYi;
import com.gartavia.utils.ChannelUserInfo;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.gartavia.utils.JuHeUserInfo;
import com.gartavia.utils.JuHeXmlTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚合 SDK：把游戏的调用和 Activity 的生命周期交给唯一的渠道容器
 */
public class JuHeSdk {

	/**
	 * Created on the first getInstance call and then reused for the rest of the process.
	 */
	private static JuHeSdk instance;
	/**
	 * The channel is fixed when the singleton is built; nothing here can swap it afterwards.
	 */
	private IContainer container = new JuHeSdkContainer_ShiHeYi();
	/**
	 * Set only by doJuHeInit and read back by login; it stays null until init has run.
	 */
	private Activity currentActivity;

	public static JuHeSdk getInstance() {
		if (instance == null) {
			instance = new JuHeSdk();
		}
		return instance;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void doJuHeInit(Activity activity, final OnInitCallBack callBack) {
		// 渠道初始化时会读取 getCurrentActivity()
		currentActivity = activity;
		container.doChannelInit(activity, new OnInitCallBack() {

			@Override
			public void onInitSuccess(JSONObject result) {
				// The channel's own result object is dropped, so the game sees only
				// channel_sdk_version.
				JSONObject info = new JSONObject();
				// If the put fails, info is sent empty, and success is still reported to the game.
				try {
					info.put("channel_sdk_version", container.getChannelSdkVersion());
				} catch (JSONException e) {
				}
				callBack.onInitSuccess(info);
			}

			@Override
			public void onInitFailed(String code, String message, String extra) {
				callBack.onInitFailed(code, message, extra);
			}
		});
	}

	public void doJuHeLogin(final OnLoginCallBack callBack) {
		container.doChannelLogin(new OnChannelLoginCallback() {

			@Override
			public void onLoginSuccess(ChannelUserInfo info) {
				// The game-facing record: code "0" and msg "login success" mark success, and
				// failures never build one.
				JuHeUserInfo userInfo = new JuHeUserInfo();
				userInfo.setCode("0");
				userInfo.setMsg("login success");
				// Read from the assets file on every login, so an edited file takes effect on the
				// next login without a restart.
				userInfo.setChannel_id(JuHeXmlTools.readXmlMsg(currentActivity, "juhe_config.xml", "JuHe_ChannelId"));
				userInfo.setChannel_name(JuHeXmlTools.readXmlMsg(currentActivity, "juhe_config.xml", "JuHe_ChannelName"));
				userInfo.setChannel_userid(info.getChannel_userid());
				// The channel user id fills both id fields, and the channel username fills both
				// the username and the nickname.
				userInfo.setJuhe_userid(info.getChannel_userid());
				userInfo.setJuhe_username(info.getChannel_username());
				userInfo.setJuhe_nickname(info.getChannel_username());
				userInfo.setJuhe_token(info.getChannel_token());
				callBack.onLoginSuccess(userInfo);
			}

			@Override
			public void onLoginFailed(String code, String message, String extra) {
				callBack.onLoginFailed(code, message, extra);
			}
		});
	}

	public void doJuHePay(JuHePayInfo payInfo, OnPayCallBack callBack) {
		// 没有聚合订单服务器：聚合订单号即游戏的订单号
		payInfo.setJuHeOrderId(payInfo.getCpOrderId());
		// The caller's callback is handed on unwrapped, so channel pay results reach the game as
		// the channel sends them.
		container.doChannelPay(payInfo, callBack);
	}

	public void doJuHeSubmitGameData(JuHeGameData gameData, String eventType, OnRoleLoginCallBack callBack) {
		container.doChannelSubmitGameData(gameData, eventType, callBack);
	}

	public void doJuHeLogout(OnLogoutCallBack callBack) {
		container.doChannelLogout(callBack);
	}

	public void doJuHeAppExit(OnAppExitCallBack callBack) {
		container.doChannelAppExit(callBack);
	}

	public void doJuHeShowFloat() {
		container.doChannelShowFloat();
	}

	public void doJuHeHideFloat() {
		container.doChannelHideFloat();
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 渠道没有需要动态申请的权限
		Log.d("kxd", "JuHeSdk onRequestPermissionsResult " + requestCode);
	}

	/**
	 * Each lifecycle hook below forwards straight to the container, so the channel gets only the
	 * events the game forwards here.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		container.onActivityResult(requestCode, resultCode, data);
	}

	public void onNewIntent(Intent intent) {
		container.onNewIntent(intent);
	}

	public void onStart() {
		container.onStart();
	}

	public void onRestart() {
		container.onRestart();
	}

	public void onResume() {
		container.onResume();
	}

	public void onPause() {
		container.onPause();
	}

	public void onStop() {
		container.onStop();
	}

	public void onDestroy() {
		container.onDestroy();
	}

	public void onBackPressed() {
		container.onBackPressed();
	}
}

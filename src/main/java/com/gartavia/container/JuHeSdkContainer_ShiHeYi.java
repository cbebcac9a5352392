/*
 * Adapts the LittleSDK channel to the JuHe container interface, so the JuHe layer drives init,
 * login, pay and role data through one object. doChannelInit must run first, because it stores the
 * activity that later LittleSDK calls use and reads the screen orientation. doChannelLogin
 * registers this object as the LittleSDK login callback, and result() parses the login JSON into
 * fields. doChannelPay and the role-login branch of doChannelSubmitGameData then read those
 * fields, so before a successful login they send empty strings. Logout, exit and most lifecycle
 * hooks report success at once or do nothing.
 */
package com.gartavia.container;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import cn.zenvomex.littlesdk.LittleSDK;
import cn.zenvomex.littlesdk.imp.middle.data.ShiHeYiPayInfo;
import cn.zenvomex.littlesdk.interfaces.OnShyGooglePayCallBack;
import cn.zenvomex.littlesdk.interfaces.SecondLoginCallBack;
import cn.zenvomex.littlesdk.interfaces.ShyCallBack;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.callback.OnRoleLoginCallBack;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.utils.ChannelUserInfo;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.gartavia.utils.JuHeXmlTools;

import org.json.JSONException;
import org.json.JSONObject;

public class JuHeSdkContainer_ShiHeYi implements IContainer, ShyCallBack {

	private Activity activity;
	private JuHeGameData gameData;
	private OnChannelLoginCallback lcb;
	private OnPayCallBack pcb;
	/**
	 * Passed to LittleSDK.login; set once from the config file in doChannelInit.
	 */
	private boolean isLandScape = false;
	private String user_id = "";
	private String Account = "";
	private String PlatformID = "";
	private String apkId = "";
	private String Password = "";
	private String Token = "";
	private String AccountName = "";
	private String Json = "";
	private String sku = "";
	private String orderNum = "";
	private String productPrice = "";
	private String google_Pay_Token;
	private IabHelper mHelper;
	private static final int RC_REQUEST = 10001; // 内购的请求码
	
	@Override
	public String getChannelSdkVersion() {
		// Fixed string; it does not query LittleSDK for a version.
		return "1.0.0";
	}

	@Override
	public void doChannelInit(Activity activity,
			final OnInitCallBack callBack) {
		this.activity = activity;
		Log.d("kxd", "do ShiHeYi init");

		// Reads from the activity JuHeSdk holds as current, not from the activity passed in.
		String Landscape = JuHeXmlTools.readXmlMsg(JuHeSdk.getInstance()
				.getCurrentActivity(), "juhe_config.xml", "JuHe_Landscape");
		// Only the exact text "false" selects portrait; any other value, such as "true" or "0",
		// selects landscape.
		if (Landscape.equals("false")) {
			isLandScape = false;
		} else {
			isLandScape = true;
		}

		LittleSDK.init(activity, false);
		// Success is reported right after LittleSDK.init returns, with no payload and no separate
		// failure path.
		callBack.onInitSuccess(null);
	}

	@Override
	public void doChannelLogin(OnChannelLoginCallback lcb) {
		this.lcb = lcb;
		Log.d("kxd", "do ShiHeYi login");
		// 调用渠道登录接口，结果在 result(String) 中返回
		LittleSDK.login(activity, isLandScape, this);
	}

	@Override
	public void result(String message) {
		// A null or empty message is treated as a failed login with code "-3".
		if (message != null && message.length() > 0) {
			try {
				// getString throws if any of the eight keys is missing, so all eight must be
				// present for login to succeed.
				JSONObject jo = new JSONObject(message);
				user_id = jo.getString("user_id");
				Account = jo.getString("Account");
				PlatformID = jo.getString("PlatformID");
				apkId = jo.getString("apkId");
				Password = jo.getString("Password");
				Token = jo.getString("Token");
				AccountName = jo.getString("AccountName");
				Json = jo.getString("Json");
				Log.d("kxd", "user_id = " + user_id);
				Log.d("kxd", "Account = " + Account);
				Log.d("kxd", "PlatformID = " + PlatformID);
				Log.d("kxd", "Password = ***");
				Log.d("kxd", "apkId = " + apkId);
				Log.d("kxd", "AccountName = " + AccountName);
				Log.d("kxd", "Token = ***");
				Log.d("kxd", "Json = " + Json);

				ChannelUserInfo info = new ChannelUserInfo();
				// The token given to JuHe is the "Json" value, not "Token", and both the user id
				// and the user name take user_id.
				info.setChannel_deviceid("ShiHeYisdk");
				// 用户身份令牌
				info.setChannel_token(Json);
				// 用户id
				info.setChannel_userid(user_id);
				// 用户名
				info.setChannel_username(user_id);
				// lcb is the callback stored by the latest doChannelLogin call; result() has no
				// other way to report.
				lcb.onLoginSuccess(info);

			} catch (JSONException e) {
				e.printStackTrace();
				lcb.onLoginFailed("-3", "channel ShiHeYisdk login failed",
						"-3");
			}
		} else {
			lcb.onLoginFailed("-3", "channel ShiHeYisdk login failed", "-3");
		}
	}

	@Override
	public void doChannelLogout(OnLogoutCallBack callBack) {
		Log.d("kxd", "do ShiHeYi logout");

		String retMsg = "channel ShiHeYisdk logout";
		// Reports success without calling into LittleSDK, so the channel session is not ended
		// here.
		callBack.onLogoutSuccess(retMsg);
	}

	@Override
	public void doChannelShowFloat() {
		Log.d("kxd", "do ShiHeYi ShowFloat");
	}

	@Override
	public void doChannelHideFloat() {
		Log.d("kxd", "do ShiHeYi HideFloat");
	}

	@Override
	public void doChannelPay(JuHePayInfo payInfo,
			final OnPayCallBack pcb) {
		Log.d("kxd", "do ShiHeYi Pay");
		// 调用渠道充值接口

		ShiHeYiPayInfo payinfo = new ShiHeYiPayInfo();
		// The JuHe order id fills both the CP order id and the extra field, so the channel can
		// echo it back.
		payinfo.setCpOrderId(payInfo.getJuHeOrderId());
		payinfo.setExtra(payInfo.getJuHeOrderId());
		// Account and PlatformID come from the last login result; before login they are empty
		// strings.
		payinfo.setAccount(Account);
		payinfo.setPlatformId(PlatformID);
		payinfo.setProductDesc(payInfo.getProductDesc());
		payinfo.setProductId(payInfo.getProductId());
		payinfo.setProductName(payInfo.getProductName());
		payinfo.setProductPrice(payInfo.getProductPrice());
		payinfo.setProductNumber(payInfo.getProductNumber());
		payinfo.setRoleId(payInfo.getRoleId());
		payinfo.setRoleLevel(payInfo.getRoleLevel());
		payinfo.setRoleName(payInfo.getRoleName());
		payinfo.setServerId(payInfo.getServerId());
		payinfo.setServerName(payInfo.getServerName());
		
		// Both payment outcomes are passed to the JuHe callback unchanged.
		LittleSDK.startGooglePay(activity, payinfo, new OnShyGooglePayCallBack() {
			
			@Override
			public void onPaySuccess(String info) {
				pcb.onPaySuccess(info);
			}
			
			@Override
			public void onPayFailed(String errorId, String errorMsg, String string) {
				pcb.onPayFailed(errorId, errorMsg, string);
			}
		});
	}

	@Override
	public void doChannelSubmitGameData(JuHeGameData gameData,
			String eventType, final OnRoleLoginCallBack rlcb) {
		Log.d("kxd", "do ShiHeYi SubmitGameData " + eventType);

		this.gameData = gameData;

		// Role creation and level-up succeed at once, without contacting the channel.
		if (eventType.equals(JuHeConstants.JUHE_DATA_CREATE_ROLE)) {
			rlcb.onRoleLoginSuccess("succeed");
		} else if (eventType.equals(JuHeConstants.JUHE_DATA_ROLE_LEVELUP)) {
			rlcb.onRoleLoginSuccess("succeed");
		} else if (eventType.equals(JuHeConstants.JUHE_DATA_ROLE_LOGIN)) {
			// Role login performs LittleSDK's second login with AccountName (not Account), the
			// stored Password and PlatformID, and the server id of this game data. Event types
			// other than these three never invoke rlcb.
			LittleSDK.secondLogin(activity, AccountName, Password, PlatformID, gameData.getServerId(), new SecondLoginCallBack() {
				
				@Override
				public void success(String msg) {
					rlcb.onRoleLoginSuccess(msg);
				}
				
				@Override
				public void fail(String msg) {
					rlcb.onRoleLoginFailed(msg);
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards results so LittleSDK can finish flows it started with startActivityForResult,
		// such as payment.
		LittleSDK.onresult(requestCode, resultCode, data);
		Log.d("kxd", "container onActivityResult");
	}

	@Override
	public void doChannelShowGameCenter() {
	}

	@Override
	public void doChannelSwitchAccount(OnLogoutCallBack callBack) {
	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStop() {
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void onDestroy() {
	}

	// 启动market
	public void launchMarket(Activity activity) {
		Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
		Intent myApp = new Intent(Intent.ACTION_VIEW, uri);
		try {
			activity.startActivity(myApp);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, " unable to find market app",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onRestart() {

	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void doChannelAppExit(OnAppExitCallBack callBack) {
		// Exits straight away; the channel shows no exit dialog.
		callBack.GameExit();
	}

	@Override
	public void doChannelShowFloat(Activity activity) {
		
	}

}

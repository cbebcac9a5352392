/*
 * Static entry point for the host game. init fills CommonUtils and ShyConstants and starts the
 * Facebook SDK, so it belongs before the other calls, which read those values. Every other method
 * forwards to the single ISDKApi held by SDKLoader. Login, secondLogin, payment, sharing and
 * onresult therefore all work on the same GGodSdkImp state.
 */
package cn.zenvomex.littlesdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.zenvomex.littlesdk.imp.middle.common.CommonUtils;
import cn.zenvomex.littlesdk.imp.middle.common.ShyConstants;
import cn.zenvomex.littlesdk.imp.middle.data.ShiHeYiPayInfo;
import cn.zenvomex.littlesdk.interfaces.InnerCallback;
import cn.zenvomex.littlesdk.interfaces.OnShyGooglePayCallBack;
import cn.zenvomex.littlesdk.interfaces.SecondLoginCallBack;
import cn.zenvomex.littlesdk.interfaces.ShyCallBack;

import com.facebook.FacebookSdk;

public class LittleSDK {

	// 登录方法
	public static void login(Activity a, boolean status, ShyCallBack back) {
		// The implementation stores the activity and callback and opens ContainerActivity, so the
		// outcome reaches back later rather than on return.
		SDKLoader.instance().getSDK().login(a, status, back);
	}

	/**
	 * 用账号、密码、平台ID登录指定服务器
	 */
	public static void secondLogin(Activity a, String account,
			String password, String platformId, String serverNo, SecondLoginCallBack b) {
		SDKLoader.instance().getSDK()
				.secondLogin(a, account, password, platformId, serverNo, b);
	}

	/**
	 * 开始谷歌支付
	 * 
	 * @param activity
	 *            当前
	 */
	public static void startGooglePay(Activity activity,
			ShiHeYiPayInfo payinfo, OnShyGooglePayCallBack gcb) {
		// Payment is asynchronous: an order request, then billing, then a server notification; gcb
		// receives the outcome at the end of that chain.
		SDKLoader.instance().getSDK().startGooglePay(activity, payinfo, gcb);
	}

	/**
	 * onActivityResult的回调 Facebook，google的onActivityResult的回调结果
	 * 
	 * @param requestCode
	 *            requestcode
	 * @param resultCode
	 *            resultcode
	 * @param data
	 *            intent
	 */
	public static void onresult(int requestCode, int resultCode, Intent data) {
		// The host must call this from its own onActivityResult. Otherwise Facebook share results
		// and Google purchase results never reach the handlers registered in the implementation,
		// and neither flow completes.
		SDKLoader.instance().getSDK().onResult(requestCode, resultCode, data);
	}

	/**
	 * 初始化
	 * 
	 * @param activity
	 *            当前
	 */
	public static void init(Activity activity, boolean showfloat) {
		CommonUtils.instance().init(activity);
		ShyConstants.init(activity, showfloat);
		// The application ID comes from ShyConstants, so this must follow ShyConstants.init and
		// precede sdkInitialize below.
		FacebookSdk.setApplicationId(ShyConstants.FACEBOOK_ID);
		// With a null activity only the log line runs and the Facebook SDK is not initialized.
		if (activity == null) {
			Log.e("kxd", "activity is null");
		} else {
			Log.e("kxd", "activity is not null");
			FacebookSdk.sdkInitialize(activity.getApplicationContext());
		}
	}

	/**
	 * 
	 * @param a
	 *            当前
	 * @param url
	 *            用于分享的网页地址
	 * @param checkCallBack
	 *            回调
	 */
	public static void doFacebookShareAction(Activity a, final String url,
			final InnerCallback checkCallBack) {
		SDKLoader.instance().getSDK().doFacebookShareAction(a, url,
				checkCallBack);
	}

}

/*
 * Declares the calls a caller makes into the LittleSDK channel: a first login, a second login with
 * the account, password, platform id and server id, Google payment, Facebook sharing, and
 * forwarding of activity results.
 */
package cn.zenvomex.littlesdk.interfaces;

import android.app.Activity;
import android.content.Intent;

import cn.zenvomex.littlesdk.imp.middle.data.ShiHeYiPayInfo;

public interface ISDKApi {
	/**
	 * 调用登录接口 isLandspace参数-横屏为true,竖屏为false
	 */
	public void login(Activity activity, boolean isLandSpace,
			ShyCallBack scb);

	/**
	 * 第二次登陆--登陆完成之后再次用account/password/platformid/serverid进行登陆
	 */
	public void secondLogin(Activity activity, String account,
			String password, String platformId, String serverId, SecondLoginCallBack slcb);

	/**
	 * 启动Google支付
	 */
	public void startGooglePay(Activity activity, ShiHeYiPayInfo payinfo,
			OnShyGooglePayCallBack pcb);


	/**
	 * 渠道中使用facebook进行分享
	 */
	public void doFacebookShareAction(Activity activity, String msg,
			InnerCallback icb);

	/**
	 * onActivityResult事件的回调函数
	 */
	public void onResult(int requestCode, int resultCode, Intent data);

}

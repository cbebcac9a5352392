/*
 * Hosts an HTML game in a full-screen WebView and connects it to the JuHeSdk channel SDK for init,
 * login, payment, role data, exit, sharing and store links. Page scripts call the JsInterface
 * object registered as ExternalInterface. Its login, changeAccount and pay methods post messages
 * to mHandler, which runs login and pay on the main thread. The other non-empty methods call
 * activity helpers directly. Login starts only after both the SDK init success and the page's
 * login request have arrived, tracked through the shared initFlag. Results go back to the page
 * through callExternalInterface, and lifecycle, permission, activity-result and intent callbacks
 * are forwarded to the JuHeSdk singleton.
 */
package com.melverio.agameplay;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.zenvomex.littlesdk.LittleSDK;
import cn.zenvomex.littlesdk.interfaces.InnerCallback;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerLib;
import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLoginCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.callback.OnRoleLoginCallBack;
import com.gartavia.container.JuHeSdkContainer_ShiHeYi;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.gartavia.utils.JuHeUserInfo;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class MainActivity extends Activity {

	/**
	 * Set in initGameView. initScreenListener runs before that, so the screen callbacks null-check
	 * it.
	 */
	GameWebView webView;
	/**
	 * Whichever comes first, SDK init success or the page's login request, sets this to true. The
	 * second then sees true and starts login. Nothing here resets it, so later page login requests
	 * log in directly.
	 */
	private boolean initFlag = false;
	/**
	 * Keeps the last order built by pay so the pay success callback can read its price, id and
	 * name. A newer pay call replaces it.
	 */
	public JuHePayInfo payInfo;
	private ScreenListener screenListener;
	/**
	 * Filled from the gameUrl string resource in onCreate. initGameView appends a timestamp query
	 * to it.
	 */
	public static String GameUrl = "";

	/**
	 * Set to true by the WebViewClient when, on Lollipop or later, it lets the WebView load an
	 * http or https link itself.
	 */
	public static boolean REDIRECT;

	/**
	 * Built without a Looper argument while the activity is constructed on the main thread, so
	 * handleMessage runs there. JsInterface posts to it so that SDK login and pay start on that
	 * thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Codes in use: 1 is a login request (from the page or from init success), 3 is a pay
			// request with the order JSON in obj, and 7 reloads the game after a login failure.
			// Any other code, including 2 from changeAccount, falls through to default.
			switch (msg.what) {
				case 1:
					if (initFlag) {
						// 登录
						login();
					}else {
						//初始化未成功
						initFlag = true;
					}
					break;
				case 3:
					// 支付
					pay(msg.obj.toString());
					break;
				case 7:
					// The query is the current time in milliseconds, e.g. gameUrl?<millis>, so
					// each reload URL differs from the previous one.
					String gameUrl = getString(R.string.gameUrl) +"?" +new Date().getTime();
					webView.loadUrl(gameUrl);
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};




	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be set before initGameView, which builds the first URL from it.
		GameUrl = getString(R.string.gameUrl);

		setContentView(R.layout.activity_main);

		// 初始化SDK
		JuHeSdk.getInstance().doJuHeInit(this, new OnInitCallBack() {

			// On success, either records that init finished or, if the page has already asked to
			// log in, posts message 1 so login starts on the handler.
			@Override
			public void onInitSuccess(JSONObject result) {
				Log.d("kxd", "Demo init result = " + result.toString());
				Toast.makeText(MainActivity.this, "初始化成功", Toast.LENGTH_SHORT).show();
				Log.d("game", "SDK初始化成功="+new Date().getTime());

				// A true flag here means the page's login request came first, so login is posted
				// now.
				if (initFlag){
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}else{
					initFlag = true;
				}
			}

			@Override
			public void onInitFailed(String code, String message, String extra) {
				// Failure leaves initFlag unchanged.
				Toast.makeText(MainActivity.this, "初始化失败", Toast.LENGTH_SHORT).show();
			}
		});

		// 防止锁屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 隐藏虚拟按键
		setHideVirtualKey(getWindow());

		// Re-applies the immersive flags whenever system UI visibility changes, so the bars hide
		// again after the user swipes them in.
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				setHideVirtualKey(getWindow());
			}
		});

		//使用webview遮挡虚拟按键
		AndroidBug5497Workaround.assistActivity(this);

		// Runs before initGameView, so its callbacks must tolerate a null webView.
		initScreenListener();

		initGameView();

	}

	/**
	 * Binds the WebView, configures storage and caching, registers the JS bridge, then loads the
	 * game URL with a timestamp query. The bridge is added before loadUrl so the first page
	 * already sees ExternalInterface.
	 */
	private void initGameView() {
		// 初始化webview
		webView = (GameWebView)findViewById(R.id.game_webView);
		//为什么要会用WebViewClient？1.当点击超链接时，url发生改变，这时会回调shouldOverrideUrlLoading方法
		//会返回一个布尔值，一个是true，一个是false。如果返回false，webview会重新加载url
		webView.setWebViewClient(client);

		//让WebView支持JavaScript脚本
		WebSettings webSettings = webView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCachePath(this.getDir("appcache", MODE_PRIVATE).getPath());
		webSettings.setDatabasePath(this.getDir("databases", MODE_PRIVATE).getPath());
		webSettings.setGeolocationDatabasePath(this.getDir("geolocation", MODE_PRIVATE).getPath());
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// Replaces the LOAD_DEFAULT set above. A cached copy is used whenever one exists,
		// regardless of expiry, and the network is used only on a miss.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// Long.MAX_VALUE removes any practical size cap on the app cache.
		webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
		setExternalInterfaces();

		webView.setWebChromeClient(new WebChromeClient() {

			//某些js中使用的alert之类的警告框，如果我们没有给webview设置WebChromeClient的话，
			//这个警告框是不会被显示出来的，因为webview无法和js交互。设置了后，调用alert的时候
			//会回调到我们传入的WebChromeClient当中，如果我们直接在onJsAlert()方法中创建一个对话框
			//并显示，那么js中的alert就可以弹出来了。

			//还有就是当你复写这些时间处理方法时，必须重新弹出相应的对话框，否则点击对话框无效。
		});

		String url =  GameUrl + "?" +new Date().getTime();
		webView.loadUrl(url);
		// On Lollipop and later, the cache interceptor is primed with the same timestamped URL and
		// the WebView's user agent, matching the interceptRequest overloads in client.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			//注册WebView
			WebViewCacheInterceptorInst.getInstance().loadUrl(url, webView.getSettings().getUserAgentString());
			CookieSyncManager.createInstance(this);
			CookieSyncManager.getInstance().sync();
		}
	}
	private void setExternalInterfaces() {
		JsInterface jsItr=new JsInterface();
		webView.addJavascriptInterface(jsItr, "ExternalInterface");
	}
	/**
	 * Set hide virtual key
	 *
	 * @param window window
	 */
	public void setHideVirtualKey(Window window) {
		// The LAYOUT flags let content draw under the system bars, FULLSCREEN and HIDE_NAVIGATION
		// hide them, and IMMERSIVE_STICKY makes a swipe show them only temporarily.
		int uiOptions =
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		window.getDecorView().setSystemUiVisibility(uiOptions);
	}

	private void initScreenListener(){
		// 创建广播监听锁屏和解锁，获取更好的后台显示效果
		screenListener = new ScreenListener(this);

		// The WebView is paused on screen-off and resumed only on unlock, not on screen-on, so the
		// game stays paused while the lock screen is showing.
		screenListener.begin(new ScreenListener.ScreenStateListener() {

			@Override
			public void onUserPresent() {
				// 用户解锁
				if (webView != null) {
					webView.onResume();
				}
			}

			@Override
			public void onScreenOn() {
				// 亮屏
			}

			@Override
			public void onScreenOff() {
				// 锁屏
				if (webView != null) {
					webView.onPause();
				}
			}
		});
	}

	// 登陆sdk
	public void login() {
		// Starts SDK login. On success the page's loginSuccess function receives the token, uid,
		// app id and channel user id. On failure message 7 reloads the game page.
		Toast.makeText(MainActivity.this, "请求登录", Toast.LENGTH_SHORT).show();

		JuHeSdk.getInstance().doJuHeLogin(new OnLoginCallBack() {
			@Override
			public void onLoginSuccess(JuHeUserInfo userInfo) {
				// 登录成功
				Log.d("kxd", "Demo login result , getChannel_id = "
						+ userInfo.getChannel_id());
				Log.d("kxd", "Demo login result , getChannel_name = "
						+ userInfo.getChannel_name());
				Log.d("kxd", "Demo login result , getChannel_userid = "
						+ userInfo.getChannel_userid());
				Log.d("kxd", "Demo login result , getCode = "
						+ userInfo.getCode());
				Log.d("kxd", "Demo login result , getMsg = "
						+ userInfo.getMsg());
				Log.d("kxd", "Demo login result , getJuhe_nickname = "
						+ userInfo.getJuhe_nickname());
				Log.d("kxd", "Demo login result , getJuhe_token received");
				Log.d("kxd", "Demo login result , getJuhe_userid = "
						+ userInfo.getJuhe_userid());
				Log.d("kxd", "Demo login result , getJuhe_username = "
						+ userInfo.getJuhe_username());

				Toast.makeText(MainActivity.this, "登录成功"+userInfo.getJuhe_token(), Toast.LENGTH_SHORT).show();


				showFloat();

				// A JSONException from put is swallowed, so the page may receive an object with
				// some fields missing.
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("token", userInfo.getJuhe_token());
					jsonObj.put("uid", userInfo.getJuhe_userid());
					jsonObj.put("appid", getString(R.string.channel_app_id));
					jsonObj.put("cuid", userInfo.getChannel_userid());
				} catch (JSONException e) {
				}
				// callExternalInterface quotes the JSON text, so window.loginSuccess receives a
				// string that the page must parse, not an object.
				callExternalInterface("loginSuccess", jsonObj.toString());

				// Moves the WebView above its sibling views in the parent.
				webView.bringToFront();

			}

			@Override
			public void onLoginFailed(String code, String message, String extra) {
				// 登录失败
				Toast.makeText(MainActivity.this, "登录失败", Toast.LENGTH_SHORT).show();

				// Posted to the handler rather than reloading here, so loadUrl runs on the main
				// thread.
				Message msg = new Message();
				msg.what = 7;
				mHandler.sendMessage(msg);
			}

			//注销登录接口
			@Override
			public void onLogoutSuccess(String message) {
				// 注销成功
				Toast.makeText(MainActivity.this, "onLogoutSuccess", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void logOut(){
		// 注销
		JuHeSdk.getInstance().doJuHeLogout(new OnLogoutCallBack() {

			@Override
			public void onLogoutSuccess(String message) {
				Log.d("kxd", "Demo logout success , msg = " + message);
			}

			@Override
			public void onLogoutFailed(String message) {

			}
		});
	}

	public void showFloat() {
		// 显示悬浮窗
		JuHeSdk.getInstance().doJuHeShowFloat();
	}

	public void hideFloat(){
		// 隐藏悬浮窗
		JuHeSdk.getInstance().doJuHeHideFloat();
	}

	/**
	 * Maps the page's order JSON into payInfo and starts SDK payment, with the quantity fixed at
	 * 1. getString throws on any missing key, and the catch swallows it, so an incomplete order
	 * starts no payment and reports nothing to the page.
	 */
	public void pay(String str) {
		try {
			JSONObject jsonObj = new JSONObject(str);
			payInfo = new JuHePayInfo();
			payInfo.setProductName(jsonObj.getString("currencyName"));
			payInfo.setProductId(jsonObj.getString("payid"));
			payInfo.setCpOrderId(jsonObj.getString("orderid"));
			payInfo.setProductDesc(jsonObj.getString("goodnName"));
			payInfo.setProductPrice(jsonObj.getString("rmb"));
			payInfo.setProductNumber("1");
			payInfo.setExtra(jsonObj.getString("extra"));
			payInfo.setRoleId(jsonObj.getString("roleid"));
			payInfo.setRoleName(jsonObj.getString("rolename"));
			payInfo.setRoleLevel(jsonObj.getString("rolelvl"));
			payInfo.setServerId(jsonObj.getString("svrid"));
			payInfo.setServerName(jsonObj.getString("svrname"));
			Log.d("game", "we will send pay msg");

			// 充值
			JuHeSdk.getInstance().doJuHePay(payInfo, new OnPayCallBack() {

				@Override
				public void onPaySuccess(String message) {
					Log.d("kxd", "Demo pay success , msg = " + message);
					// The price must be an integer string: "30" yields 30, while "30.5" throws
					// NumberFormatException inside this callback. By argument position, the
					// product id goes to CONTENT_TYPE and the product name to CONTENT_ID.
					AFRevenue(Integer.parseInt(payInfo.getProductPrice()),payInfo.getProductId(),payInfo.getProductName(),"TWD");
				}

				@Override
				public void onPayFailed(String errorCode, String errorMsg, String extra) {
					Log.d("kxd", "Demo pay failed, errorcode = " + errorCode
							+ ", errorMsg = " + errorMsg);
				}
			});

		} catch (JSONException e) {
		}
	}


	public void loginInfo(){

	}

	//af
	public void AFRevenue(int revenue,String contentType,String contentId,String currency){
		// Sends a PURCHASE event through the AppsFlyer singleton with revenue, content type,
		// content id and currency.
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put(AFInAppEventParameterName.REVENUE, revenue);
		eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, contentType);
		eventValue.put(AFInAppEventParameterName.CONTENT_ID, contentId);
		eventValue.put(AFInAppEventParameterName.CURRENCY, currency);
		AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), AFInAppEventType.PURCHASE, eventValue);
	}

	/**
	 * Submits role data as a create-role event. optString yields an empty string for missing keys,
	 * but svrid uses getString, so a missing svrid throws and the submission is skipped.
	 */
	private void creatRole(String str) {
		try {
			JSONObject jsonObj = new JSONObject(str);
			JuHeGameData gameData = new JuHeGameData();
			gameData.setRoleCreateTime(jsonObj.optString("createroletime"));
			gameData.setRoleId(jsonObj.optString("roleid"));
			gameData.setRoleLevel(jsonObj.optString("rolelvl"));
			gameData.setRoleName(jsonObj.optString("rolename"));
			gameData.setServerId(jsonObj.getString("svrid"));
			gameData.setServerName(jsonObj.optString("svrname"));

			JuHeSdk.getInstance().doJuHeSubmitGameData(gameData,
					JuHeConstants.JUHE_DATA_CREATE_ROLE,
					new OnRoleLoginCallBack() {

						@Override
						public void onRoleLoginSuccess(String message) {

						}

						@Override
						public void onRoleLoginFailed(String message) {

						}
					});
		} catch (JSONException e) {
		}
	}

	/**
	 * Same field mapping and svrid requirement as creatRole, submitted as a role-login event.
	 */
	private void submitData(String str) {
		try {
			JSONObject jsonObj = new JSONObject(str);
			JuHeGameData gameData = new JuHeGameData();
			gameData.setRoleCreateTime(jsonObj.optString("createroletime"));
			gameData.setRoleId(jsonObj.optString("roleid"));
			gameData.setRoleLevel(jsonObj.optString("rolelvl"));
			gameData.setRoleName(jsonObj.optString("rolename"));
			gameData.setServerId(jsonObj.getString("svrid"));
			gameData.setServerName(jsonObj.optString("svrname"));

			JuHeSdk.getInstance().doJuHeSubmitGameData(gameData,
					JuHeConstants.JUHE_DATA_ROLE_LOGIN,
					new OnRoleLoginCallBack() {

						@Override
						public void onRoleLoginSuccess(String message) {

						}

						@Override
						public void onRoleLoginFailed(String message) {

						}
					});
		} catch (JSONException e) {
		}
	}

	/**
	 * Same field mapping as creatRole, submitted as a level-up event. It can also send a
	 * level-achieved analytics event first.
	 */
	private void upgradeData(String str) {
		try {
			JSONObject jsonObj = new JSONObject(str);
			JuHeGameData gameData = new JuHeGameData();
			gameData.setRoleCreateTime(jsonObj.optString("createroletime"));
			gameData.setRoleId(jsonObj.optString("roleid"));
			gameData.setRoleLevel(jsonObj.optString("rolelvl"));
			gameData.setRoleName(jsonObj.optString("rolename"));
			gameData.setServerId(jsonObj.getString("svrid"));
			gameData.setServerName(jsonObj.optString("svrname"));



			// has() guards getInt. rolelvl must be an integer string, e.g. "25" reports level 25.
			// A missing rolelvl throws JSONException and skips the SDK submission below. A
			// non-numeric rolelvl throws NumberFormatException, which leaves this method uncaught.
			if(jsonObj.has("afLvl") && jsonObj.getInt("afLvl") == 1){
				AFlevelUp(Integer.parseInt(jsonObj.getString("rolelvl")));
			}


			JuHeSdk.getInstance().doJuHeSubmitGameData(gameData,
					JuHeConstants.JUHE_DATA_ROLE_LEVELUP,
					new OnRoleLoginCallBack() {

						@Override
						public void onRoleLoginSuccess(String message) {

						}

						@Override
						public void onRoleLoginFailed(String message) {

						}
					});
		} catch (JSONException e) {
		}
	}
	//af
	private void AFlevelUp(int lvl){
		// Switches AppsFlyer to verbose debug logging on every call, then sends LEVEL_ACHIEVED
		// with the level.
		Map<String, Object> eventValue = new HashMap<String, Object>();
		AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);
		AppsFlyerLib.getInstance().setDebugLog(true);
		eventValue.put(AFInAppEventParameterName.LEVEL, lvl);
		AppsFlyerLib.getInstance().trackEvent(MainActivity.this, AFInAppEventType.LEVEL_ACHIEVED, eventValue);
	}


	/**
	 * Page scripts call these as ExternalInterface.name(arg). Methods that post to mHandler run
	 * their work on the main thread. Those that call activity methods directly run on whatever
	 * thread the WebView uses for the call.
	 */
	public class JsInterface {


		@JavascriptInterface
		public void login(String session) {

			Log.w("Egret Launcher", session + "登录了！！");

			// Message 1 either records the request or, once init has succeeded, starts login.
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}

		@JavascriptInterface
		public void changeAccount(String session) {

			Message msg = new Message();
			msg.what = 2;
			mHandler.sendMessage(msg);
		}

		@JavascriptInterface
		public void pay(String data) {
			// The order JSON travels in msg.obj, and the handler reads it back with toString.
			Message msg = new Message();
			msg.what = 3;
			msg.obj = data;
			mHandler.sendMessage(msg);
		}

		@JavascriptInterface
		public void showPersonal(String str) {

		}

		@JavascriptInterface
		public void getappconfig(String data) {

		}

		@JavascriptInterface
		public void showExit(String str) {
			MainActivity.this.showExit();
		}

		@JavascriptInterface
		public void creatRole(String data) {
			MainActivity.this.creatRole(data);

		}

		@JavascriptInterface
		public void submitData(String data) {
			MainActivity.this.submitData(data);
		}

		@JavascriptInterface
		public void submitStatisticsInfo(String data) {

		}

		@JavascriptInterface
		public void upgradeData(String data) {
			MainActivity.this.upgradeData(data);
		}

		@JavascriptInterface
		public void launchMarket(String data) {
			MainActivity.this.launchMarket();
		}

		@JavascriptInterface
		public void ShareLink(String url){
			MainActivity.this.ShareLink(url);
		}

		@JavascriptInterface
		public void JumpUrl(String url){
			MainActivity.this.JumpUrl(url);
		}

	}

	/**
	 * 在WebView中调用JS方法 window[functionName](jsonStr)，方法不存在时输出错误。
	 *
	 * @param functionName
	 * @param jsonStr
	 */
	public void callExternalInterface(final String functionName,
									  final String jsonStr) {
		// Builds a guarded call: if window[functionName] exists, it is called with jsonStr as a JS
		// string literal; otherwise an error goes to the console. JSONObject.quote escapes quotes
		// and backslashes, e.g. {"a":1} becomes "{\"a\":1}". functionName is inserted as is, so it
		// must not contain quotes.
		final String call = "if (window['" + functionName + "']) {" + "window['" + functionName + "'](" + JSONObject.quote(jsonStr) + ");}"
				+ "else {" + "console.error('window[\"" + functionName + "\"] is undefined!');" + "}";
		final String jsUrl = "javascript:" + call;

		// loadUrl has to run on the main thread, so calls from other threads are posted to the
		// WebView.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			webView.loadUrl(jsUrl);
		} else {
			webView.post(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl(jsUrl);
				}
			});
		}
	}




	// 退出 接口
	private void showExit() {
		// The SDK invokes one of two callbacks. Only GameExit shows this activity's own
		// confirmation dialog, while ChannelSDKExit only logs.
		JuHeSdk.getInstance().doJuHeAppExit(new OnAppExitCallBack() {

			@Override
			public void ChannelSDKExit() {
				// 退出游戏。统计游戏相关行为。
				Log.d("kxd", "ChannelSDKExit");
			}

			@Override
			public void GameExit() {
				// 退出游戏。统计游戏相关行为。
				Log.d("kxd", "GameExit");
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MainActivity.this);
				builder.setTitle("退出遊戲");
				builder.setMessage("確認現在退出遊戲嗎？");
				builder.setPositiveButton("再玩一會", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.setNegativeButton("確認退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// After finish, the process is killed and System.exit ends the VM, so no
						// in-memory state survives to the next launch.
						MainActivity.this.finish();
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(0);
					}
				});

				builder.setCancelable(true);
				builder.show();
			}
		});
	}

	public void launchMarket() {
		//跳转应用商店
		new JuHeSdkContainer_ShiHeYi().launchMarket(MainActivity.this);
	}


	public void ShareLink(String url){

		// On success the page's shareSuccess function is called with an empty string. Failure is
		// not reported to the page.
		LittleSDK.doFacebookShareAction(MainActivity.this, url, new InnerCallback() {
			@Override
			public void onSuccess(String result) {
				Log.d("kxd", "fbShare  onSuccess");
				callExternalInterface("shareSuccess", "");
			}

			@Override
			public void onFailed(String msg) {
			}
		});
	}

	/**
	 * Opens the URL in whichever app handles ACTION_VIEW. If no app does, startActivity throws
	 * ActivityNotFoundException.
	 */
	public void JumpUrl(String url){

		Intent action = new Intent();
		action.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(url);
		action.setData(content_url );
		startActivity(action);
	}

	@Override
	@SuppressLint("NewApi")
	public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions,grantResults);
		Log.d("kxd", "onRequestPermissionsResult requestCode = " + requestCode);
		// 在需要动态申请权限的子SDK中，在权限获取后，需要第一时间执行的固定方法
		JuHeSdk.getInstance().onRequestPermissionsResult(requestCode, permissions,grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("kxd", "demo onActivityResult");
		JuHeSdk.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// super runs first, so the default back action (finishing the activity) happens before the
		// SDK is notified.
		super.onBackPressed();
		// 在需要响应系统返回键的子SDK中，执行的固定方法
		JuHeSdk.getInstance().onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key goes to showExit instead of the default handling in super.onKeyDown.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Log.d("kxd", "KEYCODE_BACK");
			showExit();
			return false;

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 在需要监听activity的生命周期的子SDK中，执行的固定方法
		JuHeSdk.getInstance().onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 在需要监听Intent的子SDK中，执行的固定方法
		JuHeSdk.getInstance().onNewIntent(intent);
	}


	@Override
	protected void onPause() {
		super.onPause();
		// 在需要监听activity的生命周期的子SDK中，执行的固定方法
		JuHeSdk.getInstance().onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 在需要监听activity的生命周期的子SDK中，执行的固定方法
		JuHeSdk.getInstance().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在需要监听activity的生命周期的子SDK中，执行的固定方法
		JuHeSdk.getInstance().onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 在需要监听activity的生命周期的子SDK中，执行的固定方法
		JuHeSdk.getInstance().onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// 在需要监听activity的生命周期的子SDK中，执行的固定方法
		JuHeSdk.getInstance().onStop();
	}

	/**
	 * Decides which links the WebView follows and routes resource requests through the cache
	 * interceptor.
	 */
	private WebViewClient client = new WebViewClient(){

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// On Lollipop and later, links starting with "http" load in the WebView (return false)
			// and set REDIRECT, while other schemes are swallowed (return true). Below Lollipop
			// every URL is loaded manually and true is returned.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (url.startsWith("http")) {
					REDIRECT = true;
					return false;
				}
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			// Both overloads feed the same interceptor. The adapter classes convert between the
			// cache library's request and response types and this WebView library's types.
			return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance().interceptRequest(url));
		}
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance().interceptRequest(WebResourceRequestAdapter.adapter(request)));
		}
	};
}

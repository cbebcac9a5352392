package com.melverio.agameplay;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.zenvomex.littlesdk.activity.ContainerActivity;
import cn.zenvomex.littlesdk.imp.middle.common.ShyConstants;
import cn.zenvomex.littlesdk.imp.middle.common.ShyUtil;

import channelserver.ChannelServer;

import com.sun.net.httpserver.HttpServer;
import com.welveren.post.ShiHeYiWebAction;
import com.welveren.post.ShiHeYiWebResult;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Drives the app under Robolectric as the start and the tests do: the server replacement, the page's bridge, the screens. */
class Harness {

	static ChannelServer server;
	static String serverUrl;

	/** MainActivity as the launcher starts it, with the channel's server pointed at the replacement once LittleSDK.init has run. */
	static MainActivity startMain(Intent intent) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		if (server == null) {
			server = new ChannelServer(ShyConstants.GAME_ID, ShyConstants.GAME_KEY, ShyConstants.GAME_IV, ShyConstants.APK_ID);
			serverUrl = server.start();
		}
		ShyConstants.SERVER_URL = serverUrl;
		return main;
	}

	/** A server on 127.0.0.1 that answers each path with 200 and the body that replies holds for it then; its address is short. */
	static String answering(final Map<String, String> replies) throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			byte[] body = replies.getOrDefault(exchange.getRequestURI().getPath(), "").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		http.start();
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	static MainActivity startMain() throws Exception {
		return startMain(null);
	}

	static android.webkit.WebView innerWebView(MainActivity main) {
		return (android.webkit.WebView) main.webView.getChildAt(0);
	}

	/** The object the page calls as window.ExternalInterface. */
	static MainActivity.JsInterface bridge(MainActivity main) {
		return (MainActivity.JsInterface) shadowOf(innerWebView(main)).getJavascriptInterface("ExternalInterface");
	}

	static String lastLoadedUrl(MainActivity main) {
		return shadowOf(innerWebView(main)).getLastLoadedUrl();
	}

	/** The page asks for login; the SDK's login screen is created from the intent the app started. */
	static ContainerActivity openLogin(MainActivity main) {
		bridge(main).login("");
		idle();
		return openStarted(main);
	}

	/** Creates the ContainerActivity screen that the given activity started last. */
	static ContainerActivity openStarted(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			fail("no activity was started");
		}
		return Robolectric.buildActivity(ContainerActivity.class, next).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the server answer and the AsyncTask results reach the main thread until the condition holds. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(10);
		}
	}

	/** Registers an account on the server through the SDK's own web action, as the register screen does. */
	static void createAccount(String account, String password) throws Exception {
		JSONObject json = new JSONObject();
		json.put("Account", account);
		json.put("Password", password);
		json.put("PlatformID", "1");
		final AtomicReference<String> answer = new AtomicReference<String>();
		ShiHeYiWebAction.getInstance().doGetAction(ShyConstants.SERVER_URL + "CreateMember",
				"GameID=" + ShyConstants.GAME_ID + "&Data=" + ShyUtil.Encrypt(json.toString()), new ShiHeYiWebResult() {
					@Override
					public void result(String webResult) {
						answer.set(webResult);
					}
				});
		await(() -> answer.get() != null);
	}

	static TextView view(Activity activity, String idName) {
		return (TextView) activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
	}

	static void type(Activity activity, String idName, String text) {
		view(activity, idName).setText(text);
	}

	static void click(Activity activity, String idName) {
		activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName())).performClick();
		idle();
	}

	static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The game after a login with a fresh account through the SDK's login screen. */
	static MainActivity loggedIn(String account) throws Exception {
		MainActivity main = startMain();
		createAccount(account, "secret99");
		final ContainerActivity login = openLogin(main);
		type(login, "edit_user", account);
		type(login, "edit_pwd", "secret99");
		click(login, "login");
		await(login::isFinishing);
		return main;
	}

	/** The JSON that the app last handed to the page's window[function]. */
	static JSONObject pageCall(MainActivity main, String function) throws Exception {
		String url = lastLoadedUrl(main);
		String call = "window['" + function + "'](";
		int start = url.indexOf(call);
		if (start < 0) {
			fail("the page was not called: " + url);
		}
		String quoted = url.substring(start + call.length(), url.indexOf(");}", start));
		return new JSONObject((String) new JSONTokener(quoted).nextValue());
	}

	static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}
}

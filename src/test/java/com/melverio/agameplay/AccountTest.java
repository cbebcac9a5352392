/*
 * Robolectric tests that drive the channel's account screens through the Harness helpers: start
 * MainActivity, open the login ContainerActivity, type into views by id name, click, then wait for
 * a toast, a finishing screen or a call to the web page. They check what the page gets through
 * pageCall, the saved accounts in the "name" SharedPreferences, and the result codes the screens
 * return: 200 after register, 201 after a password change, 100 on back. Other tests call ShyUtil,
 * GGodViewBuilder, JuHeSdk and ShiHeYiWebAction directly.
 */
package com.melverio.agameplay;

import static com.melverio.agameplay.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.zenvomex.littlesdk.activity.ContainerActivity;
import cn.zenvomex.littlesdk.imp.middle.GGodSdkImp;
import cn.zenvomex.littlesdk.imp.middle.GGodViewBuilder;
import cn.zenvomex.littlesdk.imp.middle.common.ShyConstants;
import cn.zenvomex.littlesdk.imp.middle.common.ShyUtil;
import cn.zenvomex.littlesdk.interfaces.ShyCallBack;

import com.facebook.login.LoginManager;
import com.gartavia.callback.OnLoginCallBack;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.utils.JuHeUserInfo;
import com.welveren.post.ShiHeYiWebAction;
import com.welveren.post.ShiHeYiWebResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The channel's account screens: login, remembered accounts, register, change password, Facebook login, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Returns the current text of the view that has the given id name.
	 */
	private static String text(Activity activity, String idName) {
		return view(activity, idName).getText().toString();
	}

	/**
	 * Resolves a string resource by its name at run time, so the tests compare against the app's
	 * own messages instead of copies of them.
	 */
	private static String string(Activity activity, String name) {
		return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
	}

	/**
	 * Relies on lastToast being the one this click produced; a click that shows no toast would
	 * still match a stale toast left by an earlier case.
	 */
	private static void assertToastOnClick(Activity activity, String button, String toast) {
		click(activity, button);
		assertEquals(toast, lastToast());
	}

	@Test
	public void loginWithAKnownAccountSavesItAndTellsThePage() throws Exception {
		MainActivity main = startMain();
		createAccount("player03", "secret03");
		final ContainerActivity login = openLogin(main);
		type(login, "edit_user", "player03");
		type(login, "edit_pwd", "secret03");
		click(login, "login");
		// Login answers later, and the login screen finishing is the sign that it has completed.
		await(login::isFinishing);

		JSONObject page = pageCall(main, "loginSuccess");
		// A password account's uid is the account name plus "_1", and cuid matches it.
		assertEquals("player03_1", page.getString("uid"));
		assertEquals("player03_1", page.getString("cuid"));
		assertEquals(main.getString(R.string.channel_app_id), page.getString("appid"));
		assertFalse(page.getString("token").isEmpty());
		// The account is saved under its own name as a key, and the stored value contains the
		// password.
		assertTrue(main.getSharedPreferences("name", Context.MODE_PRIVATE).getString("player03", "").contains("secret03"));
	}

	@Test
	public void loginRulesAndTheServersRefusal() throws Exception {
		MainActivity main = startMain();
		createAccount("player33", "secret33");
		ContainerActivity login = openLogin(main);
		type(login, "edit_pwd", "secret33");
		assertToastOnClick(login, "login", string(login, "zenvomex_no_account"));
		type(login, "edit_user", "player33");
		type(login, "edit_pwd", "");
		assertToastOnClick(login, "login", string(login, "zenvomex_no_password"));
		type(login, "edit_user", "player 33");
		type(login, "edit_pwd", "secret33");
		assertToastOnClick(login, "login", string(login, "zenvomex_contain_empty"));
		type(login, "edit_user", "player33");
		type(login, "edit_pwd", "secret 33");
		assertToastOnClick(login, "login", string(login, "zenvomex_contain_empty"));

		type(login, "edit_pwd", "wrong33");
		click(login, "login");
		await(() -> "密碼錯誤".equals(lastToast()));
		assertFalse(login.isFinishing());
	}

	@Test
	public void rememberedAccountsFillTheLoginScreenNewestFirst() throws Exception {
		MainActivity main = startMain();
		// Four saved accounts with logintime 1000 to 4000, stored as JSON in the shape the login
		// screen reads.
		for (int i = 1; i <= 4; i++) {
			JSONObject user = new JSONObject().put("username", "user0" + i).put("password", "pw0" + i).put("logintime", 1000L * i);
			main.getSharedPreferences("name", Context.MODE_PRIVATE).edit().putString("user0" + i, user.toString()).commit();
		}
		ContainerActivity login = openLogin(main);
		// user04 has the largest logintime, so it fills both fields.
		assertEquals("user04", text(login, "edit_user"));
		assertEquals("pw04", text(login, "edit_pwd"));

		click(login, "jiantou");
		AlertDialog accounts = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = shadowOf(accounts).getItems();
		// Only three of the four accounts are listed, newest first, and user01, the oldest, is
		// left out.
		assertArrayEquals(new CharSequence[] {"user04", "user03", "user02"}, items);
		// Index 2 is the third item, user02, and choosing it fills in both its name and its
		// password.
		shadowOf(accounts).clickOnItem(2);
		assertEquals("user02", text(login, "edit_user"));
		assertEquals("pw02", text(login, "edit_pwd"));
	}

	@Test
	public void registerCreatesLogsInAndClosesBothScreens() throws Exception {
		MainActivity main = startMain();
		ContainerActivity login = openLogin(main);
		click(login, "kuaisuzhuce");
		// openStarted picks up the screen the login screen has just started.
		final ContainerActivity register = openStarted(login);
		// The register screen fills in a suggested account and password on its own, some time
		// after it opens.
		await(() -> text(register, "register_edit_user").length() > 0);
		String account = text(register, "register_edit_user");
		// The suggested account meets the same account rule tested further down.
		assertTrue(ShyUtil.matches(account));
		// The password and its confirmation are filled with the same value.
		assertEquals(text(register, "register_edit_pwd"), text(register, "register_edit_second"));

		click(register, "register");
		await(register::isFinishing);
		// 200 marks a successful register, and the new account has already logged in by then.
		assertEquals(200, shadowOf(register).getResultCode());
		assertEquals(account + "_1", pageCall(main, "loginSuccess").getString("uid"));
		assertTrue(main.getSharedPreferences("name", Context.MODE_PRIVATE).contains(account));
		// Passing 200 back to the login screen makes it finish as well, so both screens close.
		shadowOf(login).callOnActivityResult(1, 200, null);
		assertTrue(login.isFinishing());
	}

	@Test
	public void registerRulesAndBack() throws Exception {
		ContainerActivity login = openLogin(startMain());
		click(login, "kuaisuzhuce");
		final ContainerActivity register = openStarted(login);
		await(() -> text(register, "register_edit_user").length() > 0);
		// Each row holds account, password, confirmation and the expected toast; the order shows
		// that empty fields are checked first, then a mismatch, then length, then the character
		// rule.
		String[][] cases = {
				{"", "secret1", "secret1", "賬號不能為空"},
				{"player5", "", "", "密碼不能為空"},
				{"player5", "secret1", "secret2", "確認密碼與密碼不一致"},
				{"abc", "secret1", "secret1", string(register, "zenvomex_username_length_too_short")},
				{"player5", "12345", "12345", string(register, "zenvomex_password_length_too_short")},
				{"player$5", "secret1", "secret1", "帳號密碼必須為6-20為數字或字母"},
				{"player 5", "secret1", "secret1", "帳號密碼必須為6-20為數字或字母"},
		};
		for (String[] c : cases) {
			type(register, "register_edit_user", c[0]);
			type(register, "register_edit_pwd", c[1]);
			type(register, "register_edit_second", c[2]);
			assertToastOnClick(register, "register", c[3]);
		}
		assertFalse(register.isFinishing());
		click(register, "back");
		assertTrue(register.isFinishing());
		// Back returns 100, which the login screen ignores, so it stays open.
		assertEquals(100, shadowOf(register).getResultCode());
		shadowOf(login).callOnActivityResult(1, 100, null);
		assertFalse(login.isFinishing());
	}

	@Test
	public void accountRuleAllowsLettersDigitsUnderscoreAndDash() {
		// Six characters is the minimum and twenty the maximum: ab_C-9 (6) and the 20-character
		// string pass, while ab_C9 (5) and the 21-character string fail.
		assertTrue(ShyUtil.matches("ab_C-9"));
		assertTrue(ShyUtil.matches("a2345678901234567890"));
		assertFalse(ShyUtil.matches("ab_C9"));
		assertFalse(ShyUtil.matches("a23456789012345678901"));
		assertFalse(ShyUtil.matches("ab.C-9"));
		assertFalse(ShyUtil.matches("帳號帳號帳號"));
	}

	@Test
	public void changePasswordOnTheServerClearsTheLoginPassword() throws Exception {
		MainActivity main = startMain();
		createAccount("player06", "secret06");
		final ContainerActivity login = openLogin(main);
		type(login, "edit_user", "player06");
		type(login, "edit_pwd", "secret06");
		click(login, "changePasswd");
		final ContainerActivity change = openStarted(login);
		// The change screen opens with the account already typed on the login screen.
		assertEquals("player06", text(change, "changepwd_edit_user"));
		type(change, "changepwd_edit_oldpwd", "secret06");
		type(change, "changepwd_edit_newpwd", "secret66");
		type(change, "changepwd_edit_newpwds", "secret66");
		click(change, "modify");
		await(change::isFinishing);
		// 201 tells the login screen the password changed; it clears the password field but stays
		// open.
		assertEquals(201, shadowOf(change).getResultCode());
		shadowOf(login).callOnActivityResult(1, 201, null);
		assertEquals("", text(login, "edit_pwd"));

		// The new password now logs in, so the change reached the server.
		type(login, "edit_pwd", "secret66");
		click(login, "login");
		await(login::isFinishing);
	}

	@Test
	public void changePasswordRulesTheServersRefusalAndBack() throws Exception {
		MainActivity main = startMain();
		createAccount("player07", "secret07");
		ContainerActivity login = openLogin(main);
		click(login, "changePasswd");
		final ContainerActivity change = openStarted(login);
		// Spaces in the account, the old password or the new password all give this same toast.
		String empty = string(change, "zenvomex_contain_empty");
		// Each row holds account, old password, new password, confirmation and the expected toast.
		String[][] cases = {
				{"", "secret07", "secret77", "secret77", "賬號不能為空"},
				{"player07", "", "secret77", "secret77", "密碼不能為空"},
				{"player07", "secret07", "secret77", "secret78", "確認密碼與密碼不壹致"},
				{"abc", "secret07", "secret77", "secret77", string(change, "zenvomex_username_length_too_short")},
				{"player 07", "secret07", "secret77", "secret77", empty},
				{"player07", "secret 07", "secret77", "secret77", empty},
				{"player07", "secret07", "secret 77", "secret 77", empty},
		};
		for (String[] c : cases) {
			type(change, "changepwd_edit_user", c[0]);
			type(change, "changepwd_edit_oldpwd", c[1]);
			type(change, "changepwd_edit_newpwd", c[2]);
			type(change, "changepwd_edit_newpwds", c[3]);
			assertToastOnClick(change, "modify", c[4]);
		}
		type(change, "changepwd_edit_user", "player07");
		type(change, "changepwd_edit_oldpwd", "wrong07");
		type(change, "changepwd_edit_newpwd", "secret77");
		type(change, "changepwd_edit_newpwds", "secret77");
		click(change, "modify");
		await(() -> "密碼錯誤".equals(lastToast()));
		// A wrong old password is refused by the server, and the change screen stays open.
		assertFalse(change.isFinishing());
		click(change, "back");
		// Back returns 100 and closes the change screen.
		assertEquals(100, shadowOf(change).getResultCode());
		assertTrue(change.isFinishing());
	}

	@Test
	public void facebookSignInCreatesTheAccountTheFirstTimeThenLogsIn() throws Exception {
		MainActivity main = startMain();
		// Two passes with the same Facebook user id: the first creates the account and the second
		// logs into it, and both give a uid ending in "_2".
		for (int time = 0; time < 2; time++) {
			final ContainerActivity login = openLogin(main);
			click(login, "fbdenglu");
			IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
			// Stands in for the Facebook sign-in activity's answer, with a fixed user id and a new
			// token on each pass.
			Intent answer = new Intent().putExtra(LoginManager.EXTRA_USER_ID, "100200300").putExtra(LoginManager.EXTRA_TOKEN, "fb-token-" + time);
			shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, answer);
			await(login::isFinishing);
			assertTrue(pageCall(main, "loginSuccess").getString("uid").endsWith("_2"));
			// Blanks the inner page so the next pass starts from a fresh one.
			innerWebView(main).loadUrl("about:blank");
		}
	}

	@Test
	public void anEmptyOrIncompleteChannelResultFailsTheLoginAndReloadsTheGame() throws Exception {
		MainActivity main = startMain();
		openLogin(main);
		ShyCallBack channel = GGodSdkImp.instance().getLoginCallback();
		// An empty string and a JSON result missing its later keys both count as a failed login.
		for (String result : new String[] {"", "{\"user_id\":\"player16_1\",\"Account\":\"player16\"}"}) {
			innerWebView(main).loadUrl("about:blank");
			channel.result(result);
			idle();
			assertEquals("登录失败", lastToast());
			// On failure the game URL is loaded again, this time with a query string attached.
			assertTrue(lastLoadedUrl(main).startsWith(main.getString(R.string.gameUrl) + "?"));
		}
	}

	@Test
	public void channelResultParsing() throws Exception {
		startMain();
		final List<String> heard = new ArrayList<String>();
		JuHeSdk.getInstance().doJuHeLogin(new OnLoginCallBack() {
			public void onLoginSuccess(JuHeUserInfo userInfo) {
				heard.add(userInfo.getJuhe_userid() + " " + userInfo.getJuhe_token() + " " + userInfo.getChannel_name());
			}

			public void onLoginFailed(String code, String message, String extra) {
				heard.add(code);
			}

			public void onLogoutSuccess(String message) {
			}
		});
		ShyCallBack channel = GGodSdkImp.instance().getLoginCallback();
		JSONObject full = new JSONObject();
		// Each key the channel result needs, set to its own name plus "-v".
		for (String key : new String[] {"user_id", "Account", "PlatformID", "apkId", "Password", "Token", "AccountName", "Json"}) {
			full.put(key, key + "-v");
		}
		channel.result(null);
		// Renaming Json alone makes the login fail, so that key is required.
		channel.result(full.toString().replace("\"Json\"", "\"Jsn\""));
		channel.result(full.toString());
		// No wait is needed here because all three results are reported before channel.result
		// returns.
		assertEquals(3, heard.size());
		assertEquals("-3", heard.get(0));
		assertEquals("-3", heard.get(1));
		assertEquals("user_id-v Json-v ShiHeYi", heard.get(2));
	}

	@Test
	public void viewBuilderKnowsOnlyTheThreeScreens() {
		Bundle unknown = new Bundle();
		unknown.putInt(ShyConstants.FUNCTION_CODE, 9);
		assertNull(new GGodViewBuilder().create(null, unknown));
		assertNull(new GGodViewBuilder().create(null, new Bundle()));
	}

	@Test
	public void webActionAnswersAShortAddressAndDropsAnAnswerThatIsNot200() throws Exception {
		startMain();
		final List<String> answers = new ArrayList<String>();
		String shortUrl = answering(Collections.singletonMap("/", "{}"));
		ShiHeYiWebAction.getInstance().doGetAction(shortUrl, "", new ShiHeYiWebResult() {
			public void result(String webResult) {
				answers.add("GET " + webResult);
			}
		});
		ShiHeYiWebAction.getInstance().doPostAction(shortUrl, "", new ShiHeYiWebResult() {
			public void result(String webResult) {
				answers.add("POST " + webResult);
			}
		});
		// Cuts SERVER_URL at "/SJ_Api/", keeping only the scheme and host for the unknown path.
		String host = ShyConstants.SERVER_URL.substring(0, ShyConstants.SERVER_URL.indexOf("/SJ_Api/"));
		ShiHeYiWebAction.getInstance().doGetAction(host + "/no/such/page", "", new ShiHeYiWebResult() {
			public void result(String webResult) {
				answers.add("404 " + webResult);
			}
		});
		ShiHeYiWebAction.getInstance().doGetAction(ShyConstants.SERVER_URL + "RandomMember", "", new ShiHeYiWebResult() {
			public void result(String webResult) {
				answers.add("RandomMember");
			}
		});
		// the tasks run one after the other: when the last has answered, the ones before are done
		await(() -> answers.contains("RandomMember"));
		assertEquals(Arrays.asList("GET {}", "POST {}", "RandomMember"), answers);
	}

	@Test
	public void registerSurvivesABadAnswerAndStaysOpenWhenItsLoginFails() throws Exception {
		ContainerActivity login = openLogin(startMain());
		Map<String, String> replies = new ConcurrentHashMap<String, String>();
		replies.put("/RandomMember", "{\"Account\":\"fresh01\",\"Password\":\"secret01\"}");
		replies.put("/CreateMember", "busy");
		// Points later server calls at the reply map, so each path below answers with the body set
		// for it.
		ShyConstants.SERVER_URL = answering(replies);
		click(login, "kuaisuzhuce");
		final ContainerActivity register = openStarted(login);
		await(() -> text(register, "register_edit_user").length() > 0);
		click(register, "register");
		// Waits for the progress dialog to close, the sign that the request has finished.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());

		// The map is concurrent, so its replies can be changed while the server answering them
		// keeps running.
		replies.put("/CreateMember", "{\"StatusCode\":\"0000\",\"Message\":\"ok\",\"Account\":\"fresh01\",\"Password\":\"secret01\",\"PlatformID\":\"1\"}");
		replies.put("/Login", "{\"StatusCode\":\"1001\",\"Message\":\"busy\"}");
		click(register, "register");
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(register.isFinishing());
	}
}

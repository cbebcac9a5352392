/*
 * Checks what the page asks of the channel after a login. Harness.loggedIn logs a fresh account in
 * through the SDK screen against the local channel server. The page's bridge is then driven, and
 * each test checks the outcome through the kxd and AppsFlyer log tags, toasts, callbacks and the
 * URL the page was last called with. Pay outcomes arrive asynchronously, so each pay is followed
 * by a poll of the log rather than an immediate assertion.
 */
package com.melverio.agameplay;

import static com.melverio.agameplay.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.zenvomex.littlesdk.imp.middle.common.ShyConstants;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.gartavia.callback.OnRoleLoginCallBack;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/** Pay, role data and share: what the page asks of the channel after login. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	/**
	 * Builds the order JSON the page passes to pay. Only orderId and sku vary: sku goes in payid
	 * and orderId in orderid, and the role and server fields are fixed.
	 */
	private static String order(String orderId, String sku) throws Exception {
		return new JSONObject().put("currencyName", "元寶").put("payid", sku).put("orderid", orderId).put("goodnName", "60元寶")
				.put("rmb", "30").put("extra", "").put("roleid", "r1").put("rolename", "hero").put("rolelvl", "5")
				.put("svrid", "s1").put("svrname", "一服").toString();
	}

	/**
	 * afLvl is the only field the tests vary: 0 for create and role login, 1 for the level-up call
	 * that is expected to log af_level_achieved.
	 */
	private static String role(int afLvl) throws Exception {
		return new JSONObject().put("createroletime", "1700000000").put("roleid", "r1").put("rolelvl", "6").put("rolename", "hero")
				.put("svrid", "s1").put("svrname", "一服").put("afLvl", afLvl).toString();
	}

	/**
	 * Harness.await polls for up to 10 seconds. ShadowLog keeps earlier messages, so a text
	 * already logged in this test would satisfy the wait at once; this is why the log is cleared
	 * before an error code is expected a second time.
	 */
	private static void payAndHear(MainActivity main, String orderId, String sku, final String heard) throws Exception {
		bridge(main).pay(order(orderId, sku));
		await(() -> logged("kxd", heard));
	}

	@Test
	public void payIsUnpaidUntilATestApprovesThePurchase() throws Exception {
		MainActivity main = loggedIn("payer08");
		// With no approval queued, the purchase is not paid, so -3 is logged and no af_purchase
		// event follows.
		payAndHear(main, "cp-801", "gem60", "Demo pay failed, errorcode = -3");
		assertFalse(logged("AppsFlyer", "af_purchase"));

		IabHelper.approveNextPurchase(null, null);
		payAndHear(main, "cp-802", "gem60", "Demo pay success , msg = google pay success");
		assertTrue(logged("AppsFlyer", "af_purchase"));
	}

	@Test
	public void payFailureCodes() throws Exception {
		MainActivity main = loggedIn("payer18");
		// Approves the next purchase with a payload other than the order; the pay reports -4.
		IabHelper.approveNextPurchase(null, "cp-other");
		payAndHear(main, "cp-811", "gem120", "Demo pay failed, errorcode = -4");
		// the purchase is still owned: the next pay consumes it, and the server refuses its payload
		payAndHear(main, "cp-812", "gem120", "Demo pay failed, errorcode = -6");
		// Approves the next purchase with a product other than the requested gem120; the pay
		// reports -5.
		IabHelper.approveNextPurchase("gem999", null);
		payAndHear(main, "cp-813", "gem120", "Demo pay failed, errorcode = -5");
		IabHelper.failNext(true, false);
		payAndHear(main, "cp-814", "gem120", "Demo pay failed, errorcode = -3");
		// -3 was already logged by cp-814, so without this clear the next wait would pass on the
		// old message.
		ShadowLog.clear();
		IabHelper.failNext(false, true);
		payAndHear(main, "cp-815", "gem120", "Demo pay failed, errorcode = -3");
		// the server's answer to a delivered purchase is not JSON
		ShadowLog.clear();
		// Every other path gets an empty body. CreateOrder succeeds, but GoToPay answers "busy",
		// which is not JSON.
		Map<String, String> replies = new HashMap<String, String>();
		replies.put("/CreateOrder", "{\"StatusCode\":\"0000\",\"OrderNo\":\"o-816\"}");
		replies.put("/GoToPay", "busy");
		// This server stays only for the rest of this test, because Harness.startMain resets
		// SERVER_URL to the shared server each time.
		ShyConstants.SERVER_URL = answering(replies);
		IabHelper.approveNextPurchase(null, null);
		payAndHear(main, "cp-816", "gem120", "Demo pay failed, errorcode = -6");
	}

	@Test
	public void roleDataCreateLevelUpAndRoleLogin() throws Exception {
		MainActivity main = loggedIn("roler09");
		bridge(main).creatRole(role(0));
		assertTrue(logged("kxd", "do ShiHeYi SubmitGameData " + JuHeConstants.JUHE_DATA_CREATE_ROLE));
		bridge(main).upgradeData(role(1));
		assertTrue(logged("kxd", "do ShiHeYi SubmitGameData " + JuHeConstants.JUHE_DATA_ROLE_LEVELUP));
		assertTrue(logged("AppsFlyer", "af_level_achieved"));
		bridge(main).submitData(role(0));
		// Role login is answered asynchronously, so the toast is polled. Its text matches the
		// Login success message of the server replacement.
		await(() -> "登入成功".equals(lastToast()));
	}

	@Test
	public void submitDataBranches() throws Exception {
		loggedIn("roler19");
		final List<String> heard = new ArrayList<String>();
		OnRoleLoginCallBack callBack = new OnRoleLoginCallBack() {
			public void onRoleLoginSuccess(String message) {
				heard.add(message);
			}

			public void onRoleLoginFailed(String message) {
				heard.add("failed " + message);
			}
		};
		JuHeGameData data = new JuHeGameData();
		data.setServerId("s2");
		// Create and level-up call back synchronously, since they are checked at once with no
		// wait. An unknown type such as "other" calls back not at all, so the count stays at 2.
		JuHeSdk.getInstance().doJuHeSubmitGameData(data, JuHeConstants.JUHE_DATA_CREATE_ROLE, callBack);
		JuHeSdk.getInstance().doJuHeSubmitGameData(data, JuHeConstants.JUHE_DATA_ROLE_LEVELUP, callBack);
		JuHeSdk.getInstance().doJuHeSubmitGameData(data, "other", callBack);
		assertEquals(2, heard.size());
		assertEquals("succeed", heard.get(0));
		assertEquals("succeed", heard.get(1));
		JuHeSdk.getInstance().doJuHeSubmitGameData(data, JuHeConstants.JUHE_DATA_ROLE_LOGIN, callBack);
		// Role login answers later with the server's JSON, whose StatusCode 0000 marks success.
		await(() -> heard.size() == 3);
		assertEquals("0000", new JSONObject(heard.get(2)).getString("StatusCode"));
	}

	@Test
	public void shareLinkReachesThePageAsShareSuccess() throws Exception {
		// No login is needed; sharing only starts a send intent.
		MainActivity main = startMain();
		bridge(main).ShareLink("https://game.example/invite");
		IntentForResult share = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_SEND, share.intent.getAction());
		assertEquals("https://game.example/invite", share.intent.getStringExtra(Intent.EXTRA_TEXT));
		// Feeding RESULT_OK back for the started intent is what makes the app call the page's
		// shareSuccess.
		shadowOf(main).receiveResult(share.intent, Activity.RESULT_OK, null);
		assertTrue(lastLoadedUrl(main).contains("window['shareSuccess']"));
	}
}

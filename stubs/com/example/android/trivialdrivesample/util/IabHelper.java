// Stand-in for the TrivialDrive billing utility (Google Play billing): answers UNPAID, synchronously. Not the real library.
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class IabHelper {

	private static final String TAG = "IabHelper";
	private static final int RESPONSE_OK = 0;
	// Answer of an unpaid purchase flow and of a consume of something not owned.
	private static final int RESPONSE_NOT_PAID = 1;
	private static final int RESPONSE_BILLING_UNAVAILABLE = 3;
	private static final int RESPONSE_NOT_OWNED = 8;

	// Like the store: successful purchases stay owned until consumed (sku -> purchase).
	private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();
	// One-shot approval set by a test.
	private static boolean approvePending;
	private static String approvedSku;
	private static String approvedPayload;
	private static long orderCounter;
	// One-shot failures set by a test.
	private static boolean setupFails;
	private static boolean inventoryFails;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public static class IabAsyncInProgressException extends Exception {
		private static final long serialVersionUID = 1L;

		public IabAsyncInProgressException(String message) {
			super(message);
		}
	}

	private boolean debugLogging;

	// The stand-in checks no signatures: the key is not used.
	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	// For tests only: the NEXT launchPurchaseFlow alone succeeds; null means "what the flow asks for".
	public static synchronized void approveNextPurchase(String sku, String developerPayload) {
		approvePending = true;
		approvedSku = sku;
		approvedPayload = developerPayload;
	}

	// For tests only: the next setup, or the next inventory query, fails as on a device without billing.
	public static synchronized void failNext(boolean setup, boolean inventory) {
		setupFails = setup;
		inventoryFails = inventory;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		boolean fails;
		synchronized (IabHelper.class) {
			fails = setupFails;
			setupFails = false;
		}
		debug("startSetup");
		listener.onIabSetupFinished(fails
				? new IabResult(RESPONSE_BILLING_UNAVAILABLE, "Billing service unavailable on device.")
				: new IabResult(RESPONSE_OK, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener)
			throws IabAsyncInProgressException {
		Inventory inv;
		boolean fails;
		synchronized (IabHelper.class) {
			inv = new Inventory(owned);
			fails = inventoryFails;
			inventoryFails = false;
		}
		debug("queryInventoryAsync");
		listener.onQueryInventoryFinished(fails
				? new IabResult(RESPONSE_BILLING_UNAVAILABLE, "Error refreshing inventory (querying owned items).")
				: new IabResult(RESPONSE_OK, "Inventory refresh successful."), inv);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener)
			throws IabAsyncInProgressException {
		boolean removed = false;
		synchronized (IabHelper.class) {
			if (owned.get(purchase.getSku()) == purchase) {
				owned.remove(purchase.getSku());
				removed = true;
			}
		}
		debug("consumeAsync " + purchase.getSku() + " removed=" + removed);
		IabResult result = removed
				? new IabResult(RESPONSE_OK, "Successful consume of sku " + purchase.getSku())
				: new IabResult(RESPONSE_NOT_OWNED, "Item not owned, cannot consume");
		listener.onConsumeFinished(purchase, result);
	}

	// Answers at once: unpaid unless a test approved this one flow.
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String developerPayload)
			throws IabAsyncInProgressException {
		Purchase purchase = null;
		synchronized (IabHelper.class) {
			if (approvePending) {
				String s = approvedSku != null ? approvedSku : sku;
				String p = approvedPayload != null ? approvedPayload : developerPayload;
				approvePending = false;
				approvedSku = null;
				approvedPayload = null;
				purchase = newPurchase(s, p);
				owned.put(s, purchase);
			}
		}
		debug("launchPurchaseFlow " + sku + " paid=" + (purchase != null));
		if (purchase != null) {
			listener.onIabPurchaseFinished(new IabResult(RESPONSE_OK, "Success"), purchase);
		} else {
			listener.onIabPurchaseFinished(
					new IabResult(RESPONSE_NOT_PAID, "Item " + sku + " was not paid"), null);
		}
	}

	// The stand-in binds no service, so there is nothing to release.
	public void disposeWhenFinished() {
		debug("disposeWhenFinished");
	}

	// The stand-in never answers through an activity.
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	// Caller holds the IabHelper.class lock.
	private static Purchase newPurchase(String sku, String payload) {
		orderCounter++;
		long now = System.currentTimeMillis();
		String orderId = "GPA.STANDIN-" + now + "-" + orderCounter;
		JSONObject json = new JSONObject();
		try {
			json.put("productId", sku != null ? sku : JSONObject.NULL);
			json.put("developerPayload", payload != null ? payload : JSONObject.NULL);
			json.put("orderId", orderId);
			json.put("purchaseTime", now);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return new Purchase(sku, payload, json.toString());
	}

	private void debug(String msg) {
		if (debugLogging) {
			Log.d(TAG, msg);
		}
	}
}

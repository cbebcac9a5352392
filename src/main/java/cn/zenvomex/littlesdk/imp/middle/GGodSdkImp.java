/*
 * Implements the SDK operations: login opens ContainerActivity, and secondLogin sends encrypted
 * credentials to the server's Login endpoint. Payment chains server order creation, Google Play
 * billing through IabHelper and a GoToPay notification to the server, and sharing opens a Facebook
 * ShareDialog. The async steps share state through fields: sku and orderNum from order creation
 * feed the purchase and consume listeners, pcb receives the payment outcome, and onResult forwards
 * activity results to callbackManager and mHelper. The constructor publishes itself as the static
 * instance, so instance() returns whichever object was built last.
 */
package cn.zenvomex.littlesdk.imp.middle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.zenvomex.littlesdk.activity.ContainerActivity;
import cn.zenvomex.littlesdk.imp.middle.common.CommonUtils;
import cn.zenvomex.littlesdk.imp.middle.common.ShyConstants;
import cn.zenvomex.littlesdk.imp.middle.common.ShyUtil;
import cn.zenvomex.littlesdk.imp.middle.data.ShiHeYiPayInfo;
import cn.zenvomex.littlesdk.interfaces.ISDKApi;
import cn.zenvomex.littlesdk.interfaces.InnerCallback;
import cn.zenvomex.littlesdk.interfaces.OnShyGooglePayCallBack;
import cn.zenvomex.littlesdk.interfaces.SecondLoginCallBack;
import cn.zenvomex.littlesdk.interfaces.ShyCallBack;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.welveren.post.ShiHeYiWebAction;
import com.welveren.post.ShiHeYiWebResult;

import org.json.JSONException;
import org.json.JSONObject;

public class GGodSdkImp implements ISDKApi {

	/**
	 * Set by the constructor; null until an implementation has been created.
	 */
	private static GGodSdkImp imp;

	private IabHelper mHelper;
	// 客户端请求支付时的requestCode
	private static final int RC_REQUEST = 10001;
	public String[] skus;

	/**
	 * Replaced on each login call and handed out by getLoginCallback.
	 */
	public ShyCallBack loginCallback = null;
	static final String LOG_TAG = "GGodSdkImp";

	private SecondLoginCallBack secondLoginCallBack = null;

	private CallbackManager callbackManager = null;

	public Activity m_activity = null;
	/**
	 * Static and overwritten by each startGooglePay; googlePay runs billing on it and several
	 * failure paths finish it.
	 */
	private static Activity activity = null;// 谷歌支付
	/**
	 * Product of the current payment, set in createOrderNum; an empty value makes the inventory
	 * listener stop without buying.
	 */
	private String sku = "";
	/**
	 * Order number from CreateOrder; it is sent as developer payload, compared in
	 * verifyDeveloperPayload and posted to GoToPay.
	 */
	private String orderNum = "";
	private OnShyGooglePayCallBack pcb;

	public GGodSdkImp() {
		imp = this;
	}

	@Override
	public void login(Activity activity, boolean status, ShyCallBack callback) {
		m_activity = activity;
		loginCallback = callback;

		Intent i = new Intent();
		Bundle b = new Bundle();
		// GGodViewBuilder reads this code to choose which screen ContainerActivity builds.
		b.putInt(ShyConstants.FUNCTION_CODE, ShyConstants.FUNC_CODE_LOGIN);
		i.putExtras(b);
		i.setClass(activity, ContainerActivity.class);
		activity.startActivity(i);
		// Zero for both animations makes the container appear with no transition.
		activity.overridePendingTransition(0, 0);
	}

	public static GGodSdkImp instance() {
		return imp;
	}

	public ShyCallBack getLoginCallback() {
		return loginCallback;
	}

	@Override
	public void secondLogin(Activity a, String account, String password,
			String platformId, String serverNo, SecondLoginCallBack b) {
		m_activity = a;
		secondLoginCallBack = b;
		try {
			JSONObject json = new JSONObject();
			json.put("Account", account);
			json.put("Password", password);
			json.put("PlatformID", platformId);
			// Only the JSON credentials pass through ShyUtil.Encrypt; game ID, server number,
			// equipment type and APK ID go as plain query parameters.
			String data = ShyUtil.Encrypt(json.toString());
			String params = "GameID=" + ShyConstants.GAME_ID + "&ServerNo="
					+ serverNo + "&Data=" + data + "&EquipmentType=1"
					+ "&APKID=" + ShyConstants.APK_ID;
			ShiHeYiWebAction.getInstance().doGetAction(
					ShyConstants.SERVER_URL + "Login", params,
					new ShiHeYiWebResult() {
						@Override
						public void result(String webResult) {
							try {
								JSONObject json = new JSONObject(webResult);
								String statuscode = json.getString("StatusCode");
								// Only the exact string "0000" counts as success. A response that
								// is not JSON, or that lacks StatusCode or Message, is caught, and
								// neither callback runs.
								if (statuscode.equals("0000")) {
									Toast.makeText(m_activity,
											json.getString("Message"),
											Toast.LENGTH_SHORT).show();
									secondLoginCallBack.success(webResult);

								} else {
									secondLoginCallBack.fail("fail");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startGooglePay(Activity activity, ShiHeYiPayInfo info,
			OnShyGooglePayCallBack gcb) {
		// Stored before the order request because the async listeners later read this activity and
		// pcb.
		GGodSdkImp.activity = activity;
		pcb = gcb;
		createOrderNum(info);
	}

	/**
	 * 获取神合易订单号
	 **/
	private void createOrderNum(ShiHeYiPayInfo info) {
		try {
			String account = info.getAccount();
			String platformId = info.getPlatformId();
			sku = info.getProductId();
			String gameServerNo = info.getServerId();
			// Md5Key =
			// GAME_KEY+Account.Value+PlatformID.Value+Product.Value+GameID.Value+ServerNo.Value+APKID+GAME_IV
			String md5 = ShyConstants.GAME_KEY + account + platformId + sku
					+ ShyConstants.GAME_ID + gameServerNo + ShyConstants.APK_ID
					+ ShyConstants.GAME_IV;
			String key = CommonUtils.instance().md5(md5);
			// IP and jh, which carries info.getCpOrderId(), are sent but are not part of the
			// signed string.
			String params = "Account=" + account + "&PlatformID=" + platformId
					+ "&Product=" + sku + "&GameID=" + ShyConstants.GAME_ID
					+ "&ServerNo=" + gameServerNo + "&IP="
					+ ShyUtil.getLocalIpAddress() + "&Key=" + key + "&APKID="
					+ ShyConstants.APK_ID + "&jh=" + info.getCpOrderId();
			ShiHeYiWebAction.getInstance().doPostAction(
					ShyConstants.SERVER_URL + "CreateOrder", params,
					new ShiHeYiWebResult() {

						@Override
						public void result(String webResult) {
							// A null response counts as a failed order creation: code -3, and the
							// payment activity is finished.
							if (webResult == null) {
								pcb.onPayFailed("-3",
										"create order failed", "");
								activity.finish();
								return;

							}
							try {
								JSONObject json = new JSONObject(webResult);
								String statuscode = json.getString("StatusCode");

								// orderNum is stored before googlePay so the purchase can carry
								// it. A non-success status passes on the server's own code and
								// message and leaves the activity open.
								if (statuscode.equals("0000")) {
									orderNum = json.getString("OrderNo");
									googlePay();
								} else {
									pcb.onPayFailed(
											json.getString("StatusCode"),
											json.getString("Message"), "");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								pcb.onPayFailed("-3",
										"JSON異常", "");
								activity.finish();
							}

						}
					});
		} catch (Exception e) {

			// Reached when building or sending the request throws, for example when info is null;
			// reported as -3 and the activity is finished.
			e.printStackTrace();
			pcb.onPayFailed("-3",
					"網絡異常", "");
			activity.finish();
		}
	}

	private void googlePay() {

		Log.d("kxd", "do ShiHeYi Pay");
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// The key is looked up by resource name in the host app. Without a string named
				// google_public_key, getIdentifier returns 0 and getString throws
				// Resources.NotFoundException.
				int rs_id = activity.getResources().getIdentifier(
						"google_public_key", "string", activity.getPackageName());
				String google_public_key = activity.getResources().getString(
						rs_id);
				Log.d("kxd", "google_public_key = " + google_public_key);
				// Each payment creates a new helper and replaces mHelper, disposing the one before.
				// onResult forwards results to whichever helper is current.
				if (mHelper != null) {
					mHelper.disposeWhenFinished();
				}
				mHelper = new IabHelper(activity, google_public_key);
				mHelper.enableDebugLogging(true);
				// Setup is asynchronous. The inventory query starts only after a successful setup,
				// and a failed setup reports -3.
				mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {
						Log.d("kxd", "1 ==== ");
						if (!result.isSuccess()) {
							Log.d("kxd", "2 ==== ");
							pcb.onPayFailed("-3","channel ShiHeYisdk pay failed", "");
							return;
						}
						try {
							// If another async operation is running, the exception is only logged
							// and pcb gets no result.
							mHelper.queryInventoryAsync(mGotInventoryListener);
						} catch (IabHelper.IabAsyncInProgressException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	/**
	 * With the inventory known, the listener either consumes an owned, unconsumed copy of sku or
	 * launches a new purchase. In the first case, the old purchase is consumed and posted to
	 * GoToPay under the current orderNum, and no purchase flow starts.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.d("kxd", "3 ==== ");
			if (result.isFailure()) {
				pcb.onPayFailed("-3","channel ShiHeYisdk pay failed", "");
				return;
			}
			Log.d("kxd", "4 ==== ");

			// An empty sku ends the flow with no callback at all.
			if (sku.equals("")) {
				return;
			}
			Log.d("kxd", "5 ==== ");
			// 有未消耗的同款商品时先消耗，否则发起购买
			Purchase purchase = inventory.getPurchase(sku);
			if (purchase != null) {
				try {
					Log.d("kxd", "6 ==== ");
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				} catch (IabHelper.IabAsyncInProgressException e) {
					e.printStackTrace();
				}
				return;
			}
			try {
				Log.d("kxd", "7 ==== ");
				Log.d("kxd", "sku = " + sku);
				Log.d("kxd", "orderNum = " + orderNum);
				// orderNum is the developer payload, which verifyDeveloperPayload compares when
				// the purchase returns.
				mHelper.launchPurchaseFlow(activity, sku, RC_REQUEST,
						mPurchaseFinishedListener, orderNum);
			} catch (IabHelper.IabAsyncInProgressException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Failure codes: -3 for a billing failure, -4 when the payload does not match orderNum, -5
	 * when the purchased product is not sku. A matching purchase is consumed next.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// 购买完成后，这个方法被调用.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			Log.d("kxd", "8 ==== ");

			if (result.isFailure()) {
				Log.d("kxd", "9 ==== ");
				pcb.onPayFailed("-3","channel ShiHeYisdk pay failed", "");
				return;
			}
			Log.d("kxd", "10 ==== ");

			if (!verifyDeveloperPayload(purchase)) {
				Log.d("kxd", "11 ==== ");

				pcb.onPayFailed("-4","channel ShiHeYisdk pay failed", "");

				return;
			}
			Log.d("kxd", "12 ==== purchase.getSku() = " + purchase.getSku());
			if (purchase.getSku().equals(sku)) {
				try {
					Log.d("kxd", "13 ==== ");
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				} catch (IabHelper.IabAsyncInProgressException e) {
					Log.d("kxd", "14 ==== ");
					e.printStackTrace();
				}
				return;
			}
			Log.d("kxd", "15 ==== ");
			
			pcb.onPayFailed("-5","channel ShiHeYisdk pay failed", "");
		}
	};

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d("kxd",
					"OnConsumeFinishedListener = " + result.getMessage()
							+ ", " + result.getResponse() + ", "
							+ result.isSuccess());
			// The receipt, which is the purchase's original JSON, is posted to GoToPay only after
			// a successful consume; a failed consume reports -6.
			if (result.isSuccess()) {
				// 凭购买票据到服务器去发货
				Log.d("kxd", "16 ==== ");

				try {
					String params = "OrderNo=" + orderNum + "&PayType=1"
							+ "&Contents=" + purchase.getOriginalJson()
							+ "&IP=" + ShyUtil.getLocalIpAddress();
					ShiHeYiWebAction.getInstance().doPostAction(
							ShyConstants.SERVER_URL + "GoToPay", params,
							new ShiHeYiWebResult() {

								@Override
								public void result(String webResult) {
									Log.w("kxd", "10in1 gooogle notify : "
											+ webResult);
									try {
										JSONObject json = new JSONObject(webResult);
										String statuscode = json
												.getString("StatusCode");
										// Unlike the login checks, the status is parsed as an
										// integer here, so "0000" and "0" both mean success. A
										// non-numeric code throws and is reported as -6, just like
										// an unparsable response.
										if (Integer.parseInt(statuscode) != 0) {
											pcb.onPayFailed(
													"-6",
													json.getString("Message"),
													"");
										} else {
											pcb.onPaySuccess("google pay success");
										}
									} catch (Exception e) {
										e.printStackTrace();
										pcb.onPayFailed("-6","channel ShiHeYisdk pay failed", "");
									}
								}
							});
				} catch (Exception e) {
					// Exceptions while building the request are only logged, and pcb then receives
					// nothing.
					e.printStackTrace();
				}

			} else {
				Log.d("kxd", "17 ==== ");
				pcb.onPayFailed("-6","channel ShiHeYisdk pay failed", "");

			}
		}
	};

	// 校验 payload 是否与本次创建的订单号一致
	private boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();
		Log.e("kxd", "verifyDeveloperPayload." + payload);
		// A null payload, or a null or empty orderNum, always fails. For example, payload "A1"
		// passes only when orderNum is "A1".
		if (payload == null || orderNum == null || orderNum.equals("")) {
			return false;
		}
		return payload.equals(orderNum);
	}

	/**
	 * Messages with what == 1 carry a Login response, which is checked by the same rules as the
	 * secondLogin callback; other what values are ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Log.d("tag", "msg.obj = " + msg.obj);

				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					if (json.getString("StatusCode").equals("0000")) {
						Toast.makeText(m_activity, json.getString("Message"),
								Toast.LENGTH_SHORT).show();
						secondLoginCallBack.success(msg.obj.toString());
					} else {
						secondLoginCallBack.fail("fail");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			}
		}

	};

	@Override
	public void doFacebookShareAction(Activity activity, String url,
			final InnerCallback checkCallBack) {
		ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
		builder.setContentUrl(Uri.parse(url));
		ShareLinkContent linkContent = builder.build();

		// Each share creates a new CallbackManager and replaces the previous one; onResult
		// forwards activity results to the latest one.
		callbackManager = CallbackManager.Factory.create();
		ShareDialog shareDialog = new ShareDialog(activity);
		// When link content cannot be shown, no dialog opens and checkCallBack is never called.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			shareDialog.registerCallback(callbackManager,
					new FacebookCallback<Sharer.Result>() {

						@Override
						public void onSuccess(Sharer.Result result) {
							checkCallBack.onSuccess("share success");

						}

						@Override
						public void onError(FacebookException e) {
							checkCallBack.onFailed("share error");
						}

						@Override
						public void onCancel() {
							checkCallBack.onFailed("share cancel");
						}
					});
			ShareDialog.show(activity, linkContent);
		}

	}

	@Override
	public void onResult(int requestCode, int resultCode, Intent data) {

		// Every result is offered to both handlers. Each handler stays null until its first share
		// or payment, so results before that are only logged.
		if (callbackManager != null) {
			Log.d("kxd", "container onActivityResult  0");
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}

		if (mHelper != null) {
			Log.d("kxd", "container onActivityResult  1");
			// handleActivityResult returns false for results it does not own, such as a request
			// code other than RC_REQUEST; either way, the result is only logged here.
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				Log.d("kxd", "mHelper onActivityResult, requestCode = "
						+ requestCode + ", resultCode = " + resultCode);
			} else {
				Log.d("kxd", "container onActivityResult  3");
			}
		} else {
			Log.d("kxd", "container onActivityResult  2");
		}
		
	}

}

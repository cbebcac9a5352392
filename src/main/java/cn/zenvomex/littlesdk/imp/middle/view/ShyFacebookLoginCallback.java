/*
 * Handles the result of a Facebook login. On success it asks the Graph API for the user's
 * token_for_business and id, then logs in to the game server with token_for_business as both
 * account and password under PLATFORM_F. If that login's status is not 0000, it registers through
 * CreateMember and, when registration succeeds, tries the login again. A successful login passes a
 * JSON summary to the SDK login callback and closes the activity with result 200.
 * token_for_business, fbid and sAccountName are fields because the chained asynchronous callbacks
 * share them.
 */
package cn.zenvomex.littlesdk.imp.middle.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import cn.zenvomex.littlesdk.activity.ContainerActivity;
import cn.zenvomex.littlesdk.imp.middle.GGodSdkImp;
import cn.zenvomex.littlesdk.imp.middle.common.ShyConstants;
import cn.zenvomex.littlesdk.imp.middle.common.ShyUtil;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.welveren.post.ShiHeYiWebAction;
import com.welveren.post.ShiHeYiWebResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ShyFacebookLoginCallback implements FacebookCallback<LoginResult> {

    private ContainerActivity _context = null;
    private AccessToken accessToken = null;
    private String token_for_business;
    private String fbid;
    private ProgressDialog progressDialog ;
    private  String  sAccountName ;

    protected ShyFacebookLoginCallback(ContainerActivity context) {
        _context = context;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        accessToken = loginResult.getAccessToken();
        Log.d("kxd", "fb accessToken received = " + (accessToken != null));
        // The Graph request runs asynchronously; the progress dialog created below is dismissed
        // when onCompleted runs.
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {

                    @Override
                    public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                        if (progressDialog !=null){
                            progressDialog.dismiss();
                        }

                        // A null object ends the flow here, and no server login is attempted.
                        if (null == jsonObject) {
                            return;
                        }
                        try {
                            // getString throws if either field is missing, and the catch below
                            // only logs it.
                            token_for_business = jsonObject.getString("token_for_business");
                            fbid = jsonObject.getString("id");
                            doLoginAfterFB(token_for_business,token_for_business,ShyConstants.PLATFORM_F+"");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        Bundle parameters = new Bundle();
        // token_for_business has to be asked for explicitly; the Graph API returns id without
        // being asked.
        parameters.putString("fields", "token_for_business, first_name, last_name");
        request.setParameters(parameters);
        request.executeAsync();

        // Shown only when a context exists; it is indeterminate and not cancelable, so it stays
        // until onCompleted dismisses it.
        if(_context != null)
            progressDialog = ProgressDialog.show(_context,
                    "Loading...", "Please wait...",
                    true, false);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
    }
    /**
     * 登入
     */
    private void doLoginAfterFB(String account, String password,String PlatformID) {

        // Kept so the success path can report the account name this login started with.
        sAccountName = account;
        try {
            JSONObject loginJson = new JSONObject();
            loginJson.put("Account", account);
            loginJson.put("Password", password);
            loginJson.put("PlatformID", PlatformID);
            String AES = ShyUtil.Encrypt(loginJson.toString());
            // The query carries GameID, a fixed ServerNo value, the encrypted Data, equipment type
            // 1, the first non-loopback IP and the APK ID.
            String requestStr = "GameID=" + ShyConstants.GAME_ID + "&ServerNo=ZZZZ"
                    + "&Data=" + AES
                    + "&EquipmentType=1"
                    + "&IP=" + ShyUtil.getLocalIpAddress()
                    + "&APKID=" + ShyConstants.APK_ID;
            ShiHeYiWebAction.getInstance().doGetAction(ShyConstants.SERVER_URL + "Login", requestStr, new ShiHeYiWebResult() {
                @Override
                public void result(String result) {
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        String statusCode = resultJson.getString("StatusCode");
                        if (statusCode.equals("0000")) {
                            // user_id joins account and platform with an underscore: account abc
                            // on platform 2 gives abc_2.
                            String sUserId = resultJson.getString("Account") + "_" + resultJson.getString("PlatformID");
                            JSONObject resultObj = new JSONObject();
                            resultObj.put("user_id", sUserId);
                            resultObj.put("Account",  resultJson.getString("Account"));
                            resultObj.put("PlatformID",  resultJson.getString("PlatformID"));
                            resultObj.put("apkId", ShyConstants.APK_ID);
                            resultObj.put("Password", resultJson.getString("Password"));
                            resultObj.put("Token",  resultJson.getString("Token"));
                            resultObj.put("AccountName", sAccountName);
                            // The whole raw response also goes along in Base64 under Json, so the
                            // callback sees fields not copied above.
                            resultObj.put("Json", Base64.encodeToString(result.getBytes(), Base64.DEFAULT));
                            GGodSdkImp.instance().getLoginCallback().result(resultObj.toString());
                            _context.setResult(200);
                            _context.finish();
                        } else {
                            // login failed: register the Facebook account, then log in again
                            String sAccount = token_for_business+";"+fbid;
                            registerAccountSenJia(sAccount,token_for_business,ShyConstants.PLATFORM_F+"");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }
    /**
     *  注冊   CreateMember 接口
     */
    private void registerAccountSenJia(String account, String password,String PlatformID) {
        try {
            JSONObject reMsg = new JSONObject();
            reMsg.put("Account", account);
            reMsg.put("Password", password);
            reMsg.put("PlatformID", PlatformID);
            String AES = ShyUtil.Encrypt(reMsg.toString());
            String requestStr = "GameID=" + ShyConstants.GAME_ID
                    + "&Data=" + AES;
            // Only status 0000 goes on, retrying doLoginAfterFB with the password and platform
            // from the response. Any other status or a parse failure ends the flow quietly, with
            // the activity still open.
            ShiHeYiWebAction.getInstance().doGetAction(ShyConstants.SERVER_URL + "CreateMember", requestStr, new ShiHeYiWebResult() {
                @Override
                public void result(String result) {
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        String statusCode = resultJson.getString("StatusCode");
                        if (statusCode.equals("0000")) {
                            doLoginAfterFB(token_for_business, resultJson.getString("Password"),resultJson.getString("PlatformID"));
                        }
                    } catch (Exception e) {}
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}

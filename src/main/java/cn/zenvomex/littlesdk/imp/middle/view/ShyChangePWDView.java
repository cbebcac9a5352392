/*
 * Container view for changing a password. The constructor inflates a layout found by resource
 * name, prefills the account from the Bundle's "Account" key and wires the buttons. The modify
 * button validates the four fields, shows a progress dialog and sends an encrypted EditPassword
 * request, and the response hides the dialog. The activity is closed with result 100 on back, 201
 * after a successful change, and 200 from the handler path. The IContainerView lifecycle hooks do
 * nothing and report key events as not consumed.
 */
package cn.zenvomex.littlesdk.imp.middle.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenvomex.littlesdk.activity.ContainerActivity;
import cn.zenvomex.littlesdk.imp.middle.GGodSdkImp;
import cn.zenvomex.littlesdk.imp.middle.common.ShyConstants;
import cn.zenvomex.littlesdk.imp.middle.common.ShyUtil;
import cn.zenvomex.littlesdk.interfaces.IContainerView;

import com.welveren.post.ShiHeYiWebAction;
import com.welveren.post.ShiHeYiWebResult;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class ShyChangePWDView implements IContainerView {
    private ContainerActivity activity;
    private EditText username;
    private EditText oldpwd;
    private EditText newpwd;
    private EditText newpwds;
    /**
     * Created on the first showProgressBar call and reused after that.
     */
    private ShyLoadingDialog loadingDialog = null;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 3) {
                activity.setResult(200);
                activity.finish();
                GGodSdkImp.instance().getLoginCallback().result(msg.obj.toString());
            }
        }
    };

    @SuppressLint("NewApi")
    public ShyChangePWDView(final ContainerActivity activity, Bundle params) {
        this.activity = activity;
        // The layout and view IDs are looked up by name at run time, so the host app must ship
        // resources with exactly these names.
        activity.setContentView(activity.getResources().getIdentifier("zenvomex_changepwd", "layout", activity.getPackageName()));


        username = activity.findViewById(activity.getResources().getIdentifier("changepwd_edit_user", "id", activity.getPackageName()));
        // params must be non-null; a missing Account key gives null, which setText shows as an
        // empty field.
        String str = params.getString("Account");
        Log.d("kxd", "info = " + str);
        username.setText(str);
        // The IME Next action moves focus through the username, old, new and confirm fields in
        // that order. oldpwd is assigned further down, which works because the listener only runs
        // after the constructor has finished.
        username.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    oldpwd.requestFocus();
                    return true;
                } else {
                    return false;
                }
            }
        });

        oldpwd = activity.findViewById(activity.getResources().getIdentifier("changepwd_edit_oldpwd", "id", activity.getPackageName()));
        oldpwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    newpwd.requestFocus();
                    return true;
                } else {
                    return false;
                }
            }
        });

        newpwd = activity.findViewById(activity.getResources().getIdentifier("changepwd_edit_newpwd", "id", activity.getPackageName()));
        newpwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    newpwds.requestFocus();
                    return true;
                } else {
                    return false;
                }
            }
        });

        newpwds = activity.findViewById(activity.getResources().getIdentifier("changepwd_edit_newpwds", "id", activity.getPackageName()));

        Button modify = activity.findViewById(activity.getResources().getIdentifier("modify", "id", activity.getPackageName()));
        modify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String susername = username.getText().toString();

                String soldPwd = oldpwd.getText().toString();
                String snewPwd = newpwd.getText().toString();
                String snewPwds = newpwds.getText().toString();

                // Checks run in order and stop at the first failure with one toast: empty account,
                // any empty password, new and confirm differing, account length outside 6 to 20,
                // then a space in any field. For example, account "ab" with matching passwords
                // passes the mismatch check and fails on length.
                if (susername.length() == 0) {
                    Toast.makeText(activity, "賬號不能為空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (soldPwd.length() == 0 || snewPwd.length() == 0 || snewPwds.length() == 0) {
                    Toast.makeText(activity, "密碼不能為空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!snewPwd.equals(snewPwds)) {
                    Toast.makeText(activity, "確認密碼與密碼不壹致", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (susername.length() < 6 || susername.length() > 20) {
                    Toast.makeText(activity, activity.getResources().getString(activity.getResources().getIdentifier("zenvomex_username_length_too_short", "string", activity.getPackageName())), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (susername.contains(" ")) {
                    Toast.makeText(activity, activity.getResources().getString(activity.getResources().getIdentifier("zenvomex_contain_empty", "string", activity.getPackageName())), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (soldPwd.contains(" ")) {
                    Toast.makeText(activity, activity.getResources().getString(activity.getResources().getIdentifier("zenvomex_contain_empty", "string", activity.getPackageName())), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (snewPwd.contains(" ")) {
                    Toast.makeText(activity, activity.getResources().getString(activity.getResources().getIdentifier("zenvomex_contain_empty", "string", activity.getPackageName())), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (snewPwds.contains(" ")) {
                    Toast.makeText(activity, activity.getResources().getString(activity.getResources().getIdentifier("zenvomex_contain_empty", "string", activity.getPackageName())), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog stays up until startModify's response callback hides it; PLATFORM_N +
                // "" turns the int 1 into "1".
                showProgressBar();
                startModify(susername, soldPwd, snewPwd, ShyConstants.PLATFORM_N + "");
            }
        });

        Button back = activity.findViewById(activity.getResources().getIdentifier("back", "id", activity.getPackageName()));
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                activity.setResult(100);
                activity.finish();
            }
        });
    }

    /**
     * 修改密碼
     */
    private void startModify(String account, String oldPassword, String newPassword, String PlatformID) {
        try {
            // The JSON body holds account, old and new passwords and platform ID. Encrypt returns
            // it already URL-encoded, and it goes with GameID as a query string to SERVER_URL plus
            // EditPassword.
            JSONObject ackMsg = new JSONObject();
            ackMsg.put("Account", account);
            ackMsg.put("Password", oldPassword);
            ackMsg.put("NewPassword", newPassword);
            ackMsg.put("PlatformID", PlatformID);
            String AES = ShyUtil.Encrypt(ackMsg.toString());
            String requestStr = "GameID=" + ShyConstants.GAME_ID + "&Data=" + AES;
            ShiHeYiWebAction.getInstance().doGetAction(ShyConstants.SERVER_URL + "EditPassword", requestStr, new ShiHeYiWebResult() {
                @Override
                public void result(String result) {
                    // Hidden before parsing, so the dialog goes away even when the response is not
                    // valid JSON; a parse failure is only logged and the screen stays open.
                    hideProgressBar();
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        Log.d("kxd", "res = "+ result);
                        String statusCode = resultJson.getString("StatusCode");
                        // Only status "0000" closes the activity with result 201; the server's
                        // Message is toasted in every parsed case, after finish on success.
                        if (statusCode.equals("0000")) {
                            activity.setResult(201);
                            activity.finish();
                        }
                        Toast.makeText(activity, resultJson.getString("Message"), Toast.LENGTH_SHORT).show();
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
     * 保存賬號密碼
     */
    private void saveAccount(String username, String password, String logintime) {
        // Stores a JSON string keyed by username in the "name" preferences file, so saving the
        // same username again replaces its entry. The logintime parameter is not written; the
        // current time in milliseconds is stored instead, and commit writes synchronously.
        SharedPreferences msp = activity.getSharedPreferences("name", ContainerActivity.MODE_PRIVATE);
        SharedPreferences.Editor edit = msp.edit();
        JSONObject userInfo = new JSONObject();
        try {
            userInfo.put("username", username);
            userInfo.put("password", password);
            userInfo.put("logintime", System.currentTimeMillis());
            edit.putString(username, userInfo.toString());
            edit.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 顯示Progress
     */
    private void showProgressBar() {
        // Creates the dialog once and shows it only when hidden, so repeated calls reuse one
        // dialog instead of stacking new ones.
        if (loadingDialog == null) {
            loadingDialog = new ShyLoadingDialog(activity);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏Progress
     */
    private void hideProgressBar() {
        // The null check lets this run before the dialog was ever created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onBackPressed() {
        // Returning false reports the event as not consumed by this view.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onDestroy() {
    }

}

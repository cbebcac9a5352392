/*
 * Runs the SDK's login screen inside a ContainerActivity: it inflates the layout, wires the
 * buttons, and prefills the fields from accounts saved in the "name" preferences file, newest
 * login first. A normal login validates the fields, shows the loading dialog and sends an
 * encrypted request through ShiHeYiWebAction. On status "0000" the account is saved back to the
 * same preferences, a result JSON is passed to the SDK login callback and the activity finishes.
 * Register and change-password open another ContainerActivity with a function code, Facebook login
 * goes through LoginManager, and activity results are handled in onResult.
 */
package cn.zenvomex.littlesdk.imp.middle.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.zenvomex.littlesdk.activity.ContainerActivity;
import cn.zenvomex.littlesdk.imp.middle.GGodSdkImp;
import cn.zenvomex.littlesdk.imp.middle.common.ShyConstants;
import cn.zenvomex.littlesdk.imp.middle.common.ShyUtil;
import cn.zenvomex.littlesdk.imp.middle.data.ShyUserInfo;
import cn.zenvomex.littlesdk.interfaces.IContainerView;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.welveren.post.ShiHeYiWebAction;
import com.welveren.post.ShiHeYiWebResult;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
@SuppressLint("DefaultLocale")
public class ShyLoginView implements IContainerView {

    private ContainerActivity activity;
    private CallbackManager callbackManager;
    private EditText username;// 用户名
    private EditText password;// 密码
    private Button kuaisuzhuce;// 注册按钮
    private Button fbdenglu;// FB登录
    private Button changePwd;// 修改密码
    private ImageView jiantou;// 箭头按钮
    private RelativeLayout pop;// 弹出列表
    /**
     * Holds the account of the latest login request, so the asynchronous response saves under the
     * name that was submitted rather than whatever the field holds by then.
     */
    private String sAccount;
    @SuppressWarnings("unused")
    private SharedPreferences sp;
    @SuppressWarnings("unused")
    private Editor editor;
    /**
     * Saved accounts sorted newest first. It stays null until showLastUser finds at least one
     * entry, and while it is null the account picker does nothing.
     */
    private List<ShyUserInfo> userList = null;
    /**
     * Created on first use and reused for every later request.
     */
    private ShyLoadingDialog loadingDialog = null;// 加载进度条

    public ShyLoginView(ContainerActivity activity, Bundle bundle) {
        super();
        this.activity = activity;
        // Every layout and view id is resolved by name against the host package, so the layout
        // must declare each of these ids.
        this.activity.setContentView(activity.getResources().getIdentifier("zenvomex_login_main_port", "layout", activity.getPackageName()));

        // This is the same preferences file that saveAccount writes, with one entry per account
        // name.
        sp = this.activity.getSharedPreferences("name", Context.MODE_PRIVATE);
        editor = sp.edit();
        username = (EditText) activity.findViewById(activity.getResources().getIdentifier("edit_user", "id", activity.getPackageName()));
        password = (EditText) activity.findViewById(activity.getResources().getIdentifier("edit_pwd", "id", activity.getPackageName()));
        kuaisuzhuce = (Button) activity.findViewById(activity.getResources().getIdentifier("kuaisuzhuce", "id", activity.getPackageName()));
        fbdenglu = (Button) activity.findViewById(activity.getResources().getIdentifier("fbdenglu", "id", activity.getPackageName()));
        changePwd = (Button) activity.findViewById(activity.getResources().getIdentifier("changePasswd", "id", activity.getPackageName()));
        jiantou = (ImageView) activity.findViewById(activity.getResources().getIdentifier("jiantou", "id", activity.getPackageName()));
        pop = (RelativeLayout) activity.findViewById(activity.getResources().getIdentifier("pop", "id", activity.getPackageName()));

        // FB登录
        callbackManager = CallbackManager.Factory.create();
        // 处理登录结果
        LoginManager.getInstance().registerCallback(callbackManager, new ShyFacebookLoginCallback(this.activity));

        showLastUser();
        // 执行登录操作
        Button login = (Button) activity.findViewById(activity.getResources().getIdentifier("login", "id", activity.getPackageName()));
        login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = username.getText().toString();
                String pwd = password.getText().toString();
                // The checks run in this order and only the first failing one shows its toast:
                // empty account, empty password, then a space in the account or in the password.
                if (account.length() == 0) {
                    Toast.makeText(ShyLoginView.this.activity, ShyLoginView.this.activity.getResources().getString(ShyLoginView.this.activity.getResources().getIdentifier("zenvomex_no_account", "string", ShyLoginView.this.activity.getPackageName())), Toast.LENGTH_SHORT).show();
                } else if (pwd.length() == 0) {
                    Toast.makeText(ShyLoginView.this.activity, ShyLoginView.this.activity.getResources().getString(ShyLoginView.this.activity.getResources().getIdentifier("zenvomex_no_password", "string", ShyLoginView.this.activity.getPackageName())), Toast.LENGTH_SHORT).show();
                } else if (account.contains(" ")) {
                    Toast.makeText(ShyLoginView.this.activity, ShyLoginView.this.activity.getResources().getString(ShyLoginView.this.activity.getResources().getIdentifier("zenvomex_contain_empty", "string", ShyLoginView.this.activity.getPackageName())), Toast.LENGTH_SHORT).show();
                } else if (pwd.contains(" ")) {
                    Toast.makeText(ShyLoginView.this.activity, ShyLoginView.this.activity.getResources().getString(ShyLoginView.this.activity.getResources().getIdentifier("zenvomex_contain_empty", "string", ShyLoginView.this.activity.getPackageName())), Toast.LENGTH_SHORT).show();
                } else {
                    // 加载圈
                    showProgressBar();
                    // 登录
                    doLogin(account, pwd, "" + ShyConstants.PLATFORM_N);
                }
            }
        });
        kuaisuzhuce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putInt(ShyConstants.FUNCTION_CODE, ShyConstants.FUNC_CODE_REGISTER);
                intent.putExtras(mBundle);
                intent.setClass(ShyLoginView.this.activity, ContainerActivity.class);
                // Opens a second ContainerActivity in register mode with request code 1;
                // overridePendingTransition(0, 0) turns off the switch animation.
                ShyLoginView.this.activity.startActivityForResult(intent, 1);
                ShyLoginView.this.activity.overridePendingTransition(0, 0);
            }
        });
        // Asks only for the public_profile read permission. The result reaches the callback
        // registered in the constructor only when onResult forwards it to callbackManager.
        fbdenglu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // facebook登录操作
                LoginManager.getInstance().logInWithReadPermissions(ShyLoginView.this.activity, Arrays.asList("public_profile"));
            }
        });
        changePwd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                // Passes whatever is typed in the account field, possibly empty, to the
                // change-password screen.
                mBundle.putString("Account", ShyLoginView.this.username.getText().toString());
                mBundle.putInt(ShyConstants.FUNCTION_CODE, ShyConstants.FUNC_CODE_CHANGEPWD);
                intent.putExtras(mBundle);
                intent.setClass(ShyLoginView.this.activity, ContainerActivity.class);
                ShyLoginView.this.activity.startActivityForResult(intent, 1);
                ShyLoginView.this.activity.overridePendingTransition(0, 0);
            }
        });
        jiantou.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showUsers();
            }
        });
    }

    /**
     * Loads every stored account JSON, sorts the accounts by login time, newest first, and fills
     * both fields from the first entry. Entries that fail to parse are skipped.
     */
    private void showLastUser() {
        if (sp.getAll() != null) {
            Map<String, ?> map = sp.getAll();
            if (!map.isEmpty()) {
                userList = new ArrayList<ShyUserInfo>();
                // 所有账号加到List中
                Set<String> set = map.keySet();
                for (String str : set) {
                    // Each value is a JSON string in the form saveAccount writes, with username,
                    // password and logintime.
                    String obj = (String) map.get(str);
                    try {
                        JSONObject json = new JSONObject(obj);
                        ShyUserInfo user = new ShyUserInfo();
                        user.setUsername(json.getString("username"));
                        user.setPassword(json.getString("password"));
                        user.setLogintime(json.getLong("logintime"));
                        userList.add(user);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // After sorting, index 0 is the latest login; for example, times 500 and 900 come
                // out in the order 900, 500.
                Collections.sort(userList, new order());
                for (int i = 0; i < userList.size(); i++) {
                    long num = userList.get(i).getLogintime();
                    System.out.println("------------->" + num);
                }
                String name = userList.get(0).getUsername();
                String pwd = userList.get(0).getPassword();
                // The fields are only filled when the name is non-empty.
                if (!name.equals("") && name.length() > 0) {
                    username.setText(name);
                    password.setText(pwd);
                }
            }
        } else {
            username.setText("");
            password.setText("");
        }
    }

    /**
     * Sorts newest first by comparing rhs to lhs. Long.compare avoids the overflow that
     * subtracting two long times and narrowing the result could hit.
     */
    private class order implements Comparator<ShyUserInfo> {
        @Override
        public int compare(ShyUserInfo lhs, ShyUserInfo rhs) {
            // 按登录时间倒序
            return Long.compare(rhs.getLogintime(), lhs.getLogintime());
        }
    }

    /**
     * Shows at most the three most recent accounts in a chooser. Picking one copies its name and
     * password into the fields.
     */
    private void showUsers() {
        if (userList != null) {
            String[] arr = null;
            // The switch takes the first min(size, 3) names, so five saved accounts give three
            // items.
            switch (userList.size()) {
                case 0:
                    return;
                case 1:
                    arr = new String[]{userList.get(0).getUsername()};
                    break;
                case 2:
                    arr = new String[]{userList.get(0).getUsername(), userList.get(1).getUsername()};
                    break;
                default:
                    arr = new String[]{userList.get(0).getUsername(), userList.get(1).getUsername(), userList.get(2).getUsername()};
                    break;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("選擇帳號");
            builder.setItems(arr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which indexes the shown array. That array holds the first entries of
                    // userList in the same order, so the same index finds the matching user.
                    String name = userList.get(which).getUsername();
                    String pwd = userList.get(which).getPassword();
                    if (!name.equals("") && name.length() > 0) {
                        username.setText(name);
                        password.setText(pwd);
                    }
                }
            });
            builder.show();
        }
    }

    private void doLogin(String sAccount, String password, String platformId) {
        try {
            this.sAccount = sAccount;
            JSONObject json = new JSONObject();
            json.put("Account", sAccount);
            json.put("Password", password);
            json.put("PlatformID", platformId);

            // The credentials travel only inside the Data parameter, as the output of
            // ShyUtil.Encrypt applied to the JSON text.
            String _encodeData = ShyUtil.Encrypt(json.toString());
            // Builds a query string of the form
            // GameID=…&ServerNo=ZZZZ&Data=…&EquipmentType=1&IP=…&APKID=….
            StringBuilder str = new StringBuilder();
            str.append("GameID=").append(ShyConstants.GAME_ID);
            str.append("&ServerNo=").append("ZZZZ");
            str.append("&Data=").append(_encodeData);
            str.append("&EquipmentType=").append("1");
            str.append("&IP=").append(ShyUtil.getLocalIpAddress());
            str.append("&APKID=").append(ShyConstants.APK_ID);

            String url = ShyConstants.SERVER_URL + "Login";
            ShiHeYiWebAction.getInstance().doGetAction(url, str.toString(), new ShiHeYiWebResult() {
                @Override
                public void result(String data) {
                    // hideProgressBar runs before parsing, so the dialog closes even when the
                    // response is not valid JSON.
                    try {
                        // 隐藏进度条
                        hideProgressBar();
                        JSONObject json = new JSONObject(data);
                        Toast.makeText(activity, json.getString("Message"), Toast.LENGTH_SHORT).show();

                        // Only status "0000" counts as success, and any other code leaves the
                        // screen open after the server's Message toast. On success, the password
                        // the server returned, not the typed one, is saved under the submitted
                        // account.
                        if (json.getString("StatusCode").equals("0000")) {
                            // 保存密碼，下次显示
                            saveAccount(ShyLoginView.this.sAccount, json.getString("Password"), json.getString("PlatformID"));

                            StringBuilder userId = new StringBuilder();
                            // user_id joins the returned account and platform; for example,
                            // Account "abc" with PlatformID "2" gives "abc_2".
                            userId.append(json.getString("Account")).append("_").append(json.getString("PlatformID"));
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("user_id", userId.toString());
                            jsonObject.put("Account", json.getString("Account"));
                            jsonObject.put("PlatformID", json.getString("PlatformID"));
                            jsonObject.put("apkId", ShyConstants.APK_ID);
                            jsonObject.put("Password", json.getString("Password"));
                            jsonObject.put("Token", json.getString("Token"));
                            jsonObject.put("AccountName", username.getText().toString());
                            // The whole response text is also passed along, Base64-encoded.
                            jsonObject.put("Json", getBase64(data));

                            // 返回结果
                            GGodSdkImp.instance().getLoginCallback().result(jsonObject.toString());
                            // finish() only comes after the login callback has received the
                            // result.
                            activity.finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" for null input. NO_WRAP keeps the output on one line, so "hi" becomes "aGk=".
     */
    public static String getBase64(String msg) {
        String result = "";
        if (msg != null) {
            try {
                result = new String(Base64.encode(msg.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private void saveAccount(String account, String password, String platformId) {
        SharedPreferences sp = activity.getSharedPreferences("name", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        JSONObject user = new JSONObject();

        try {
            user.put("username", account);
            user.put("password", password);
            user.put("logintime", System.currentTimeMillis());
            // Writes one JSON entry keyed by account. A repeat login overwrites the old entry and
            // refreshes its logintime instead of adding a duplicate. commit() writes synchronously
            // before returning.
            editor.putString(account, user.toString());
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        Log.d("kxd", "LoginView.java  resultCode = " + resultCode);
        // Any result code other than 100 and 200, 201 included, is forwarded to the Facebook
        // callback manager. In addition, 200 closes this screen and 201 clears the password field.
        if (resultCode != 100 && resultCode != 200) {
            Log.d("kxd", "LoginView.java  requestCode = " + requestCode);
            Log.d("kxd", "LoginView.java  data = " + data);
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == 200) {
            activity.finish();
        }
        if (resultCode == 201) {
            password.setText("");
        }
    }

    /**
     * 显示进度条
     */
    private void showProgressBar() {
        // setCanceledOnTouchOutside(false) stops taps outside the dialog from closing it while a
        // request is running.
        if (loadingDialog == null) {
            loadingDialog = new ShyLoadingDialog(activity);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Skipping show() when the dialog is already visible keeps repeated clicks from posting a
        // second tick chain in ShyLoadingDialog.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏进度条
     */
    private void hideProgressBar() {
        // The dialog is still null if no login has been attempted yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Always returns true, the same answer onKeyDown gives for the back key.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the back key; every other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}

/*
 * Drives account registration inside a ContainerActivity: on construction it inflates a layout
 * looked up by resource name, wires the three input fields and two buttons, and asks the server
 * for a random account to prefill. The register button validates input locally, then startRegister
 * posts an encoded CreateMember request; a StatusCode of "0000" leads to saveAccount (screenshot
 * plus SharedPreferences entry) and then doLogin. The Login response is repackaged into a JSON
 * string for the SDK login callback, and the activity finishes with result 200, while the back
 * button finishes with 100. One lazily created loading dialog is shared by every request step,
 * shown before each request and hidden when a response or parse failure ends the chain.
 */
package cn.zenvomex.littlesdk.imp.middle.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 注册界面
 * 
 */
@SuppressLint("DefaultLocale")
public class ShyRegisterView implements IContainerView{

	/**
	 * Host activity, used for resource lookup, toasts, SharedPreferences, broadcasts and the final
	 * setResult/finish.
	 */
	private ContainerActivity activity;
	
	/**
	 * Account, password and confirmation fields; the editor-action listeners read these fields at
	 * callback time, so a listener may be attached before the field it moves focus to is assigned.
	 */
	private EditText username;
	private EditText password;
	private EditText second;
	
	/**
	 * Set by doLogin to the account sent in the login request.
	 */
	private String sAccount;

	/**
	 * Created on the first showProgressBar call and reused afterwards.
	 */
	private ShyLoadingDialog loadingDialog = null;
	public ShyRegisterView(ContainerActivity activity,Bundle arg){
		this.activity = activity;

		// Layout and view ids are found by name at run time with getIdentifier, so the resources
		// must exist in the host package under exactly these names.
		activity.setContentView(activity.getResources().getIdentifier("zenvomex_register_land", "layout", activity.getPackageName()));

		username = (EditText) activity.findViewById(activity.getResources().getIdentifier("register_edit_user", "id", activity.getPackageName()));
		username.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId==EditorInfo.IME_ACTION_NEXT){
					password.requestFocus();
					return true;
				}
				return false;
			}
		});
		password = (EditText) activity.findViewById(activity.getResources().getIdentifier("register_edit_pwd", "id", activity.getPackageName()));
		
		password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId==EditorInfo.IME_ACTION_NEXT){
					second.requestFocus();
					return true;
				}
				return false;
			}
		});
		
		second = (EditText) activity.findViewById(activity.getResources().getIdentifier("register_edit_second", "id", activity.getPackageName()));
		
		// Runs after all three fields are assigned, because setRandomAccount writes into username,
		// password and second.
		getRandomAccount();
		
		Button reg = (Button) activity.findViewById(activity.getResources().getIdentifier("register", "id", activity.getPackageName()));
		reg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String username = ShyRegisterView.this.username.getText().toString();
				String password = ShyRegisterView.this.password.getText().toString();
				String second = ShyRegisterView.this.second.getText().toString();
				// Checks run in a fixed order and the first failure shows one toast and returns;
				// for example, a username "abc12" passes the empty and confirmation checks but
				// stops at the 6–20 length check.
				if(username.length() == 0){
					Toast.makeText(ShyRegisterView.this.activity, "賬號不能為空", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(password.length() == 0){
					Toast.makeText(ShyRegisterView.this.activity, "密碼不能為空", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// The confirmation must equal the password exactly, including case and spaces.
				if(!password.equals(second)){
					Toast.makeText(ShyRegisterView.this.activity, "確認密碼與密碼不一致", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(username.length()<6 || username.length()>20){
					Toast.makeText(ShyRegisterView.this.activity, activity.getResources().getString(activity.getResources().getIdentifier("zenvomex_username_length_too_short", "string", activity.getPackageName())), Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(password.length()<6 || password.length()>20){
					Toast.makeText(ShyRegisterView.this.activity, activity.getResources().getString(activity.getResources().getIdentifier("zenvomex_password_length_too_short", "string", activity.getPackageName())), Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(!ShyUtil.matches(username) || !ShyUtil.matches(password)){
					Toast.makeText(ShyRegisterView.this.activity, "帳號密碼必須為6-20為數字或字母", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(username.contains(" ")){
					Toast.makeText(ShyRegisterView.this.activity, activity.getResources().getString(activity.getResources().getIdentifier("zenvomex_contain_empty", "string", activity.getPackageName())), Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(password.contains(" ")){
					Toast.makeText(ShyRegisterView.this.activity, activity.getResources().getString(activity.getResources().getIdentifier("zenvomex_contain_empty", "string", activity.getPackageName())), Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(second.contains(" ")){
					Toast.makeText(ShyRegisterView.this.activity, activity.getResources().getString(activity.getResources().getIdentifier("zenvomex_contain_empty", "string", activity.getPackageName())), Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Register runs only after every check passes; startRegister reads the field
				// values again instead of using these locals.
				ShyRegisterView.this.startRegister();
			}
		});
		
		Button back = (Button) activity.findViewById(activity.getResources().getIdentifier("back", "id", activity.getPackageName()));
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShyRegisterView.this.activity.setResult(100);
				ShyRegisterView.this.activity.finish();
			}
		});
	}
	
	private void startRegister(){
		showProgressBar();
		// The platform constant is turned into a string by concatenation with "".
		registerAccountSenJia(username.getText().toString(), password.getText().toString(), ShyConstants.PLATFORM_N+""); 
	}
	
	/**
	 * Returns "" for null input; otherwise Base64 of the UTF-8 bytes with NO_WRAP, so the output
	 * has no line breaks and fits on one line inside JSON.
	 */
	public static String getBase64(String str) {
		String result = "";
		if (str != null) {
			try {
				result = new String(Base64.encode(str.getBytes("UTF-8"), Base64.NO_WRAP),
						"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 
	 * 设置随机账号
	 * 
	 */
	private void getRandomAccount(){
		// The dialog stays up until setRandomAccount hides it, whatever the response.
		showProgressBar();
		
		ShiHeYiWebAction.getInstance().doGetAction(ShyConstants.SERVER_URL+"RandomMember", "", new ShiHeYiWebResult() {
			
			@Override
			public void result(String msg) {
				setRandomAccount(msg);
			}
		});
	}
	
	/**
	 * Sends Account, Password and PlatformID as a JSON object passed through ShyUtil.Encrypt, in
	 * the form "GameID=<id>&Data=<encrypted>".
	 */
	private void registerAccountSenJia(String account, String password, String PlatformID){
		try {
			JSONObject json = new JSONObject();
			json.put("Account", account);
			json.put("Password", password);
			json.put("PlatformID", PlatformID);
			String encodedData = ShyUtil.Encrypt(json.toString());
			String postData = "GameID=" + ShyConstants.GAME_ID + "&Data=" + encodedData;
			ShiHeYiWebAction.getInstance().doGetAction(ShyConstants.SERVER_URL + "CreateMember", postData, new ShiHeYiWebResult() {
				
				@Override
				public void result(String msg) {
					try {
						JSONObject json = new JSONObject(msg);
						String code = json.getString("StatusCode");
						// On "0000" the dialog is left showing, because doLogin's response hides
						// it; any other code hides it here.
						if(code.equals("0000")){
							String _Account = json.getString("Account");
							String _Password = json.getString("Password");
							String _PlatformID = json.getString("PlatformID");
							// Saving uses the account and password from the server response, not
							// the typed values.
							saveAccount(_Account, _Password, _PlatformID);
							doLogin(json.getString("Account"), json.getString("Password"), json.getString("PlatformID"));
						}else{
							hideProgressBar();
						}
						// The server Message is shown after either branch; if the key is absent
						// the JSONException path hides the dialog.
						String message = json.getString("Message");
						Toast.makeText(ShyRegisterView.this.activity, message, Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
						hideProgressBar();
					}	
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * 设置账号密码
	 * @param msg json {"Account" : "xxx","Password" : "xxx"}
	 */
	private void setRandomAccount(String msg){
		
		// Hidden before the null check, so a failed fetch never leaves the dialog up.
		hideProgressBar();
		
		if(msg==null)
			return;
		
		try {
			JSONObject object = new JSONObject(msg);
			String account = object.getString("Account");
			String password = object.getString("Password");
			// Both password fields get the same value, so the confirmation check passes without
			// further input.
			if(username!=null&&this.password!=null&&second!=null){
				username.setText(account);
				this.password.setText(password);
				second.setText(password);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void saveAccount(String Account,String Password, String PlatformID){
		// The screenshot is taken while the form still shows the new account and password.
		screenShot();
		
		// Entries are keyed by account name in the "name" preferences file, so registering the
		// same account again overwrites its entry; logintime is epoch milliseconds.
		SharedPreferences sp = this.activity.getSharedPreferences("name", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		JSONObject json = new JSONObject();
		try {
			json.put("username", Account);
			json.put("password", Password);
			json.put("logintime", System.currentTimeMillis());
			editor.putString(Account, json.toString());
			editor.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	public void screenShot() {
        // Falls back to "/mnt/sdcard" when external storage is not mounted, then writes under
        // DCIM/Camera.
        String path;
        String SDCardRoot;
        //如果SD可用
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)) {
            SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            SDCardRoot = "/mnt/sdcard";
        }

        path = SDCardRoot + "/DCIM/Camera";

        //获得截图
        View dView = activity.getWindow().getDecorView();
        // Enables the decor view's drawing cache so getDrawingCache returns a bitmap of the
        // current window.
        dView.setDrawingCacheEnabled(true);
        Bitmap bmp = dView.getDrawingCache();

        //创建文件夹
        File pathFile = new File(path);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }

        //图片文件的完整路径
        File picFile = new File(path, System.currentTimeMillis() + ".jpg");
        // File names use the current millisecond time, for example 1700000000000.jpg, so repeated
        // saves create separate images.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(picFile);
            //把位图的压缩信息写入到一个指定的输出流中
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            //刷新输出流
            fos.flush();
            //关闭输出流
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // On a write failure the stream is closed quietly and the method continues.
                if (fos != null) fos.close();
            } catch (Exception closing) {
            }
        }
        //通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The media scan broadcast is sent even when writing the image failed.
        Uri uri = Uri.fromFile(picFile);
        intent.setData(uri);
        activity.sendBroadcast(intent);
    }
	
	private void doLogin(String Account, String Password, String PlatformID){
		this.sAccount = Account;
		try {
			JSONObject json = new JSONObject();
			json.put("Account", Account);
			json.put("Password", Password);
			json.put("PlatformID", PlatformID);
			String encodedJson = ShyUtil.Encrypt(json.toString());
			// Adds fixed fields ServerNo=ZZZZ and EquipmentType=1, plus the local IP from ShyUtil
			// and APKID, to the encrypted login data.
			String postData = "GameID=" + ShyConstants.GAME_ID + "&ServerNo=ZZZZ&" + "Data=" + encodedJson + "&" + "EquipmentType=1" + "&" + "IP=" + ShyUtil.getLocalIpAddress() + "&" + "APKID=" + ShyConstants.APK_ID;
			ShiHeYiWebAction.getInstance().doGetAction(ShyConstants.SERVER_URL + "Login", postData, new ShiHeYiWebResult() {
				
				@Override
				public void result(String msg) {
					// Hidden first, so a malformed response still clears the dialog, but the
					// activity then stays open.
					hideProgressBar();
					try {
						JSONObject resultJson = new JSONObject(msg);
						String Account = resultJson.getString("Account");
						// The user id joins the account and platform, for example account "abc123"
						// with PlatformID "7" gives "abc123_7".
						String uid = Account + "_" +resultJson.getString("PlatformID");
						
						JSONObject resultData = new JSONObject();
						resultData.put("user_id", uid);
						resultData.put("Account", resultJson.getString("Account"));
						resultData.put("PlatformID", resultJson.getString("PlatformID"));
						resultData.put("apkId", ShyConstants.APK_ID);
						resultData.put("Password", resultJson.getString("Password"));
						resultData.put("Token", resultJson.getString("Token"));
						// AccountName is the text in the field at response time, while Account
						// comes from the server.
						resultData.put("AccountName", ShyRegisterView.this.username.getText().toString());
						// The raw response is embedded Base64-encoded so its quotes and line
						// breaks survive inside the outer JSON string.
						resultData.put("Json", ShyRegisterView.getBase64(msg));
						
						// 调用SDK登录成功
						GGodSdkImp.instance().getLoginCallback().result(resultData.toString());
						// Result 200 marks a finished login to the caller; the back button uses
						// 100.
						ShyRegisterView.this.activity.setResult(200);
						ShyRegisterView.this.activity.finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	private void showProgressBar() {

		if (loadingDialog == null) {
			loadingDialog = new ShyLoadingDialog(activity);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		// The isShowing check stops a second show() when the constructor and startRegister both
		// request the dialog.
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}
	
	private void hideProgressBar() {
		// Safe before any show because of the null check; dismiss on a hidden dialog is harmless.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * The IContainerView hooks keep no state: key and back-press handlers return false for every
	 * input, and result, destroy and resume do nothing, so these events leave the dialog and
	 * pending requests untouched.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onDestroy() {
		
	}


	@Override
	public void onResume() {
		
	}
}

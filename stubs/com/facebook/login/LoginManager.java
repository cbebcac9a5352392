// Stand-in for the Facebook SDK's LoginManager: starts a sign-in activity for result. Not the real library.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

	// Action of the sign-in screen and its request code (share uses another).
	public static final String ACTION = "com.facebook.standin.action.LOGIN";
	public static final int LOGIN_REQUEST_CODE = 0xFB01;
	// Extras the sign-in screen answers with.
	public static final String EXTRA_USER_ID = "com.facebook.standin.extra.USER_ID";
	public static final String EXTRA_TOKEN = "com.facebook.standin.extra.TOKEN";

	private static final LoginManager INSTANCE = new LoginManager();

	private LoginManager() {
	}

	public static LoginManager getInstance() {
		return INSTANCE;
	}

	public void registerCallback(CallbackManager callbackManager,
			final FacebookCallback<LoginResult> callback) {
		callbackManager.registerHandler(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
			@Override
			public void onActivityResult(int resultCode, Intent data) {
				String userId = data != null ? data.getStringExtra(EXTRA_USER_ID) : null;
				String token = data != null ? data.getStringExtra(EXTRA_TOKEN) : null;
				if (resultCode == Activity.RESULT_OK && userId != null && token != null) {
					callback.onSuccess(new LoginResult(new AccessToken(token, userId)));
				} else {
					callback.onCancel();
				}
			}
		});
	}

	// The permissions are not used by the stand-in.
	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		activity.startActivityForResult(new Intent(ACTION), LOGIN_REQUEST_CODE);
	}
}

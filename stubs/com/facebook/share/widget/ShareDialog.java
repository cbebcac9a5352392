// Stand-in for the Facebook SDK's ShareDialog: shares the link with a plain ACTION_SEND for result. Not the real library.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * Reports the share outcome through CallbackManager under SHARE_REQUEST_CODE, and canShow answers
 * true for any content type.
 */
public class ShareDialog {

	// Differs from LoginManager.LOGIN_REQUEST_CODE.
	public static final int SHARE_REQUEST_CODE = 0xFB02;

	public ShareDialog(Activity activity) {
	}

	public static boolean canShow(Class<?> contentType) {
		return true;
	}

	public void registerCallback(CallbackManager callbackManager,
			final FacebookCallback<Sharer.Result> callback) {
		callbackManager.registerHandler(SHARE_REQUEST_CODE, new CallbackManager.ResultHandler() {
			@Override
			public void onActivityResult(int resultCode, Intent data) {
				if (resultCode == Activity.RESULT_OK) {
					callback.onSuccess(new Sharer.Result());
				} else {
					callback.onCancel();
				}
			}
		});
	}

	public static void show(Activity activity, ShareLinkContent content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, content.getContentUrl().toString());
		activity.startActivityForResult(intent, SHARE_REQUEST_CODE);
	}
}

// Stand-in for the Facebook SDK: remembers the application id and context. Not the real library.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	private static String applicationId;
	private static Context applicationContext;

	private FacebookSdk() {
	}

	public static synchronized void setApplicationId(String id) {
		applicationId = id;
	}

	// Used by GraphRequest to derive the business-scoped id.
	public static synchronized String getApplicationId() {
		return applicationId;
	}

	public static synchronized void sdkInitialize(Context context) {
		if (context == null) {
			return;
		}
		Context app = context.getApplicationContext();
		applicationContext = app != null ? app : context;
	}
}

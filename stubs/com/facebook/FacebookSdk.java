// Stand-in for the Facebook SDK: remembers the application id and context. Not the real library.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	private static String applicationId;

	private FacebookSdk() {
	}

	public static synchronized void setApplicationId(String id) {
		applicationId = id;
	}

	// Used by GraphRequest to derive the business-scoped id.
	public static synchronized String getApplicationId() {
		return applicationId;
	}

	// Nothing to set up in the stand-in.
	public static void sdkInitialize(Context context) {
	}
}

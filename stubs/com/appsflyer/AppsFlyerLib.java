// Stand-in for the AppsFlyer SDK: logs events instead of tracking them. Not the real library.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {

	private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();


	private AppsFlyerLib() {
	}

	public static AppsFlyerLib getInstance() {
		return INSTANCE;
	}

	// One log line per event.
	public void trackEvent(Context context, String eventName, Map<String, Object> values) {
		Log.i("AppsFlyer", "trackEvent " + eventName + " " + values);
	}

	// Every event is logged: the level and debug switches change nothing.
	public void setLogLevel(AFLogger.LogLevel level) {
	}

	public void setDebugLog(boolean enabled) {
	}
}

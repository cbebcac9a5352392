// Stand-in for the AppsFlyer SDK: logs events instead of tracking them. Not the real library.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {

	private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

	private AFLogger.LogLevel logLevel = AFLogger.LogLevel.NONE;
	private boolean debugLog;

	private AppsFlyerLib() {
	}

	public static AppsFlyerLib getInstance() {
		return INSTANCE;
	}

	// One log line per event.
	public void trackEvent(Context context, String eventName, Map<String, Object> values) {
		Log.i("AppsFlyer", "trackEvent " + eventName + " " + values);
	}

	public synchronized void setLogLevel(AFLogger.LogLevel level) {
		logLevel = level;
	}

	public synchronized void setDebugLog(boolean enabled) {
		debugLog = enabled;
	}
}

// Stand-in for the X5 web engine (com.tencent.smtt): settings handing on to android.webkit.WebSettings. Not the real library.
package com.tencent.smtt.sdk;

// Database and geolocation path setters are deprecated in android but still present
@SuppressWarnings("deprecation")
public class WebSettings {
	public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
	public static final int LOAD_CACHE_ELSE_NETWORK = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK;

	private final android.webkit.WebSettings inner;

	WebSettings(android.webkit.WebSettings inner) {
		this.inner = inner;
	}

	public void setCacheMode(int mode) {
		inner.setCacheMode(mode);
	}

	public void setJavaScriptEnabled(boolean flag) {
		inner.setJavaScriptEnabled(flag);
	}

	public void setDomStorageEnabled(boolean flag) {
		inner.setDomStorageEnabled(flag);
	}

	public void setDatabaseEnabled(boolean flag) {
		inner.setDatabaseEnabled(flag);
	}

	public void setDatabasePath(String path) {
		inner.setDatabasePath(path);
	}

	public void setGeolocationDatabasePath(String path) {
		inner.setGeolocationDatabasePath(path);
	}

	public void setAllowFileAccess(boolean allow) {
		inner.setAllowFileAccess(allow);
	}

	public void setSupportZoom(boolean support) {
		inner.setSupportZoom(support);
	}

	public void setBuiltInZoomControls(boolean enabled) {
		inner.setBuiltInZoomControls(enabled);
	}

	public String getUserAgentString() {
		return inner.getUserAgentString();
	}

	// Application cache was removed from Android: no-op
	public void setAppCachePath(String path) {
	}

	// Application cache was removed from Android: no-op
	public void setAppCacheEnabled(boolean flag) {
	}

	// Application cache was removed from Android: no-op
	public void setAppCacheMaxSize(long size) {
	}
}

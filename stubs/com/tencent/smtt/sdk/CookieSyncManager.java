// Stand-in for the X5 web engine (com.tencent.smtt): cookie sync handing on to android.webkit.CookieSyncManager. Not the real library.
package com.tencent.smtt.sdk;

import android.content.Context;

@SuppressWarnings("deprecation")
public class CookieSyncManager {
	private static CookieSyncManager instance;

	private final android.webkit.CookieSyncManager inner;

	private CookieSyncManager(android.webkit.CookieSyncManager inner) {
		this.inner = inner;
	}

	public static synchronized CookieSyncManager createInstance(Context context) {
		if (instance == null) {
			instance = new CookieSyncManager(android.webkit.CookieSyncManager.createInstance(context));
		}
		return instance;
	}

	public static synchronized CookieSyncManager getInstance() {
		return instance;
	}

	public void sync() {
		inner.sync();
	}
}

// Stand-in for the AppsFlyer SDK: event types. Not the real library.
package com.appsflyer;

public final class AFInAppEventType {
	public static final String PURCHASE = "af_purchase";
	public static final String LEVEL_ACHIEVED = "af_level_achieved";

	private AFInAppEventType() {
	}
}

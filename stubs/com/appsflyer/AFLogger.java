// Stand-in for the AppsFlyer SDK: log levels only. Not the real library.
package com.appsflyer;

public final class AFLogger {

	public enum LogLevel { NONE, ERROR, WARNING, INFO, DEBUG, VERBOSE }

	private AFLogger() {
	}
}

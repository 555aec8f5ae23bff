/*
 * Thin wrapper over android.util.Log that drops every message once logging is disabled. Each level
 * method checks the static disabled flag before writing, and the alias methods forward to info,
 * verbose or warn. print and printTagged write under the class's own default tag.
 */
package ect.emessager.sim;

import android.util.Log;

public class Logger {
	private static String tag = "LogHelper";
	private static boolean disabled = false;
	private static String separator = "  :   ";

	public static void verbose(String tag, String msg) {
		if (!isDisabled()) {
			Log.v(tag, msg);
		}
	}

	public static void warn(String tag, String msg) {
		if (!isDisabled()) {
			Log.w(tag, msg);
		}
	}

	/**
	 * Only true is applied, so once logging is disabled it cannot be switched back on in this
	 * process.
	 */
	public static void setDisabled(boolean toDisabled) {
		if (toDisabled) {
			applyDisabled(toDisabled);
		}
	}

	private static void applyDisabled(boolean toDisabled) {
		Logger.disabled = toDisabled;
	}

	private static boolean isDisabled() {
		return disabled;
	}

	public static void info(String tag, String msg) {
		if (!isDisabled()) {
			Log.i(tag, msg);
		}
	}

	public static void error(String tag, String msg) {
		if (!isDisabled()) {
			Log.e(tag, msg);
		}
	}

	public static void logInfo(String tag, String msg) {
		info(tag, msg);
	}

	public static void log(String tag, String msg) {
		info(tag, msg);
	}

	public static void logVerbose(String tag, String msg) {
		verbose(tag, msg);
	}

	public static void logWarning(String tag, String msg) {
		warn(tag, msg);
	}

	public static void debug(String tag, String msg) {
		if (!isDisabled()) {
			Log.d(tag, msg);
		}
	}

	// Untagged lines go out under the default tag.
	public static void print(String msg) {
		info(Logger.tag, msg);
	}

	public static void printTagged(String name, String msg) {
		// The name and message are joined with the separator, so printTagged("a", "b") logs the
		// text a, then the separator, then b.
		info(Logger.tag, name + separator + msg);
	}
}

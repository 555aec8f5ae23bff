/*
 * Tells whether the app's own package owns the top activity, by matching the package of the first
 * running task against a pattern compiled from the app's package name.
 */
package ect.emessager.sim;

import android.app.ActivityManager;
import android.content.Context;

import java.util.regex.Pattern;

public class TopActivityChecker {
	public static boolean initialized = false;
	public static boolean debugMode = false;
	public static int sdkVersion = android.os.Build.VERSION.SDK_INT;

	public static String mailAutoDownUrlKey = "getMailAutoDownURL";

	private static Pattern otherPattern = Pattern.compile("");

	private static Pattern phonePattern = Pattern.compile("\\+[0-9]*");

	public static boolean isAppOnTop(Context context) {
		boolean isOnTop = false;
		// The package name is compiled as a regular expression, so each dot matches any character,
		// and matches() requires the whole top package name to fit.
		Pattern packagePattern = Pattern.compile(DeviceInfo
				.getAppPackageName(context));
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		String currentPackageNane = am.getRunningTasks(1).get(0).topActivity
				.getPackageName();
		Logger.info("init", "topActivity CurrentPackageNane:"
				+ currentPackageNane);
		isOnTop = packagePattern.matcher(currentPackageNane).matches();
		return isOnTop;
	}

}

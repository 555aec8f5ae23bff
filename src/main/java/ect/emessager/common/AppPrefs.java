package ect.emessager.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own private preferences file for the user, VIP, store, pay and sign-check values
 * (keys such as KUCS_1534 or KBC_1530). It is not the default preferences file.
 */
public class AppPrefs {
	private static final String PREFS_NAME = "ect_app_prefs";

	public static SharedPreferences getAppPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}

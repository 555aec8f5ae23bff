package ect.emessager.main.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class InstallEmailSettings {
	/**
	 * Check whether install email is enabled.
	 * 
	 * @param context
	 * @return true is install email is enabled, otherwise false.
	 */
	public static boolean isInstallEmailEnabled(Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		return settings.getBoolean("INSTALLEMAIL_KEY", false);
	}
}

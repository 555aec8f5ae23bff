package ect.emessager.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

/**
 * The Wi-Fi auto-update box: the tap has already toggled it, so its state is stored as KSC_6006.
 */
class WifiCheckClickListener implements View.OnClickListener {
	final PreferenceActivity_CheckUpdate activity;

	WifiCheckClickListener(PreferenceActivity_CheckUpdate preferenceActivity) {
		activity = preferenceActivity;
	}

	public void onClick(View v) {
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putBoolean("KSC_6006", activity.wifiCheckBox.isChecked()).commit();
	}
}

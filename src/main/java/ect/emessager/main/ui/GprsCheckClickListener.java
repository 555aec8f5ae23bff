package ect.emessager.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

/**
 * The mobile-data auto-update box: the tap has already toggled it, so its state is stored as
 * KSC_6007.
 */
class GprsCheckClickListener implements View.OnClickListener {
	final PreferenceActivity_CheckUpdate activity;

	GprsCheckClickListener(PreferenceActivity_CheckUpdate preferenceActivity) {
		activity = preferenceActivity;
	}

	public void onClick(View v) {
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putBoolean("KSC_6007", activity.gprsCheckBox.isChecked()).commit();
	}
}

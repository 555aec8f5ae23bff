package ect.emessager.main.ui;

import android.widget.CompoundButton;

import security.Setting.data.Prefs;

/**
 * "Message list" picked on the quick-access screen: the entry option is unchecked and ESEC1077
 * becomes true, so the app opens on the conversation list.
 */
class SmsListCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final QuickAccessSetting activity;

	SmsListCheckedListener(QuickAccessSetting quickAccessSetting) {
		activity = quickAccessSetting;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!isChecked)
			return;
		activity.entryRadio.setChecked(false);
		Prefs.putBooleanPref(activity, "ESEC1077", true);
	}
}

package ect.emessager.main.ui;

import android.widget.CompoundButton;

import security.Setting.data.Prefs;

/**
 * "Entry function" picked on the quick-access screen: the message-list option is unchecked and
 * ESEC1077 becomes false, so the app opens on the function screen.
 */
class EntryCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final QuickAccessSetting activity;

	EntryCheckedListener(QuickAccessSetting quickAccessSetting) {
		activity = quickAccessSetting;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!isChecked)
			return;
		activity.smsListRadio.setChecked(false);
		Prefs.putBooleanPref(activity, "ESEC1077", false);
	}
}

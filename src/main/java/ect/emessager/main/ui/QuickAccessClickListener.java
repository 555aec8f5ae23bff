package ect.emessager.main.ui;

import android.view.View;

/**
 * A tap on a row of the quick-access screen, or on its radio button, picks that option.
 */
class QuickAccessClickListener implements View.OnClickListener {
	final QuickAccessSetting activity;

	QuickAccessClickListener(QuickAccessSetting quickAccessSetting) {
		activity = quickAccessSetting;
	}

	public void onClick(View v) {
		if (v == activity.entryLayout || v == activity.entryRadio)
			activity.entryRadio.setChecked(true);
		else if (v == activity.smsListLayout || v == activity.smsListRadio)
			activity.smsListRadio.setChecked(true);
	}
}

package security.Setting.Activity;

import android.view.View;

import ect.emessager.main.R;

import security.Setting.data.Prefs;

/**
 * Switch row of the SMS hold-up screen: turns hold-up (ESEC1060) on or off.
 */
class SmsHoldupToggleListener implements View.OnClickListener {

    final SmsHoldupsetActivity activity;

    SmsHoldupToggleListener(SmsHoldupsetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean enabled = !activity.smsCheckBox.isChecked();
        activity.smsCheckBox.setChecked(enabled);
        Prefs.putBooleanPref(activity, "ESEC1060", enabled);
        activity.statusText.setText(activity.getString(enabled ? R.string.ect_open
                : R.string.ect_close));
    }
}

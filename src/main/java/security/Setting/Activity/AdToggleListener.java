/*
 * Flips the ad check box on each tap of its row, stores the new state under Prefs.key_ad and sets
 * the status label to open or closed.
 */
package security.Setting.Activity;

import android.view.View;

import ect.emessager.main.R;

import security.Setting.data.Prefs;

/**
 * Switch row of the ad screen: turns ads (Prefs.key_ad) on or off.
 */
class AdToggleListener implements View.OnClickListener {

    final SettingADActivity activity;

    AdToggleListener(SettingADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The new state comes from the box itself, so the box, the pref and the label always
        // agree.
        boolean enabled = !activity.adCheckBox.isChecked();
        activity.adCheckBox.setChecked(enabled);
        Prefs.putBooleanPref(activity, Prefs.key_ad, enabled);
        activity.adStatus.setText(activity.getString(enabled ? R.string.ect_open
                : R.string.ect_close));
    }
}

/*
 * Flips the blacklist check box on each tap of its row, stores the new state under the pref key
 * ESEC1069 and sets the status label to open or closed.
 */
package security.Setting.Activity;

import android.view.View;

import ect.emessager.main.R;

import security.Setting.data.Prefs;

/**
 * Switch row of the blacklist screen: turns the blacklist (ESEC1069) on or off.
 */
class BackNameSet2ToggleListener implements View.OnClickListener {

    final BackNameSet2Activity activity;

    BackNameSet2ToggleListener(BackNameSet2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flip is worked out from the box itself, so the box, the pref and the label stay in
        // step.
        boolean enabled = !activity.stateCheck.isChecked();
        activity.stateCheck.setChecked(enabled);
        Prefs.putBooleanPref(activity, "ESEC1069", enabled);
        activity.stateText.setText(activity.getString(enabled ? R.string.ect_open
                : R.string.ect_close));
    }
}

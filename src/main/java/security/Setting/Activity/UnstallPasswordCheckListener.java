package security.Setting.Activity;

import android.view.View;

import security.Setting.data.Prefs;

/**
 * "Use the anti-theft password" row of the uninstall password screen: makes the uninstall lock
 * use the anti-theft password (ESEC1067 on).
 */
class UnstallPasswordCheckListener implements View.OnClickListener {

    final SetUnstallPasswordActivity activity;

    UnstallPasswordCheckListener(SetUnstallPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Prefs.putBooleanPref(activity, "ESEC1067", true);
        activity.preventThiefRadio.setChecked(true);
        activity.selfPreventRadio.setChecked(false);
    }
}

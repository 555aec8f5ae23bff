package security.Setting.Activity;

import android.view.View;

import security.Setting.Service.BootStrapStartUpService;
import security.Setting.data.Prefs;

/**
 * Switch row of the uninstall settings screen: turns the lock (ESEC1061) on or off.
 */
class UnstallToggleListener implements View.OnClickListener {

    final UnstallActivity activity;

    UnstallToggleListener(UnstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean enabled = !activity.checkBox.isChecked();
        activity.checkBox.setChecked(enabled);
        Prefs.putBooleanPref(activity, "ESEC1061", enabled);
        BootStrapStartUpService.setAppLockEnabled(enabled);
    }
}

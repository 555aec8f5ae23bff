package security.Setting.Activity;

import android.view.View;

import ect.emessager.main.R;

import security.Setting.Service.BootStrapStartUpService;
import security.Setting.data.Prefs;

/**
 * Switch row of the uninstall protection screen: turns the protection (ESEC1066, the lock
 * service's stealth mode) on or off.
 */
class StopUnstallToggleListener implements View.OnClickListener {

    final StopUnstallActivity activity;

    StopUnstallToggleListener(StopUnstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean enabled = !activity.closeCheckBox.isChecked();
        activity.closeCheckBox.setChecked(enabled);
        Prefs.putBooleanPref(activity, "ESEC1066", enabled);
        BootStrapStartUpService.applyStealthMode(enabled);
        activity.passwordLockText.setText(activity.getString(enabled ? R.string.ect_open
                : R.string.ect_close));
    }
}

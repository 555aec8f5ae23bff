package security.Setting.EncryptionSetting;

import android.widget.CompoundButton;

import security.Setting.data.Prefs;

/**
 * Checking junior unchecks senior, whose listener stores ESEC1015 false; unchecking junior stores
 * ESEC1013 false, keeping exactly one level stored true.
 */
class JuniorLevelCheckListener implements CompoundButton.OnCheckedChangeListener {

    final EncryptionLevel levelActivity;

    JuniorLevelCheckListener(EncryptionLevel activity) {
        this.levelActivity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // if check the junior encryption level and uncheck the senior encryption level
            levelActivity.seniorCheckBox.setChecked(false);
        } else {
            // uncheck the junior encryption level
            Prefs.putBooleanPref(levelActivity.context, "ESEC1013", false);
        }

    }

}

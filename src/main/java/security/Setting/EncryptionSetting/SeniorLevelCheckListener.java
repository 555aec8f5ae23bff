package security.Setting.EncryptionSetting;

import android.widget.CompoundButton;

import security.Setting.data.Prefs;

/**
 * Checking senior unchecks junior, whose listener stores ESEC1013 false; unchecking senior stores
 * ESEC1015 false, keeping exactly one level stored true.
 */
class SeniorLevelCheckListener implements CompoundButton.OnCheckedChangeListener {

    final EncryptionLevel levelActivity;

    SeniorLevelCheckListener(EncryptionLevel activity) {
        this.levelActivity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // if check the senior encryption level and uncheck the junior encryption level
            levelActivity.juniorCheckBox.setChecked(false);
        } else {
            // uncheck the senior encryption level
            Prefs.putBooleanPref(levelActivity.context, "ESEC1015", false);
        }

    }

}

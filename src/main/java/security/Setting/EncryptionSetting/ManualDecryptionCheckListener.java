/*
 * Mirrors the auto-mode listener: checking the manual decryption box unchecks the auto box, and an
 * unchecked manual box stores false under ESEC1011.
 */
package security.Setting.EncryptionSetting;

import android.widget.CompoundButton;

import security.Setting.data.Prefs;

class ManualDecryptionCheckListener implements CompoundButton.OnCheckedChangeListener {

    final DecryptionMode decryptionActivity;

    ManualDecryptionCheckListener(DecryptionMode activity) {
        this.decryptionActivity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only false is written here; the true value for ESEC1011 comes from
        // DecryptionMode.selectOption after this callback returns.
        if (isChecked) {
            // if check manual mode and uncheck auto mode
            decryptionActivity.autoCheckBox.setChecked(false);
        } else {
            // uncheck manual mode
            Prefs.putBooleanPref(decryptionActivity.context, "ESEC1011", false);
        }

    }

}

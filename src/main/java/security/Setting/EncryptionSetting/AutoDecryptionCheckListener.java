/*
 * Keeps DecryptionMode's automatic and manual decryption choices exclusive: checking the auto box
 * unchecks the manual one, and an unchecked auto box stores false under ESEC1012.
 */
package security.Setting.EncryptionSetting;

import android.widget.CompoundButton;

import security.Setting.data.Prefs;

class AutoDecryptionCheckListener implements CompoundButton.OnCheckedChangeListener {

    final DecryptionMode decryptionActivity;

    AutoDecryptionCheckListener(DecryptionMode activity) {
        this.decryptionActivity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // No true value for ESEC1012 is written here; when a row is tapped,
        // DecryptionMode.selectOption stores true after this callback returns.
        if (isChecked) {
            // if check auto mode and uncheck manual mode
            decryptionActivity.manualCheckBox.setChecked(false);
        } else {
            // uncheck auto mode
            Prefs.putBooleanPref(decryptionActivity.context, "ESEC1012", false);
        }

    }

}

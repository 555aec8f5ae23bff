/*
 * Handles the two rows of the storage encryption screen. The self row opens either the
 * set-password dialog or the verify dialog, depending on whether ESEC1006 holds a value. The
 * regular row enables ESEC1005, but only when the source int pref is 4.
 */
package security.Setting.EncryptionSetting;

import android.view.View;

import security.Setting.data.Prefs;
import security.Setting.util.VipPrompt;

/**
 * Xử lý nhấn các hàng trong StorageEncryption.
 */
class StorageEncryptionClickListener implements View.OnClickListener {
    final StorageEncryption encryptionActivity;

    StorageEncryptionClickListener(StorageEncryption encryption) {
        this.encryptionActivity = encryption;
    }

    @Override
    public void onClick(View view) {
        if (view == this.encryptionActivity.selfRow) {
            // Dialog 1 sets a password and is used when none is stored. Dialog 2 first verifies
            // the old one; StorageEncryptionVerifyDialogListener then opens dialog 1.
            if ("".equals(Prefs.getEncodedPref(this.encryptionActivity.context, "ESEC1006", ""))) {
                this.encryptionActivity.showPasswordDialog(1);
            } else {
                this.encryptionActivity.showPasswordDialog(2);
            }
        } else if (view == this.encryptionActivity.regularRow) {
            // An absent pref defaults to 4, so it also passes. Any other value, such as 2, shows
            // the VIP prompt and leaves the checkbox alone.
            if (Prefs.getIntPref(this.encryptionActivity.context, Prefs.sourceKey, 4) == 4) {
                this.encryptionActivity.regularCheckBox.setChecked(true);
                Prefs.putBooleanPref(this.encryptionActivity.context, "ESEC1005", this.encryptionActivity.regularCheckBox.isChecked());
                this.encryptionActivity.refreshPasswordState();
            } else {
                VipPrompt.showVipPrompt(this.encryptionActivity.context);
            }
        }
    }
}

/*
 * Confirm button of the verify dialog. When the typed text equals the stored ESEC1006 value, it
 * opens the set-password dialog (id 1) and dismisses itself. Otherwise it shows password_wrong and
 * passes false for modifyDialog.
 */
package security.Setting.EncryptionSetting;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import ect.emessager.main.R;

import security.Setting.data.Prefs;
import security.Setting.util.PasswordLockout;

/**
 * Xác minh mật khẩu cũ trước khi đổi mật khẩu trong StorageEncryption.
 */
/* package */ class StorageEncryptionVerifyDialogListener implements DialogInterface.OnClickListener {
    final StorageEncryption encryptionActivity;
    private final EditText inputText;

    /* package */ StorageEncryptionVerifyDialogListener(StorageEncryption encryption, EditText inputText) {
        this.encryptionActivity = encryption;
        this.inputText = inputText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (inputText.getText().toString().equals(
                Prefs.getEncodedPref(encryptionActivity.context, "ESEC1006", ""))) {
            // The new dialog is requested before this one is dismissed.
            encryptionActivity.showPasswordDialog(1);
            PasswordLockout.setDialogShowing(true, encryptionActivity.modifyDialog);
            dialog.dismiss();
        } else {
            PasswordLockout.setDialogShowing(false, encryptionActivity.modifyDialog);
            Toast.makeText(encryptionActivity.context, encryptionActivity.getString(R.string.password_wrong), 2000).show();
        }
    }
}

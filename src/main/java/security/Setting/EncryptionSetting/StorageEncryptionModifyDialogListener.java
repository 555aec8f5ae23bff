/*
 * Confirm button of the set-password dialog. It stores the new password under ESEC1006 when the
 * two fields match, and otherwise shows a toast. PasswordLockout.setDialogShowing is given false
 * on rejected input and true on success, always with passwordDialog.
 */
package security.Setting.EncryptionSetting;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import ect.emessager.main.R;

import security.Setting.data.Prefs;
import security.Setting.util.PasswordLockout;

/**
 * Nút xác nhận của hộp thoại đặt mật khẩu trong StorageEncryption: lưu mật khẩu mới.
 */
/* package */ class StorageEncryptionModifyDialogListener implements DialogInterface.OnClickListener {
    final StorageEncryption encryptionActivity;
    private final EditText passwordText;
    private final EditText confirmText;

    /* package */ StorageEncryptionModifyDialogListener(StorageEncryption encryption, EditText passwordText, EditText confirmText) {
        this.encryptionActivity = encryption;
        this.passwordText = passwordText;
        this.confirmText = confirmText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The empty-password toast appears only when both fields are empty. If just one is empty
        // the fields differ, so the mismatch branch handles it.
        if (passwordText.getText().toString().equals("")
                && confirmText.getText().toString().equals("")) {
            PasswordLockout.setDialogShowing(false, encryptionActivity.passwordDialog);
            Toast.makeText(encryptionActivity.context, encryptionActivity.getString(R.string.password_can_not_none), 2000).show();
        } else if (!passwordText.getText().toString().equals(confirmText.getText().toString())) {
            PasswordLockout.setDialogShowing(false, encryptionActivity.passwordDialog);
            Toast.makeText(encryptionActivity.context, encryptionActivity.getString(R.string.entry_password_not_equals), 2000).show();
        } else if (passwordText.getText().toString().equals(confirmText.getText().toString())) {
            PasswordLockout.setDialogShowing(true, encryptionActivity.passwordDialog);
            // confirmText equals passwordText here, so either could be stored.
            Prefs.putEncodedPref(encryptionActivity.context, "ESEC1006", confirmText.getText().toString());
            Toast.makeText(encryptionActivity.context, encryptionActivity.getString(R.string.modify_password_success), 2000).show();
        }
    }
}

/*
 * Negative button of the set-password dialog: it passes true to PasswordLockout.setDialogShowing
 * for passwordDialog and then dismisses.
 */
package security.Setting.EncryptionSetting;

import android.content.DialogInterface;

import security.Setting.util.PasswordLockout;

/**
 * Đóng hộp thoại đặt mật khẩu trong StorageEncryption.
 */
/* package */ class StorageEncryptionNoticeDismissListener implements DialogInterface.OnClickListener {
    final StorageEncryption encryptionActivity;

    /* package */ StorageEncryptionNoticeDismissListener(StorageEncryption encryption) {
        this.encryptionActivity = encryption;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PasswordLockout.setDialogShowing(true, encryptionActivity.passwordDialog);
        dialog.dismiss();
    }
}

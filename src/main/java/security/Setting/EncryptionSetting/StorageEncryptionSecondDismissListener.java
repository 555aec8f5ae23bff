/*
 * Negative button of the verify dialog: it passes true to PasswordLockout.setDialogShowing for
 * modifyDialog and then dismisses.
 */
package security.Setting.EncryptionSetting;

import android.content.DialogInterface;

import security.Setting.util.PasswordLockout;

/**
 * Đóng hộp thoại xác minh mật khẩu trong StorageEncryption.
 */
/* package */ class StorageEncryptionSecondDismissListener implements DialogInterface.OnClickListener {
    final StorageEncryption encryptionActivity;

    /* package */ StorageEncryptionSecondDismissListener(StorageEncryption encryption) {
        this.encryptionActivity = encryption;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PasswordLockout.setDialogShowing(true, encryptionActivity.modifyDialog);
        dialog.dismiss();
    }
}

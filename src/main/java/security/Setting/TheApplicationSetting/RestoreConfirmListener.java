/*
 * Positive-button handler for the restore prompt. It runs the restore through BackupManager and
 * reports the result, turning 0 into code 6 (restore success) and passing any other code unchanged
 * to showResultToast.
 */
package security.Setting.TheApplicationSetting;

import android.content.DialogInterface;

import security.Setting.backup.BackupManager;

class RestoreConfirmListener implements DialogInterface.OnClickListener {
    final InformationBackUp owner;

    RestoreConfirmListener(final InformationBackUp _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int ret = BackupManager.getInstance().runRestore(owner.context);
        if (ret == 0) {
            owner.showResultToast(6);
        } else {
            owner.showResultToast(ret);
        }
    }
}

/*
 * Positive-button handler for the backup prompt. It runs the backup through BackupManager and
 * reports the result, turning 0 into code 2 (backup success) and passing any other code unchanged
 * to showResultToast.
 */
package security.Setting.TheApplicationSetting;

import android.content.DialogInterface;

import security.Setting.backup.BackupManager;

class BackUpConfirmListener implements DialogInterface.OnClickListener {

    final InformationBackUp owner;

    BackUpConfirmListener(final InformationBackUp _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int ret = BackupManager.getInstance().runBackup(owner.context);
        if (ret == 0) {
            owner.showResultToast(2);
        } else {
            owner.showResultToast(ret);
        }
    }
}

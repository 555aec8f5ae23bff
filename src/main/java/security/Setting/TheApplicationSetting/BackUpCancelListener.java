/*
 * Negative-button handler for the backup prompt in InformationBackUp; its click does nothing, so
 * no backup is run.
 */
package security.Setting.TheApplicationSetting;

import android.content.DialogInterface;

class BackUpCancelListener implements DialogInterface.OnClickListener {

    final InformationBackUp owner;

    BackUpCancelListener(final InformationBackUp _owner) {
        owner = _owner;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}

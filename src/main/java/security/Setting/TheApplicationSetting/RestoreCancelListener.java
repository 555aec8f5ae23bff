/*
 * Negative-button handler for the restore prompt in InformationBackUp; its click does nothing, so
 * no restore is run.
 */
package security.Setting.TheApplicationSetting;

import android.content.DialogInterface;

class RestoreCancelListener implements DialogInterface.OnClickListener {

    final InformationBackUp owner;

    RestoreCancelListener(final InformationBackUp _owner) {
        owner = _owner;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}

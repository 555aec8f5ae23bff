/*
 * Cancel handler for the phone-number dialog. It first sets the dialog's showing state back to
 * true, because an earlier invalid OK may have cleared it, and then dismisses.
 */
package security.Setting.TheApplicationSetting;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final ApplicationSettingClickListener owner;

    CancelDialogListener(final ApplicationSettingClickListener _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.setDialogShowing(true, owner.owner.savePhoneNumberDialog);
        dialog.dismiss();
    }
}

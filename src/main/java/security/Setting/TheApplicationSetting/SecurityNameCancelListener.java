/*
 * Cancel handler for the security-name dialog. It only dismisses, since the security-name
 * listeners do not change that dialog's showing state.
 */
package security.Setting.TheApplicationSetting;

import android.content.DialogInterface;

class SecurityNameCancelListener implements DialogInterface.OnClickListener {
    final ApplicationSettingClickListener owner;

    SecurityNameCancelListener(final ApplicationSettingClickListener _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

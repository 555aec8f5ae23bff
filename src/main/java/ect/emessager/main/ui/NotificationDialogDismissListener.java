/*
 * Dialog button handler that calls create on the preference's iconDialog and dismisses the dialog
 * that call returns, whichever button was pressed.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class NotificationDialogDismissListener implements DialogInterface.OnClickListener {
    final Secure_sms_notification_preference preference;

    NotificationDialogDismissListener(Secure_sms_notification_preference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        preference.iconDialog.create().dismiss();
    }
}

/*
 * Dialog button handler that only dismisses the dialog it was clicked in. It keeps the Settings it
 * was created with.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class SettingsCloseListener implements DialogInterface.OnClickListener {
    final Settings settings;

    SettingsCloseListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

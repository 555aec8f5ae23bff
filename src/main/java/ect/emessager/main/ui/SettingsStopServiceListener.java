/*
 * Dialog button handler that stops IMConnectionService and then dismisses the dialog, leaving the
 * Settings activity open.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.content.Intent;

import ect.emessager.main.ui.chat.IMConnectionService;

class SettingsStopServiceListener implements DialogInterface.OnClickListener {
    final Settings settings;

    SettingsStopServiceListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(settings, IMConnectionService.class);
        settings.stopService(intent);
        dialog.dismiss();
    }
}

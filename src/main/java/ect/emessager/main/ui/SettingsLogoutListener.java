/*
 * Logout button handler for the Settings dialog. It stops IMConnectionService, runs backupIfNeeded
 * and then finishes the Settings activity. Unlike the exit handler, it does not end the process.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.content.Intent;

import ect.emessager.main.ui.chat.IMConnectionService;

class SettingsLogoutListener implements DialogInterface.OnClickListener {
    final Settings settings;

    SettingsLogoutListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(settings, IMConnectionService.class);
        settings.stopService(intent);
        settings.backupIfNeeded();
        // The finish call comes last, after the service has stopped and the backup has been run.
        settings.finish();
    }
}

/*
 * Exit button handler for the Settings dialog. It records the current timestamp as the device
 * second key. When isSskEnabled is false, it logs that key and sends the client time package. It
 * then sends a presence update, stops IMConnectionService, runs backupIfNeeded and terminates the
 * process.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.content.Intent;

import ect.emessager.main.disposal.ClientStatistics;
import ect.emessager.main.disposal.LogHelper;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.ui.chat.IMConnectionService;
import ect.emessager.main.ui.chat.RegisterHelper;
import ect.emessager.main.util.DateUtil;

class SettingsExitListener implements DialogInterface.OnClickListener {
    final Settings settings;

    SettingsExitListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String currentTimestamp = DateUtil.getCurrentTimestamp();
        // The timestamp is stored before the check below, so the end time that is logged and sent
        // is this moment.
        RegisterHelper.setDeviceSecondKey(settings, currentTimestamp);
        if (!RegisterHelper.isSskEnabled(settings)) {
            ClientStatistics clientStatistics = new ClientStatistics();
            LogHelper.logInfo("statistic", "sendClientTime L0 Set logout :endTime" + RegisterHelper.getDeviceSecondKey(settings));
            clientStatistics.sendTimePackage(settings);
        }
        // The presence update uses fixed arguments 2, "" and "".
        ImManager.getInstance().sendPresence(2, "", "");
        Intent intent = new Intent(settings, IMConnectionService.class);
        settings.stopService(intent);
        // The backup runs after the service is stopped. It must also come before System.exit,
        // because no code after the exit call runs.
        settings.backupIfNeeded();
        // This ends the whole process, not just this activity, so other activities and services in
        // the process stop as well.
        System.exit(0);
    }
}

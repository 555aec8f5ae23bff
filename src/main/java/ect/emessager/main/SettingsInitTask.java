/*
 * Start-up work that MmsApp.onCreate runs on a separate thread. It refreshes SIM information,
 * stores fixed values for message type and pass mode, and copies the system auto-rotate setting
 * into the app preferences. After committing these, it syncs contacts through ImManager when SMS
 * checking is enabled.
 */
package ect.emessager.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.ui.chat.RegisterHelper;
import ect.emessager.main.util.SimInfo;

class SettingsInitTask implements Runnable {
    final MmsApp app;

    SettingsInitTask(MmsApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        SimInfo.refresh(MmsApp.app);

        SharedPreferences.Editor spEditor = app.getSharedPreferences(
                "ect.emessager.main_preferences", Context.MODE_PRIVATE).edit();

        // ecect, set ect message type:disable
        spEditor.putInt("ect-message type", 0);
        spEditor.putInt("ect-message pass mode", 0);

        try {
            // ACCELEROMETER_ROTATION is 1 when auto-rotate is on. If the setting is missing, the
            // catch skips the rotation value, but the commit below still saves the other two.
            final int autoOrientationEnabled = Settings.System.getInt(
                    app.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
            if (autoOrientationEnabled == 1) {
                spEditor.putBoolean("pref_key_automatic_rotaion", true);
            } else {
                spEditor.putBoolean("pref_key_automatic_rotaion", false);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        spEditor.commit();

        if (RegisterHelper.isSmsCheckEnabled(MmsApp.app)){
            ImManager.getInstance().syncContacts(MmsApp.app);
        }
    }
}

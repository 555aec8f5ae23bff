package ect.emessager.main.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started just before a settings screen ends the process (System.exit) after a change that needs
 * a fresh start: the new process opens the app's launcher screen again, then the service stops.
 */
public class RestartService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launch);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}

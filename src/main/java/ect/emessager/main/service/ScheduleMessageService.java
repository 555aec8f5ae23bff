package ect.emessager.main.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started when the first scheduled message is saved: wakes StartScheduleSmsAlarmReceiver, which
 * arms the alarms of the stored messages and the daily re-arm. It stays running, so this happens
 * once per process.
 */
public class ScheduleMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sendBroadcast(new Intent(this, StartScheduleSmsAlarmReceiver.class));
        return START_STICKY;
    }
}

package ect.emessager.main.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.provider.Telephony;

import ect.emessager.main.db.LockProgramDB;

import security.Setting.Service.BootStrapStartUpService;

/**
 * Started once a lock for the messages has been chosen: puts the phone's own SMS app on the list
 * of locked programs, so the messages cannot be read there without the password, and makes sure
 * the lock monitor (BootStrapStartUpService) runs.
 */
public class ProtectSystemSmsService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String smsPackage = Telephony.Sms.getDefaultSmsPackage(this);
        if (smsPackage != null && !smsPackage.equals(getPackageName())) {
            SQLiteDatabase db = LockProgramDB.getDatabase(this);
            Cursor cursor = db.rawQuery("select _id from userlockprograme where uname = ?",
                    new String[] { smsPackage });
            try {
                if (!cursor.moveToFirst()) {
                    db.execSQL("insert into userlockprograme(uname) values(?)",
                            new Object[] { smsPackage });
                    LockProgramDB.refreshCount(this);
                }
            } finally {
                cursor.close();
            }
        }
        BootStrapStartUpService.startStartUpService(this);
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}

package ect.emessager.main.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import ect.emessager.main.data.ScheduleMessageDbHelper;

/**
 * Woken at the start of each day (and by ScheduleMessageService): ScheduleRestoreThread re-arms
 * the alarm of every scheduled message not yet sent and arms this receiver for the next day.
 */
public class StartScheduleSmsAlarmReceiver extends BroadcastReceiver {
    /** Columns 0-7 as ScheduleRestoreThread reads them; rows of status 1 have been sent. */
    static String scheduleQuery = "select _id,address,body,scheduleTime,repeatType,repeatDay,"
            + "lastRunTime,nextStartTime from scheduleMessage where status = 0";
    String tag = "StartScheduleSmsAlarmReceiver";
    ScheduleMessageDbHelper dbHelper;
    SQLiteDatabase database;

    @Override
    public void onReceive(Context context, Intent intent) {
        new ScheduleRestoreThread(this, context).start();
    }
}

/*
 * The message is sent before the row is read, so it goes out even if the row no longer exists; the
 * row and the next alarm change only when the row is found.
 */
package ect.emessager.main.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvafen.ContactListItem;

import ect.emessager.main.data.ScheduleMessageDbHelper;
import ect.emessager.main.ui.ComposeScheduleMessage;

/**
 * The alarm of one scheduled message (extras toWhom, body, mId = row id): sends it, records the
 * run in the row, and for a repeating message arms the alarm of the next run; a one-time message
 * is marked sent (status 1).
 */
public class ScheduleMessageAlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "ScheduleMessageAlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String toWhom = intent.getStringExtra("toWhom");
        String body = intent.getStringExtra("body");
        // A missing extra gives -1, which matches no row, so only the send happens.
        long id = intent.getLongExtra("mId", -1L);
        ContactListItem.sendSms(context, toWhom, body, TAG);

        ScheduleMessageDbHelper helper = new ScheduleMessageDbHelper(context,
                ScheduleMessageDbHelper.DATABASE_NAME);
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] args = new String[] { String.valueOf(id) };
        Cursor cursor = db.rawQuery(
                "select scheduleTime,repeatType,repeatDay from scheduleMessage where _id = ?", args);
        try {
            if (cursor.moveToFirst()) {
                long now = System.currentTimeMillis();
                int repeatType = cursor.getInt(1);
                ContentValues values = new ContentValues();
                values.put("lastRunTime", now);
                // Repeat type 0 is a one-time message.
                if (repeatType == 0) {
                    values.put("status", 1);
                } else {
                    long next = ComposeScheduleMessage.computeNextTime(cursor.getLong(0),
                            repeatType, cursor.getString(2), now, true);
                    values.put("nextStartTime", next);
                    // The request code is the row id, so each message keeps its own alarm; the
                    // same intent is reused, so the next run carries the same recipient, body and
                    // id.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) id,
                            intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    am.set(AlarmManager.RTC_WAKEUP, next, pendingIntent);
                }
                // One update writes lastRunTime together with either status or nextStartTime.
                db.update("scheduleMessage", values, "_id = ?", args);
            }
        } finally {
            cursor.close();
            db.close();
            helper.close();
        }
    }
}

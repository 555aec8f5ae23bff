/*
 * Walks every scheduled-message row returned by the receiver's scheduleQuery. Rows whose stored
 * run time has passed prompt the user, and rows whose next time is still ahead are rescheduled.
 * Afterwards an alarm is armed that runs the receiver again at the next midnight. The thread opens
 * the database itself and stores the helper and the database on the receiver that created it, so
 * the receiver shares those fields with this pass. Per-row alarms go to
 * ScheduleMessageAlarmReceiver with the row id as request code.
 */
package ect.emessager.main.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import ect.emessager.main.data.ContactInfo;
import ect.emessager.main.data.ScheduleMessageDbHelper;
import ect.emessager.main.ui.AlertScheduleMessageOutOfDate;
import ect.emessager.main.ui.ComposeScheduleMessage;
import ect.emessager.main.ui.ErrorDialogs;

import java.util.Calendar;

class ScheduleRestoreThread extends Thread {
    final StartScheduleSmsAlarmReceiver receiver;
    private final Context context;
    
    ScheduleRestoreThread(final StartScheduleSmsAlarmReceiver host, final Context context) {
        super();
        this.receiver = host;
        this.context = context;
    }

    @Override
    public void run() {
        receiver.dbHelper = new ScheduleMessageDbHelper(context,ScheduleMessageDbHelper.DATABASE_NAME);
        receiver.database = receiver.dbHelper.getWritableDatabase();
        // The column positions read below must match scheduleQuery: 0 id, 1 recipient, 2 body, 3
        // start time, 4 repeat type, 5 weekly days, 6 end time, 7 stored next run time in
        // milliseconds.
        Cursor cursor = receiver.database.rawQuery(StartScheduleSmsAlarmReceiver.scheduleQuery, null);
        long original = 0;
        try {
            if (cursor != null) {
                while(cursor.moveToNext()) {
                    original = cursor.getLong(7);
                    long _id = cursor.getLong(0);
                    String toWhom = cursor.getString(1);
                    String body = cursor.getString(2);
                    
                    long startTime = cursor.getLong(3);
                    int repeatType = cursor.getInt(4);
                    String weeklyDays = cursor.getString(5);
                    long endTime = cursor.getLong(6);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(original);
                    
                    Calendar original2 = Calendar.getInstance();
                    original2.setTimeInMillis(original);
                    Calendar curCalendar = Calendar.getInstance(); 
                    // A future row whose day of month is later than today's is skipped and left
                    // for a later pass. For example, a row stored for the 15th and read on the
                    // 14th is skipped. The pass started by the alarm at the start of the 15th
                    // finds day 15 not greater than 15 and goes on.
                    if (original >= curCalendar.getTimeInMillis()) {
                        curCalendar.setTimeInMillis(System.currentTimeMillis());
                        if (original2.get(Calendar.DAY_OF_MONTH) > curCalendar.get(Calendar.DAY_OF_MONTH)) {
                            continue;
                        }
                    } else {
                        // A past-due row prompts the user on the overdue alert screen, which
                        // sends it on "yes". A one-shot row (repeatType 0) is deleted here
                        // whichever button is pressed. Repeating rows fall through and get
                        // rescheduled.
                        String contactMessage = ContactInfo.get(toWhom,false).getNameAndNumber();
                        Intent alert = new Intent(context, AlertScheduleMessageOutOfDate.class);
                        alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        alert.putExtra("showMessageBody", "计划"+ ErrorDialogs.formatTimeStamp(context,original,true) +
                                "发给" + contactMessage +
                                "的定时短信过期。\n内容：" + body+
                                "\n是否现在发送?");
                        alert.putExtra("toWhom", toWhom);
                        alert.putExtra("messageBody", body);
                        context.startActivity(alert);
                        // The alert intent already carries recipient and body as extras, so those
                        // values go with it even though a one-shot row is deleted right after.
                        if (repeatType==0) {
                            receiver.database.delete("scheduleMessage", "_id="+_id, null);
                        }
                    }
                    // Next run time, computed from the original start time
                    long computeTime = ComposeScheduleMessage.computeNextTime(startTime, repeatType, weeklyDays, endTime,false);
                    // curCalendar holds the current time here. The row is rescheduled only if the
                    // computed time is not in the past and the stored time is past due or its
                    // day of month is not after today's.
                    if (computeTime >= curCalendar.getTimeInMillis()) {
                        curCalendar.setTimeInMillis(System.currentTimeMillis());
                        // Trace: a future row stored for today reaches here with equal days and is
                        // rescheduled. A past-due repeating row passes through the first
                        // condition. A computed time before now leaves the row and its alarms
                        // untouched.
                        if (original < curCalendar.getTimeInMillis()
                                || original2.get(Calendar.DAY_OF_MONTH) <= curCalendar.get(Calendar.DAY_OF_MONTH)) {
                            ContentValues updateValues = new ContentValues();
                            updateValues.put("nextStartTime", computeTime);
                            updateValues.put("lastRunTime", System.currentTimeMillis());
                            
                            receiver.database.update("scheduleMessage", updateValues, "_id="+_id, null);
                            // Register the next run
                            Intent startIntent = new Intent(context, ScheduleMessageAlarmReceiver.class);
                            startIntent.putExtra("toWhom", toWhom);
                            startIntent.putExtra("body", body);
                            startIntent.putExtra("mId", _id);
                            // Using the row id as request code gives each row its own
                            // PendingIntent, so setting it again replaces that row's earlier alarm
                            // rather than adding another.
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int)_id, startIntent, 0);
                            
                            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                            am.set(AlarmManager.RTC_WAKEUP, computeTime, pendingIntent);
                        }
                    }
                }
            }
            // Next midnight is built by setting the day of month to today plus one and zeroing
            // hour, minute and second. The lenient Calendar rolls over, so 31 January becomes 1
            // February at 00:00:00. Milliseconds keep their current value.
            Calendar calendar = Calendar.getInstance();
            Calendar current = Calendar.getInstance();
            current.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.DAY_OF_MONTH, current.get(Calendar.DAY_OF_MONTH) + 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND,0);
            
            Intent intent = new Intent(context, StartScheduleSmsAlarmReceiver.class);
            // Request code 0 and an intent without extras, so each pass replaces the previous
            // midnight alarm instead of adding one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() , pendingIntent);
        } finally {
            cursor.close();
        }
    }
    
}

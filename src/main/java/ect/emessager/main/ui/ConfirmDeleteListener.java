/*
 * Runs when the user confirms deleting the schedule shown in a ScheduleMessageItem. It deletes the
 * row with that id from the scheduleMessage table and cancels the alarm broadcast keyed by the
 * same id. It then calls ScheduleMessage.startSchedulingThread. The database helper and connection
 * are opened and closed within this one click.
 */
package ect.emessager.main.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import ect.emessager.main.data.ScheduleMessageDbHelper;
import ect.emessager.main.service.ScheduleMessageAlarmReceiver;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

        final DeleteClickListener2 parent;

        ConfirmDeleteListener(DeleteClickListener2 parent) {
            this.parent = parent;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ScheduleMessageDbHelper mScheduleMessageDbHelper = null;
            SQLiteDatabase mSQLiteDatabase = null;
            // The id is the row key in the delete clause and, cast to int, the request code of the
            // alarm PendingIntent, so the two uses must stay in step.
            long scheduleId = parent.item.scheduleData.getScheduleId();
            if (mScheduleMessageDbHelper == null) {
                mScheduleMessageDbHelper = new ScheduleMessageDbHelper(
                        parent.item.context, ScheduleMessageDbHelper.DATABASE_NAME);
                mSQLiteDatabase = mScheduleMessageDbHelper.getWritableDatabase();
            }
            mSQLiteDatabase.delete("scheduleMessage",
                    "_id=" + scheduleId, null);
            mSQLiteDatabase.close();
            mScheduleMessageDbHelper.close();
            Intent intent = new Intent(parent.item.context,
                    ScheduleMessageAlarmReceiver.class);
            // AlarmManager.cancel removes alarms whose PendingIntent matches this one by receiver
            // component and request code.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    parent.item.context, (int) scheduleId, intent, 0);
            AlarmManager mAlarmManager = (AlarmManager) parent.item.context
                    .getSystemService(Context.ALARM_SERVICE);
            mAlarmManager.cancel(pendingIntent);
            ScheduleMessage.startSchedulingThread(parent.item.context);
        }
    }

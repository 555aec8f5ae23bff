/*
 * Deletes the schedule under the activity list adapter's current cursor position once the user
 * confirms a dialog. It removes the row from the scheduleMessage table, cancels the alarm
 * broadcast registered under its id and calls ScheduleMessage.startSchedulingThread.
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

class DeleteScheduleListener implements DialogInterface.OnClickListener {

        final ScheduleMessage activity;

        DeleteScheduleListener(ScheduleMessage activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ScheduleMessageDbHelper mScheduleMessageDbHelper;
            // The id comes from column 0 of the row the adapter's cursor currently points at, so
            // the cursor must already sit on the chosen row when the dialog is confirmed.
            long scheduleId = activity.listAdapter.getCursor().getLong(0);
            mScheduleMessageDbHelper = new ScheduleMessageDbHelper(activity,
                    ScheduleMessageDbHelper.DATABASE_NAME);
            SQLiteDatabase mSQLiteDatabase = mScheduleMessageDbHelper.getWritableDatabase();
            mSQLiteDatabase.delete("scheduleMessage",
                    "_id=" + scheduleId, null);
            mSQLiteDatabase.close();
            mScheduleMessageDbHelper.close();
            Intent intent = new Intent(activity,
                    ScheduleMessageAlarmReceiver.class);
            // The request code is the id cast to int, the same value ConfirmDeleteListener uses,
            // so cancel matches by receiver and code.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity,
                    (int) scheduleId, intent, 0);                

            AlarmManager mAlarmManager = (AlarmManager) activity
                    .getSystemService(Context.ALARM_SERVICE);
                mAlarmManager.cancel(pendingIntent);
            

            ScheduleMessage.startSchedulingThread(activity);

        }
    }

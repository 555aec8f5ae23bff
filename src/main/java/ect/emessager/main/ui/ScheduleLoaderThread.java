/*
 * Loads schedule rows off the UI thread. It opens the database into ScheduleMessage's static
 * fields, runs scheduleQuery, and posts the cursor to ScheduleMessage.handler as a message with
 * what set to 1. The database stays open here, and ScheduleQueryHandler closes it after handling
 * the message.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Message;

import ect.emessager.main.data.ScheduleMessageDbHelper;

class ScheduleLoaderThread extends Thread {

        private final Context context;

        ScheduleLoaderThread(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            super.run();

            Cursor cursor = null;
            ScheduleMessage.dbHelper = new ScheduleMessageDbHelper(context,
                    ScheduleMessageDbHelper.DATABASE_NAME);
            ScheduleMessage.database = ScheduleMessage.dbHelper.getWritableDatabase();
            cursor = ScheduleMessage.database.rawQuery(ScheduleMessage.scheduleQuery, null);
            Message msg = new Message();
            msg.obj = cursor;
            msg.what = 1;
            ScheduleMessage.handler.sendMessage(msg);
        }
    }

/*
 * Setup and the observer share two pieces of state. onCreate sets lastId to the store's highest
 * _id and collects into pendingIds the ids of rows already there with types 3 to 6. Every change
 * the observer reports runs logNewMessages. It reads rows above lastId plus the pending ids, logs
 * those now received or sent, and keeps the rest pending. Messages that were already received or
 * sent when the service started are never logged.
 */
package ect.emessager.main.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import ect.emessager.main.db.MmsLogDatabaseHelper;

/**
 * Watches the phone's SMS store while it runs and writes one row into the message log (mms_log
 * in ect_mms_log, shown by MessageLogManager) for each message received (type 1) or sent
 * (type 2) since the service started.
 */
public class ListenerMessageLog extends Service {
    private static final Uri SMS_URI = Uri.parse("content://sms");

    /**
     * Highest _id already examined; only rows above it count as new.
     */
    private long lastId;
    /**
     * Ids seen with a type other than 1 or 2; they are queried again on every change, so a message
     * logged nowhere yet is logged once its type becomes 1 or 2.
     */
    private final Set<Long> pendingIds = new HashSet<Long>();
    private ContentObserver observer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        lastId = queryMaxId();
        // Unsent rows that exist at start are remembered, so they are logged once they are sent.
        Cursor pending = getContentResolver().query(SMS_URI, new String[] { "_id" },
                "_id <= ? and type in (3, 4, 5, 6)", new String[] { String.valueOf(lastId) }, null);
        if (pending != null) {
            try {
                while (pending.moveToNext()) {
                    pendingIds.add(pending.getLong(0));
                }
            } finally {
                pending.close();
            }
        }
        observer = new SmsChangeObserver(new Handler());
        getContentResolver().registerContentObserver(SMS_URI, true, observer);
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(observer);
        super.onDestroy();
    }

    private long queryMaxId() {
        Cursor cursor = getContentResolver().query(SMS_URI, new String[] { "max(_id)" }, null,
                null, null);
        if (cursor == null) {
            // With no cursor, lastId starts at 0 and every row later seen counts as new.
            return 0;
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Logs the received and sent messages added since the last look. */
    private void logNewMessages() {
        // Example: lastId 40 and pendingIds {38} select rows 41 and up plus row 38, oldest first;
        // an empty set gives "in ()", which SQLite treats as matching nothing.
        Cursor cursor = getContentResolver().query(SMS_URI,
                new String[] { "_id", "date", "read", "address", "type" },
                "(_id > ? or _id in (" + TextUtils.join(",", pendingIds)
                        + ")) and type in (1, 2, 3, 4, 5, 6)",
                new String[] { String.valueOf(lastId) }, "_id asc");
        if (cursor == null) {
            return;
        }
        // Cleared only after the query succeeded; rows still unsent refill it below, and deleted
        // rows drop out.
        pendingIds.clear();
        MmsLogDatabaseHelper helper = new MmsLogDatabaseHelper(this, "ect_mms_log");
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                // Advances over every row read, logged or not, so no row is read again unless it
                // is pending.
                lastId = Math.max(lastId, id);
                int type = cursor.getInt(4);
                if (type != 1 && type != 2) {
                    pendingIds.add(id);
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("date", cursor.getLong(1));
                values.put("read", cursor.getInt(2));
                values.put("name", "");
                values.put("number", cursor.getString(3));
                values.put("type", cursor.getInt(4));
                db.insert("mms_log", null, values);
            }
        } finally {
            cursor.close();
            db.close();
            helper.close();
        }
    }

    private class SmsChangeObserver extends ContentObserver {
        SmsChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // The Handler was made in onCreate, so this runs on that thread, one call at a time.
            logNewMessages();
        }
    }
}

package ect.emessager.main.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

/**
 * The databases of the app's extra message lists, one per list type ("ect-msg-1000", ...; type
 * 1000 is the black-list messages that SimpleConversationList shows). Each holds a threads table
 * (address: the numbers, comma separated) and an sms table. The notifications read the unread
 * black-list messages through query(context).
 */
public class ConversationCursorQuery {
    private static final HashMap<Integer, SQLiteDatabase> databases = new HashMap<Integer, SQLiteDatabase>();
    /**
     * The list opened last through AlarmScheduler.load; query(context, threadId, ...) and refresh
     * read it.
     */
    static int currentType = 1000;

    public static synchronized SQLiteDatabase getDatabase(Context context, int type) {
        SQLiteDatabase db = databases.get(type);
        if (db == null) {
            db = context.openOrCreateDatabase("ect-msg-" + type, Context.MODE_PRIVATE, null);
            db.execSQL("create table if not exists threads (_id INTEGER PRIMARY KEY,date INTEGER DEFAULT 0,"
                    + "message_count INTEGER DEFAULT 0,address TEXT,snippet TEXT,read INTEGER DEFAULT 1,"
                    + "error INTEGER DEFAULT 0,has_attachment INTEGER DEFAULT 0)");
            db.execSQL("create table if not exists sms (_id INTEGER PRIMARY KEY,thread_id INTEGER,address TEXT,"
                    + "date INTEGER,read INTEGER DEFAULT 0,seen INTEGER DEFAULT 0,status INTEGER DEFAULT -1,"
                    + "type INTEGER,body TEXT,locked INTEGER DEFAULT 0,error_code INTEGER DEFAULT 0,"
                    + "type4 INTEGER DEFAULT 0)");
            databases.put(type, db);
        }
        return db;
    }

    /**
     * Stores an incoming black-list message unread in the thread of its sender, which is created
     * when missing, and brings the thread's date, snippet and count up to date.
     */
    public static void insertSms(Context context, String address, String body, long date) {
        SQLiteDatabase db = getDatabase(context, 1000);
        long threadId = -1L;
        Cursor cursor = db.rawQuery("select _id from threads where address = ?", new String[] { address });
        try {
            if (cursor.moveToFirst()) {
                threadId = cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        ContentValues thread = new ContentValues();
        thread.put("date", date);
        thread.put("snippet", body);
        thread.put("read", 0);
        if (threadId < 0) {
            thread.put("address", address);
            threadId = db.insert("threads", null, thread);
        } else {
            db.update("threads", thread, "_id = ?", new String[] { String.valueOf(threadId) });
        }
        ContentValues values = new ContentValues();
        values.put("thread_id", threadId);
        values.put("address", address);
        values.put("date", date);
        values.put("type", 1);
        values.put("body", body);
        db.insert("sms", null, values);
        db.execSQL("update threads set message_count = (select count(*) from sms where thread_id = ?) where _id = ?",
                new Object[] { threadId, threadId });
        AlarmScheduler.clearThread(threadId);
    }

    /**
     * The unread black-list messages, newest first.
     */
    public static Cursor query(Context context) {
        return getDatabase(context, 1000).rawQuery("select * from sms where read = 0 order by date desc", null);
    }

    /**
     * The messages of one thread of the current list; selection and its arguments narrow them
     * further.
     */
    public static Cursor query(Context context, String threadId, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        String where = "thread_id = ?";
        String[] args = new String[] { threadId };
        if (selection != null) {
            where = where + " and (" + selection + ")";
            if (selectionArgs != null) {
                args = new String[selectionArgs.length + 1];
                args[0] = threadId;
                System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
            }
        }
        return getDatabase(context, currentType).query("sms", projection, where, args, null, null, sortOrder);
    }

    /**
     * Marks the current list's messages read and seen, so its notification goes.
     */
    public static void refresh(Context context) {
        ContentValues values = new ContentValues(2);
        values.put("read", 1);
        values.put("seen", 1);
        getDatabase(context, currentType).update("sms", values, "read = 0 or seen = 0", null);
    }
}

package ect.emessager.main.data;

import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;

import ect.emessager.main.service.StartScheduleSmsAlarmReceiver;

import java.util.HashMap;

/**
 * One thread of an extra message list (ConversationCursorQuery's databases, type 1000 and up),
 * with the getters of Conversation, as SimpleConversationList and SimpleComposeActivity show it.
 * The statics also run the main list's async deletes (a thread, all threads, the obsolete
 * threads), mark the inbox seen, and at start-up open the extra lists' databases and re-arm the
 * scheduled messages' alarms.
 */
public class AlarmScheduler {
    public static final String[] projection = { "'sms' AS transport_type", "_id", "thread_id", "address", "body",
            "date", "read", "type", "status", "locked", "error_code" };
    private static final Uri obsoleteThreadsUri = Uri.parse("content://mms-sms/conversations/obsolete");
    private static final HashMap<Long, AlarmScheduler> cache = new HashMap<Long, AlarmScheduler>();

    private final long threadId;
    private final long date;
    private final int messageCount;
    private final String snippet;
    private final boolean unread;
    private final boolean errors;
    private final boolean attachment;
    private final int kind;
    private final RecipientList recipients;

    private AlarmScheduler(Cursor cursor, int type) {
        threadId = cursor.getLong(cursor.getColumnIndex("_id"));
        date = cursor.getLong(cursor.getColumnIndex("date"));
        messageCount = cursor.getInt(cursor.getColumnIndex("message_count"));
        snippet = cursor.getString(cursor.getColumnIndex("snippet"));
        unread = cursor.getInt(cursor.getColumnIndex("read")) == 0;
        errors = cursor.getInt(cursor.getColumnIndex("error")) != 0;
        attachment = cursor.getInt(cursor.getColumnIndex("has_attachment")) != 0;
        kind = type;
        recipients = RecipientList.fromNumbers(cursor.getString(cursor.getColumnIndex("address")), false, false);
    }

    /**
     * Opens (on the first start creates) the database of the list of this type.
     */
    public static void scheduleAlarm(Context context, int type) {
        ConversationCursorQuery.getDatabase(context, type);
    }

    /**
     * Lets StartScheduleSmsAlarmReceiver set the alarms of the stored scheduled messages again.
     */
    public static void restoreAlarms(Context context) {
        context.sendBroadcast(new Intent(context, StartScheduleSmsAlarmReceiver.class));
    }

    /**
     * The threads of the list of this type, newest first.
     */
    public static Cursor load(Context context, int type) {
        ConversationCursorQuery.currentType = type;
        return ConversationCursorQuery.getDatabase(context, type).rawQuery("select * from threads order by date desc",
                null);
    }

    public static AlarmScheduler load(Context context, Cursor cursor, int type) {
        return load(context, cursor.getLong(cursor.getColumnIndex("_id")), type, true);
    }

    /**
     * The cached thread, else the thread read from the list; null when the list has no such
     * thread.
     */
    public static AlarmScheduler load(Context context, long threadId, int type, boolean allowQuery) {
        ConversationCursorQuery.currentType = type;
        synchronized (cache) {
            AlarmScheduler thread = cache.get(threadId);
            if (thread != null && thread.kind != type) {
                thread = null;
            }
            if (thread != null || !allowQuery) {
                return thread;
            }
        }
        Cursor cursor = ConversationCursorQuery.getDatabase(context, type).rawQuery(
                "select * from threads where _id = ?", new String[] { String.valueOf(threadId) });
        try {
            return cursor.moveToFirst() ? fromCursor(context, cursor, type) : null;
        } finally {
            cursor.close();
        }
    }

    public static AlarmScheduler fromCursor(Context context, Cursor cursor, int type) {
        AlarmScheduler thread = new AlarmScheduler(cursor, type);
        synchronized (cache) {
            cache.put(thread.threadId, thread);
        }
        return thread;
    }

    public static void clearThread(long threadId) {
        synchronized (cache) {
            cache.remove(threadId);
        }
    }

    /**
     * Marks every inbox message seen, on its own thread.
     */
    public static void refresh(final Context context) {
        new Thread(new Runnable() {
            public void run() {
                ContentValues values = new ContentValues(1);
                values.put("seen", 1);
                context.getContentResolver().update(Telephony.Sms.Inbox.CONTENT_URI, values, "seen = 0", null);
            }
        }).start();
    }

    /**
     * Deletes the threads that no message refers to any more.
     */
    public static void startQuery(AsyncQueryHandler handler, int token) {
        handler.startDelete(token, null, obsoleteThreadsUri, null, null);
    }

    public static void clearAlarm(AsyncQueryHandler handler, int token) {
        startQuery(handler, token);
    }

    /**
     * Without deleteAll, locked messages stay.
     */
    public static void startDelete(AsyncQueryHandler handler, int token, boolean deleteAll, long threadId) {
        handler.startDelete(token, null, ContentUris.withAppendedId(Telephony.Threads.CONTENT_URI, threadId),
                deleteAll ? null : "locked=0", null);
    }

    public static void startDeleteAll(AsyncQueryHandler handler, int token, boolean deleteAll) {
        handler.startDelete(token, null, Telephony.Threads.CONTENT_URI, deleteAll ? null : "locked=0", null);
    }

    public long getThreadId() {
        return threadId;
    }

    public long getDate() {
        return date;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean hasUnread() {
        return unread;
    }

    public boolean hasErrors() {
        return errors;
    }

    public boolean hasAttachment() {
        return attachment;
    }

    /**
     * The extra lists hold no private-box threads.
     */
    public boolean isArchived() {
        return false;
    }

    public int getKind() {
        return kind;
    }

    public RecipientList getRecipients() {
        return recipients;
    }

    /**
     * The recipients, each shown with its name (getSubject) and number.
     */
    public RecipientList getItems() {
        return recipients;
    }
}

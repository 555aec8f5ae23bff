package ect.emessager.main.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

/**
 * Auto-delete of SMS: a thread keeps its newest unlocked messages up to the limit the user picked
 * (preference "MaxSmsMessagesPerThread", 200 by default); older unlocked ones are deleted.
 */
public class SmsAutoDelete extends AutoDeletePolicy {
    private static final String KEY_LIMIT = "MaxSmsMessagesPerThread";

    protected void deleteThreadMessages(Context context, long threadId, int limit) {
        deleteOldest(context, Uri.parse("content://sms"), threadId, limit);
    }

    /** Stores the limit picked in the settings. */
    public void performDelete(Context context, int delCount) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(KEY_LIMIT, delCount).commit();
    }

    public int getDeleteLimit(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_LIMIT, 200);
    }

    /** Deletes the unlocked messages of the thread that are older than its newest limit ones. */
    static void deleteOldest(Context context, Uri uri, long threadId, int limit) {
        String[] args = new String[] { String.valueOf(threadId) };
        Cursor cursor = context.getContentResolver().query(uri, new String[] { "date" }, "thread_id=? AND locked=0", args, "date DESC");
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.getCount() > limit && cursor.moveToPosition(limit)) {
                String date = String.valueOf(cursor.getLong(0));
                context.getContentResolver().delete(uri, "thread_id=? AND locked=0 AND date<=?", new String[] { args[0], date });
            }
        } finally {
            cursor.close();
        }
    }
}

package ect.emessager.main.util;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

/**
 * Auto-delete of MMS: a thread keeps its newest unlocked messages up to the limit the user picked
 * (preference "MaxMmsMessagesPerThread", 20 by default); older unlocked ones are deleted.
 */
public class MmsAutoDelete extends AutoDeletePolicy {
    private static final String KEY_LIMIT = "MaxMmsMessagesPerThread";

    protected void deleteThreadMessages(Context context, long threadId, int limit) {
        SmsAutoDelete.deleteOldest(context, Uri.parse("content://mms"), threadId, limit);
    }

    /** Stores the limit picked in the settings. */
    public void performDelete(Context context, int delCount) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(KEY_LIMIT, delCount).commit();
    }

    public int getDeleteLimit(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_LIMIT, 20);
    }
}

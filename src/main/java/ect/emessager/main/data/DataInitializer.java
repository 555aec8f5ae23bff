package ect.emessager.main.data;

import android.content.Context;
import android.net.Uri;

import com.ixvafen.SmsStore;

/**
 * Started by MmsApp: a CleanupTask thread sets up the day's send counter of the private box, and a
 * StartupCleanupTask thread deletes the system's obsolete threads, reloads the private box's
 * threads and updates the notifications.
 */
public class DataInitializer {
    private static final Uri obsoleteThreadsUri = Uri.parse("content://mms-sms/conversations/obsolete");
    private static Context context;

    public static void initialize(Context context) {
        DataInitializer.context = context;
        new Thread(new CleanupTask()).start();
        new Thread(new StartupCleanupTask(context)).start();
    }

    static void start() {
        SmsStore.initDailyLimit(context);
    }

    static void cleanUp(Context context) {
        context.getContentResolver().delete(obsoleteThreadsUri, null, null);
    }

    static void refresh(Context context) {
        SmsStore.refreshThreads(context);
    }
}

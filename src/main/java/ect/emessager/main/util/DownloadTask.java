package ect.emessager.main.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.Telephony;

import java.util.HashSet;

/**
 * Remembers which of the system's threads (ids below 1000000) hold a draft, as the provider's
 * draft list gives them. DeviceStatus does the same for the app's own threads.
 */
public class DownloadTask extends DeviceStatus
{
    private static DownloadTask instance;

    private DownloadTask(Context context)
    {
        super(context);
    }

    /**
     * Creates the shared instance and loads it on a background thread.
     */
    public static void initialize(Context context)
    {
        instance = new DownloadTask(context);
        new Thread(new NotifyRunnable(instance)).start();
    }

    public static DownloadTask getInstance()
    {
        return instance;
    }

    /**
     * Reloads the thread ids from the provider's draft list.
     */
    @Override
    public synchronized void refresh()
    {
        HashSet<Long> ids = new HashSet<Long>();
        Cursor cursor = context.getContentResolver().query(Telephony.MmsSms.CONTENT_DRAFT_URI,
                new String[] { Telephony.Sms.THREAD_ID }, null, null, null);
        if (cursor != null)
        {
            try
            {
                while (cursor.moveToNext())
                    ids.add(Long.valueOf(cursor.getLong(0)));
            }
            finally
            {
                cursor.close();
            }
        }
        draftThreads = ids;
    }
}

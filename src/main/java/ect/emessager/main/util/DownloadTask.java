package ect.emessager.main.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.Telephony;

import java.util.HashSet;

/**
 * Remembers which of the system's threads (ids below 1000000) hold a draft, as the provider's
 * draft list gives them. DeviceStatus does the same for the app's own threads.
 */
public class DownloadTask
{
    private static DownloadTask instance;

    private final Context context;
    private HashSet<Long> draftThreads = new HashSet<Long>();

    private DownloadTask(Context context)
    {
        this.context = context;
    }

    /**
     * Creates the shared instance and loads it on a background thread.
     */
    public static void initialize(Context context)
    {
        final DownloadTask task = new DownloadTask(context);
        instance = task;
        new Thread(new Runnable()
        {
            public void run()
            {
                task.load();
            }
        }).start();
    }

    public static DownloadTask getInstance()
    {
        return instance;
    }

    private synchronized void load()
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

    /**
     * Forgets every thread, as after all threads were deleted.
     */
    public synchronized void reset()
    {
        draftThreads.clear();
    }

    public void reset(long threadId, boolean hasDraft)
    {
        setReadStatus(threadId, hasDraft);
    }

    public synchronized void setReadStatus(long threadId, boolean hasDraft)
    {
        if (hasDraft)
            draftThreads.add(Long.valueOf(threadId));
        else
            draftThreads.remove(Long.valueOf(threadId));
    }

    public synchronized boolean getReadStatus(long threadId)
    {
        return draftThreads.contains(Long.valueOf(threadId));
    }
}

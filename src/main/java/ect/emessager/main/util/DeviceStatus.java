package ect.emessager.main.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.util.DatabaseHelper;

import java.util.HashSet;

/**
 * Remembers which of the app's own threads (ids from 1000000 up, in the "ect-msg" database) hold
 * a draft, that is an sms row of type 3. DownloadTask does the same for the system's threads.
 */
public class DeviceStatus
{
    private static DeviceStatus instance;

    protected final Context context;
    protected HashSet<Long> draftThreads = new HashSet<Long>();

    protected DeviceStatus(Context context)
    {
        this.context = context;
    }

    /**
     * Creates the shared instance and loads it on a background thread.
     */
    public static void initialize(Context context)
    {
        instance = new DeviceStatus(context);
        new Thread(new NotifyRunnable(instance)).start();
    }

    public static DeviceStatus getInstance()
    {
        return instance;
    }

    /**
     * Reloads the thread ids from the database.
     */
    public synchronized void refresh()
    {
        HashSet<Long> ids = new HashSet<Long>();
        DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.buildName("ect-msg"));
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select distinct thread_id from sms where type = ?", new String[] { "3" });
        try
        {
            while (cursor.moveToNext())
                ids.add(Long.valueOf(cursor.getLong(0)));
        }
        finally
        {
            cursor.close();
            helper.close();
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

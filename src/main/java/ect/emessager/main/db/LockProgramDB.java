/*
 * Holds one lazily opened SQLite database for the lock-program table, plus a cached count of its
 * rows. The first init or getDatabase call opens it and counts the rows, and later calls reuse the
 * same handle. refreshCount recounts on demand, while getCachedCount only returns the last stored
 * result.
 */
package ect.emessager.main.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.util.DatabaseHelper;

public class LockProgramDB
{
  private static DatabaseHelper helper = null;
  private static SQLiteDatabase database = null;
  private static volatile long cachedCount;
  public static String tableName = "userlockprograme";
  public static String databaseName = "lockprograme.db";
  
  public static synchronized long getCachedCount() {
    return cachedCount;
  }
  
  public static synchronized void init(Context context) {
    if (database == null) {
      helper = new DatabaseHelper(context, databaseName);
      // The handle is assigned before counting. refreshCount calls getDatabase, which re-enters
      // init under the same class lock, and by then this check fails and init returns at once.
      database = helper.getReadableDatabase();
      refreshCount(context);
    }
  }
  
  public static synchronized long refreshCount(Context context) {
    SQLiteDatabase database1 = getDatabase(context);
    Cursor countCursor = database1.query(tableName, new String[] { "COUNT(*)" }, null, null, null, null, null);
    if (countCursor == null) {
      cachedCount = 0L;
    }
    try {
      if (countCursor.moveToNext()) {
        cachedCount = countCursor.getLong(0);
      }
    } finally {
      countCursor.close();
    }
    return cachedCount;
  }
  
  public static SQLiteDatabase getDatabase(Context mContext) {
    init(mContext);
    return database;
  }
}

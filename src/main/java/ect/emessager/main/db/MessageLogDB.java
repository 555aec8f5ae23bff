/*
 * Reads, updates and deletes rows of the mms_log table, opening a new helper and connection on
 * every call and closing them before returning. Each query method funnels into queryLogRows, which
 * fetches six log columns newest first and hands the cursor, database and helper to readLogRows.
 * readLogRows turns the rows into string maps and closes all three. Missing names are filled from
 * contacts and written back. As a ContentProvider it only forwards query and update to a supplied
 * resolver; the other overrides do nothing.
 */
package ect.emessager.main.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import ect.emessager.main.data.ContactInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageLogDB extends ContentProvider
{
  /**
   * Set only by the resolver constructor and read only by the query and update overrides, so those
   * two fail with a null resolver under the other constructors.
   */
  private ContentResolver resolver = null;
  
  public MessageLogDB() {}
  
  public MessageLogDB(ContentResolver resolver)
  {
    this.resolver = resolver;
  }
  
  /**
   * context and dbName are set only by the two-argument constructor and feed queryAll, queryByType
   * and queryLatest.
   */
  private Context context;
  private String dbName;
  
  public MessageLogDB(Context context, String DB_NAME)
  {
    this.context = context;
    this.dbName = DB_NAME;
  }
  
  public List<Map<String, String>> queryAll() {
    return queryAllLogs(context, dbName);
  }
  
  /**
   * Selects the rows whose type column equals "1".
   */
  public List<Map<String, String>> queryByType() {
    return queryLogsByType(context, dbName);
  }
  
  /**
   * Rows of type "2", the sent messages.
   */
  public List<Map<String, String>> queryLatest() {
    return queryLogs(context, dbName, "type=?", new String[] { "2" });
  }
  
  /**
   * Ownership of the cursor, database and helper passes to readLogRows, which closes them after
   * building the list, so callers get plain maps and hold no open resources.
   */
  private List<Map<String, String>> queryLogRows(Context context, String DB_NAME, String sql, String[] parameter) {
    MmsLogDatabaseHelper helper = new MmsLogDatabaseHelper(context, DB_NAME);
    SQLiteDatabase db = helper.getReadableDatabase();
    Cursor cursor = db.query("mms_log", new String[] { "_id", "date", "read", "name", "number", "type" }, sql, parameter, null, null, "date desc");
    List<Map<String, String>> message = readLogRows(helper, db, cursor, context);
    return message;
  }
  
  /**
   * whereArgs must hold exactly one value to match the single "_id=?" placeholder. The method
   * returns the number of rows removed, which is 0 when no id matches.
   */
  public int deleteLog(Context context, String DB_NAME, String[] whereArgs) {
    MmsLogDatabaseHelper helper = new MmsLogDatabaseHelper(context, DB_NAME);
    SQLiteDatabase db = helper.getWritableDatabase();
    
    int count = 0;
    String sql = "_id=?";
    count = db.delete("mms_log", sql, whereArgs);
    helper.close();
    db.close();
    return count;
  }
  
  public int delete(Context context, String DB_NAME, String _id) {
    return deleteLog(context, DB_NAME, new String[] { _id });
  }
  
  /**
   * Returns the count of rows changed, widened from int to long. values may set any mms_log
   * columns, but the row is still chosen only by _id.
   */
  public long updateLog(Context context, String DB_NAME, ContentValues values, String[] whereArgs) {
    MmsLogDatabaseHelper helper = new MmsLogDatabaseHelper(context, DB_NAME);
    SQLiteDatabase db = helper.getWritableDatabase();
    
    long count = 0L;
    String sql = "_id=?";
    count = db.update("mms_log", values, sql, whereArgs);
    helper.close();
    db.close();
    return count;
  }
  
  public List<Map<String, String//日志数据库操作
    >> queryLogs(Context context, String DB_NAME, String sql, String[] parameter) {
    return queryLogRows(context, DB_NAME, sql, parameter);
  }
  
  /**
   * Each map carries the keys _id, date, read, name, number and type, with every column read as a
   * string.
   */
  public List<Map<String, String>> readLogRows(MmsLogDatabaseHelper mmsLogHelper, SQLiteDatabase db, Cursor cursor, Context context) {
    List<Map<String, String>> list = new ArrayList();
    // An empty result skips the loop, so an empty list is returned and the cursor, database and
    // helper are still closed below.
    if (cursor.moveToFirst()) {
      for (int i = 0; i < cursor.getCount(); i++) {
        cursor.moveToPosition(i);
        Map<String, String> map = new HashMap();
        String _id = cursor.getString(cursor.getColumnIndex("_id"));
        map.put("_id", _id);
        String date = cursor.getString(cursor.getColumnIndex("date"));
        map.put("date", date);
        String read = cursor.getString(cursor.getColumnIndex("read"));
        map.put("read", read);
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String number = cursor.getString(cursor.getColumnIndex("number"));
        map.put("number", number);
        // Example: a row with an empty name and number "5551234" whose contact lookup gives "Ann"
        // is shown as "Ann" and the row is updated. If the lookup returns an empty name, the
        // number is shown instead and nothing is written.
        if ((name == null) || (name.length() <= 0)) {
          String newName = ContactInfo.get(number, true).getDisplayName();
          if (newName.length() > 0) {
            map.put("name", newName);
            
            ContentValues values = new ContentValues();
            values.put("name", newName);
            // This write always targets the database named "ect_mms_log", whatever DB_NAME the
            // query used. It opens and closes its own writable connection for each updated row.
            updateLog(context, "ect_mms_log", values, new String[] { _id });
          } else {
            map.put("name", number);
          }
        } else {
          map.put("name", name);
        }
        String type = cursor.getString(cursor.getColumnIndex("type"));
        map.put("type", type);
        list.add(map);
      }
    }
    // These calls close in the order cursor, database, helper, and each swallows its own exception
    // so a failed close does not skip the later ones.
    closeCursor(cursor);
    closeDatabase(db);
    closeHelper(mmsLogHelper);
    return list;
  }
  
  /**
   * Opens the database once through the helper and closes the helper; the returned handle itself
   * is never used.
   */
  public void createDatabase(Context context, String DB_NAME) {
    Log.d("MyTag", "CREATE MMS_LOG_DB");
    MmsLogDatabaseHelper helper = new MmsLogDatabaseHelper(context, DB_NAME);
    SQLiteDatabase db = helper.getReadableDatabase();
    helper.close();
  }
  
  public void closeCursor(Cursor cursor)
  {
    try {
      cursor.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public void closeDatabase(SQLiteDatabase db) {
    try {
      db.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public void closeHelper(MmsLogDatabaseHelper mmsLogHelper) {
    try {
      mmsLogHelper.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * A null selection and null arguments match every row in the table.
   */
  public List<Map<String, String>> queryAllLogs(Context context, String DB_NAME) {
    String where = null;
    String[] parameter = null;
    return queryLogRows(context, DB_NAME, where, parameter);
  }
  
  public List<Map<String, String>> queryLogsByType(Context context, String DB_NAME) {
    String where = "type=?";
    String[] parameter = { "1" };
    return queryLogRows(context, DB_NAME, where, parameter);
  }
  
  /**
   * The delete, getType, insert and onCreate overrides are inert: they return 0, null, null and
   * false.
   */
  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs)
  {
    return 0;
  }
  
  @Override
  public String getType(Uri uri)
  {
    return null;
  }
  
  @Override
  public Uri insert(Uri uri, ContentValues values)
  {
    return null;
  }
  
  @Override
  public boolean onCreate()
  {
    return false;
  }
  
  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    // Passes every argument through unchanged to the stored resolver.
    return this.resolver.query(uri, projection, selection, selectionArgs, sortOrder);
  }
  
  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
  {
    return this.resolver.update(uri, values, selection, selectionArgs);
  }
}

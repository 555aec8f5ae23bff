/*
 * Manages a local friends table in the "ect_firends" database and merges it with the phone's
 * contacts. A static helper and static readable and writable handles are shared by every instance.
 * init must run first, because the table methods check those handles and return null or -1 while
 * they are unset. queryAllFriends joins contact numbers, normalised to international form with the
 * SIM's IMSI, against the stored states, and closeAll releases the shared resources. The
 * ContentProvider query serves only to read contact phone rows through the resolver given to the
 * constructor.
 */
package ect.emessager.main.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import ect.emessager.main.data.ContactInfo;
import ect.emessager.main.disposal.LogHelper;
import ect.emessager.main.ui.settings.InstallEmailSettings;
import ect.emessager.main.util.NumberNormalizer;
import ect.emessager.main.util.SimInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyFirendsSQLiteOption extends ContentProvider
{
  private ContentResolver resolver;
  /**
   * Shared by all instances and set through getHelper; readableDb and writableDb come from it in
   * init.
   */
  private static FriendDatabaseHelper helper = null;
  public static SQLiteDatabase writableDb = null;
  public static SQLiteDatabase readableDb = null;
  
  public MyFirendsSQLiteOption() {}
  
  public MyFirendsSQLiteOption(ContentResolver resolver) {
    this.resolver = resolver;
  }
  
  /**
   * Returns a map from internationally normalised number to stored state, or null when init has
   * not run. Any exception is logged, and the states gathered so far are returned.
   */
  public static Map<String, String> queryFriendStates(Context context, String imsi, String sql) {
    Map<String, String> map = null;
    Map<String, String> states = new HashMap();
    Cursor cursor = null;
    try
    {
      if (readableDb == null) {
        LogHelper.logWarning("db", "queryAllEctUser mSqliteReadable is null");
        return map;
      }
      // sql is passed straight through as the selection with no arguments; null reads every row.
      cursor = readableDb.query("firends", new String[] { "number", "state" }, sql, null, null, null, null);
      for (int i = 0; i < cursor.getCount(); i++) {
        cursor.moveToPosition(i);
        String number = cursor.getString(cursor.getColumnIndex("number"));
        String state = cursor.getString(cursor.getColumnIndex("state"));
        // Numbers are normalised here so the keys match the keys built in queryContactFriends,
        // which go through the same conversion with the same IMSI.
        number = NumberNormalizer.toInternationalNumber(imsi, number);
        states.put(number, state);
      }
    } catch (Exception e) {
      e.printStackTrace();
      
      LogHelper.logInfo("db", e.toString());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return states;
  }
  
  /**
   * Closes the helper first, then the readable handle, then the writable handle. The writable
   * handle is closed only when it is a different object from the readable one.
   */
  public static void closeAll()
  {
    LogHelper.logInfo("db", "close friendsDatabase ......");
    if (helper != null) {
      helper.close();
    }
    if (readableDb != null) {
      readableDb.close();
    }
    if (writableDb != null && writableDb != readableDb) {
      writableDb.close();
    }
  }
  
  public static void init(Context context) {
    LogHelper.logInfo("db", "init friendsDatabase ......");
    helper = getHelper(context);
    readableDb = helper.getReadableDatabase();
    writableDb = helper.getWritableDatabase();
  }
  
  /**
   * Closes whichever of the cursor, database and helper are non-null, in that order.
   */
  public static void closeResources(Cursor cursor, SQLiteDatabase database, FriendDatabaseHelper helper) {
    if (cursor != null) {
      cursor.close();
    }
    if (database != null) {
      database.close();
    }
    if (helper != null) {
      helper.close();
    }
  }
  
  /**
   * Synchronized, so concurrent first calls create only one helper. Later calls return the
   * existing helper and ignore the context.
   */
  public static synchronized FriendDatabaseHelper getHelper(Context context) {
    if (helper == null) {
      helper = new FriendDatabaseHelper(context, "ect_firends");
    }
    return helper;
  }
  
  /**
   * Returns the number of rows deleted for that exact number string. The result is -1 when init
   * has not run or the delete throws.
   */
  public int deleteFriendByNumber(Context context, String number) {
    int i = -1;
    if (writableDb == null) {
      LogHelper.logWarning("db", "deleteFirendLocalByPhoneNumber mSqliteWritable is null");
    } else {
      try {
        i = writableDb.delete("firends", "number=?", new String[] { number });
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return i;
  }
  
  /**
   * Rows are inserted one at a time with no transaction, so an exception partway leaves the
   * earlier rows stored. The result is the id of the last insert, or -1 for an empty list, an
   * uninitialised database or a failed insert.
   */
  public synchronized long addFriends(Context context, List<ContentValues> values_list) {
    long id = -1L;
    try {
      if (writableDb != null) {
        Iterator iterator = values_list.iterator();
        while (iterator.hasNext()) { ContentValues values = (ContentValues)iterator.next();
          id = writableDb.insert("firends", null, values);
        }
      } else {
        LogHelper.logWarning("db", "addFirends mSqliteWritable is null");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return id;
  }
  
  /**
   * Each ContentValues must contain "number", which selects the rows to update and is also written
   * back unchanged. Only the row count of the final update is returned; an empty list gives -1.
   */
  public long updateFriendStates(Context context, List<ContentValues> values_list) {
    int i = -1;
    try {
      if (writableDb == null) {
        LogHelper.logWarning("db", "updateFirnedState mSqliteWritable is null");
        return -1L;
      }
      for (ContentValues values : values_list) {
        String number = (String)values.get("number");
        LogHelper.logInfo("updateFirnedState", "updateFirnedStateToDb:" + number);
        i = writableDb.update("firends", values, "number=?", new String[] { number });
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return i;
  }
  
  /**
   * Builds one entry per contact phone row, keyed by normalised number. When email install is
   * enabled it adds one entry per email address of the same raw contact, keyed by the address.
   * Rows that normalise to the same number overwrite the earlier entry.
   */
  public Map<String, Object[]//普通好友的查询
    >
    queryContactFriends(Context context, String imsi) {
    Map<String, Object[]> map = new HashMap();
    Cursor cursor = null;
    try {
      cursor = query(null, new String[] { "display_name", "data1", "data2", "is_super_primary", "contact_id", "photo_id", "raw_contact_id" }, null, null, null);
      if (cursor != null) {
        for (int i = 0; i < cursor.getCount(); i++) {
          cursor.moveToPosition(i);
          String display_name = cursor.getString(cursor.getColumnIndex("display_name"));
          String photo_id = cursor.getString(cursor.getColumnIndex("photo_id"));
          String type = cursor.getString(cursor.getColumnIndex("data2"));
          String is_super_primary = cursor.getString(cursor.getColumnIndex("is_super_primary"));
          String phone = cursor.getString(cursor.getColumnIndex("data1"));
          long contact_id = cursor.getLong(cursor.getColumnIndex("contact_id"));
          String raw_contact_id = cursor.getString(cursor.getColumnIndex("raw_contact_id"));
          
          String imsi_phone = NumberNormalizer.toInternationalNumber(imsi, phone);
          // The array holds eleven slots: normalised number, state, is_super_primary, display
          // name, photo id, contact id, "0", phone type, raw number, "Y" and the contact info.
          // Slot 1 starts null and is filled by queryAllFriends.
          Object[] arr_obj = { imsi_phone, null, is_super_primary, display_name, photo_id, Long.toString(contact_id), "0", type, phone, "Y", 
            ContactInfo.get(phone, false) };
          map.put(imsi_phone, arr_obj);
          if (InstallEmailSettings.isInstallEmailEnabled(context)) {
            Cursor cursor_email = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, "raw_contact_id=" + raw_contact_id, null, null);
            if (cursor_email != null) {
              for (int j = 0; j < cursor_email.getCount(); j++) {
                cursor_email.moveToPosition(j);
                String email_data = cursor_email.getString(cursor_email.getColumnIndex("data1"));
                String email_id = String.valueOf(cursor_email.getInt(cursor_email.getColumnIndex("_id")));
                int type_email = cursor_email.getInt(cursor_email.getColumnIndex("data2"));
                
                // Email entries reuse the same layout, holding the address in place of the number
                // and the email row id in place of the contact id. Example: email type 2 is stored
                // as "3", while type 1 stays "1".
                arr_obj = new Object[] { email_data, "off-line", is_super_primary, display_name, photo_id, email_id, "0", 
                
                  type_email == 2 ? "3" : new StringBuilder(String.valueOf(type_email)).toString(), 
                  email_data, "Y", 
                  ContactInfo.get(phone, false) };
                map.put(email_data, arr_obj);
              }
              cursor_email.close();
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return map;
  }
  
  /**
   * Both maps are copied before merging. This relies on init having run, since queryFriendStates
   * returns null without it.
   */
  public Map<String, Object[]> queryAllFriends(Context context) {
    LogHelper.logInfo("firend", "queryAllFirends");
    
    String imsi = SimInfo.getImsi(context);
    
    Map<String, Object[]> local_contact_ect_map = new HashMap(queryContactFriends(context, imsi));
    Map<String, String> local_ect_state_map = new HashMap(queryFriendStates(context, imsi, null));
    for (String number : local_contact_ect_map.keySet()) {
      Object[] arr_obj = (Object[])local_contact_ect_map.get(number);
      // Example: a key stored with state "Y" in the friends table gets "Y" in slot 1. A key with
      // no stored state gets "N", and this also replaces the "off-line" placed on email entries.
      if (local_ect_state_map.get(number) == null) {
        arr_obj[1] = "N";
      } else {
        arr_obj[1] = local_ect_state_map.get(number);
      }
      local_contact_ect_map.put(number, arr_obj);
    }
    return local_contact_ect_map;
  }
  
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
  public boolean onCreate() {
    return false;
  }
  
  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    // Ignores uri, selection, selectionArgs and sortOrder, and always reads every row of the
    // contacts phone table with the given projection.
    return this.resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
  }
  
  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
  {
    return 0;
  }
}

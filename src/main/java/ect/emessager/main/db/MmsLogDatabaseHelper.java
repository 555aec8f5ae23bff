package ect.emessager.main.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the message log database; its mms_log table holds one row per logged message.
 */
public class MmsLogDatabaseHelper extends SQLiteOpenHelper
{
  public MmsLogDatabaseHelper(Context context, String name)
  {
    super(context, name, null, 1);
  }
  
  @Override
  public void onCreate(SQLiteDatabase db)
  {
    db.execSQL("CREATE TABLE mms_log (_id INTEGER PRIMARY KEY,date INTEGER,read INTEGER,name TEXT,number TEXT,type INTEGER)");
  }
  
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
  }
}

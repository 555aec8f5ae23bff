package ect.emessager.main.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the friends database; its firends table holds the IM state and user id of each number.
 */
public class FriendDatabaseHelper extends SQLiteOpenHelper
{
  public FriendDatabaseHelper(Context context, String name)
  {
    super(context, name, null, 1);
  }
  
  @Override
  public void onCreate(SQLiteDatabase db)
  {
    db.execSQL("CREATE TABLE firends (_id INTEGER PRIMARY KEY,number TEXT,state TEXT,userid TEXT)");
  }
  
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
  }
}

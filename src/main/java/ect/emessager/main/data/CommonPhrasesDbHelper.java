/*
 * Opens a SQLite database, named by the constructor argument, that holds one table,
 * common_phrases, with an integer primary key _id and a text content column. onCreate builds the
 * table the first time the database file is created. The version is 1, and onUpgrade leaves the
 * schema unchanged.
 */
package ect.emessager.main.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CommonPhrasesDbHelper extends SQLiteOpenHelper {
	public static String DATABASE_NAME = "CommonPhrases.db";

	private static int DATABASE_VERSION = 1;

	private static String CREATE_TABLE_SQL = "create table "
			+ "common_phrases"
			+ " ("
			+ "_id"
			+ " INTEGER PRIMARY KEY, "
			+ "content"
			+ " text)";

	public CommonPhrasesDbHelper(Context context, String databaseName) {
		this(context, databaseName, null, DATABASE_VERSION);
	}

	public CommonPhrasesDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
	}

}

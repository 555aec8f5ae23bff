/*
 * Opens a SQLite database, named by the constructor argument, that holds the scheduleMessage
 * table: recipient address, body, schedule and run times, repeat settings, status and creation
 * day. onCreate builds the table the first time the file is created. The version is 1, and
 * onUpgrade changes nothing.
 */
package ect.emessager.main.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ScheduleMessageDbHelper extends SQLiteOpenHelper {
	public static String DATABASE_NAME = "ScheduleMessage.db";
	private static int DATABASE_VERSION = 1;

	/**
	 * Columns declared long take SQLite's NUMERIC affinity, so whole-number times are stored as
	 * integers.
	 */
	private static String CREATE_TABLE_SQL = "create table scheduleMessage (_id INTEGER PRIMARY KEY,address text, body text, "
			+ "scheduleTime long, repeatType integer, repeatDay text, lastRunTime long,"
			+ "nextStartTime long,status int,createDay long)";

	public ScheduleMessageDbHelper(Context context, String databaseName) {
		this(context, databaseName, null, DATABASE_VERSION);
	}

	public ScheduleMessageDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}

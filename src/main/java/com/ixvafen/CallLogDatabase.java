package com.ixvafen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.util.DatabaseHelper;

/**
 * The private box's call log: the calls table of the database "ect-secure-call", laid out like the
 * black list's call log (CallLogDao).
 */
public class CallLogDatabase {
	private static final Object lock = new Object();
	private static SQLiteDatabase database;

	public static void init(Context context) {
		getDatabase(context);
	}

	public static SQLiteDatabase getDatabase(Context context) {
		synchronized (lock) {
			if (database == null) {
				database = new DatabaseHelper(context, "ect-secure-call").getWritableDatabase();
			}
			return database;
		}
	}

	public static int deleteCall(Context context, long id) {
		return getDatabase(context).delete("calls", "_id = ?", new String[] { String.valueOf(id) });
	}
}

/*
 * Keeps a private SQLite database named "ect_calllog_black_list" with a "calls" table, and moves
 * entries from the system call log into it. The database is opened lazily in getDatabase and
 * shared by all static methods; each method returns a neutral value when it could not be opened.
 * Both move methods read the newest system call-log row and copy it here only when its date is
 * within 60000 ms of the given date. The system row is deleted only after the insert returned a
 * positive id. markAllRead and getNewCallCount work on the "new" flag that the move methods set.
 */
package com.ixvafen.BlackList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.CallLog;

import com.util.DatabaseHelper;

import ect.emessager.main.data.ContactInfo;
import ect.emessager.main.disposal.LogHelper;

public class CallLogDao {

	// for record sqlite db
	private static Object lock = new Object();
	/**
	 * Stays null when opening failed, which is why every caller checks for null.
	 */
	private static SQLiteDatabase database;
	private static DatabaseHelper helper;
	
	
	/**
	 * del call record
	 */
	public static long deleteCall(Context context, long id) {
		// An unavailable database returns 0, the same as when no row matched.
		SQLiteDatabase db = getDatabase(context);
		if (db == null)
			return 0;

		return db.delete("calls", "_id = "
				+ id, null);
	}
	
	
	/**
	 * Returns -1 when the database is unavailable, the same value SQLiteDatabase.insert returns on
	 * failure; "number" is the column passed as the null-column hack.
	 */
	public static long insertCall(Context context, String number, int type,
			long date, long duration, int newcall, String name, int numbertype,
			String numberlabel) {
		ContentValues values = new ContentValues();
		
		values.put("number",number);
		values.put("type",type);
		
		values.put("date",date);
		values.put("duration",duration);
		
		values.put("new",newcall);
		values.put("name",name);
		values.put("numbertype", numbertype);
		values.put("numberlabel",numberlabel);
		
		SQLiteDatabase db = getDatabase(context);
		if (db == null)
			return -1;

		return db.insert("calls", "number", values);
	}
	
	
	/**
	 * Moves the latest system call log entry of the number into the black list
	 * database when it is within a minute of the given date.
	 */
	public static long moveRecentCall(Context context, String phoneNumber,
			long date) {
		// Returns 0 for a null number, a null cursor, no matching row, or a time gap of a minute
		// or more; otherwise it returns the insert result.
		if (phoneNumber == null)
			return 0;

		long newid = 0;
		// PHONE_NUMBERS_EQUAL matches numbers that differ only in formatting, and sorting by date
		// descending puts the latest call first.
		String selection = "PHONE_NUMBERS_EQUAL(number,?)";
		Cursor cursor = context.getContentResolver().query(
				CallLog.Calls.CONTENT_URI, null, selection,
				new String[] { phoneNumber }, "date desc");
		if (cursor == null) {
			return 0;
		}

		try {
			if (cursor.moveToNext()) {
				long realDate = cursor.getLong(cursor.getColumnIndex("date"));
				LogHelper.logVerbose("Date Seperate", "duration = "
						+ Math.abs(realDate - date));

				String localName = cursor.getString(cursor
						.getColumnIndex("name"));
				// When the call log stored no name, the contact's display name is used instead.
				if (null == localName || 0 == localName.length()) {
					ContactInfo localContactInfo = ContactInfo.get(cursor
							.getString(cursor.getColumnIndex("number")), false);
					localName = localContactInfo.getDisplayName();
				}
				// For example, with date at 10:00:00 and a logged call at 10:00:45, the gap is
				// 45000 ms and the entry moves; at 10:01:15 the gap is 75000 ms and nothing
				// happens.
				if (Math.abs(realDate - date) < 60000) {
					long selId = cursor.getLong(cursor.getColumnIndex("_id"));
					// The "new" flag is forced to 1 here, whereas moveRecentBlockedCall copies the
					// call log's own value.
					newid = insertCall(context, cursor.getString(cursor
							.getColumnIndex("number")), cursor.getInt(cursor
							.getColumnIndex("type")), cursor.getLong(cursor
							.getColumnIndex("date")), cursor.getLong(cursor
							.getColumnIndex("duration")), 1, localName, cursor
							.getInt(cursor.getColumnIndex("numbertype")),
							cursor.getString(cursor
									.getColumnIndex("numberlabel")));
					// The system entry is removed only after a successful insert, so a failed
					// insert leaves the call where it was.
					if (newid > 0)
						context.getContentResolver().delete(
								CallLog.Calls.CONTENT_URI,
								CallLog.Calls._ID + " = " + selId, null);
				}
			}
		} finally {
			cursor.close();
		}
		return newid;
	}
	
	
	/**
	 * Unlike moveRecentCall, there is no number filter here: it takes the latest call of any
	 * number and moves it only if it is within a minute and the number is black-listed. It returns
	 * 0 otherwise.
	 */
	public static long moveRecentBlockedCall(Context context, long date) {
		long newid = 0;
		Cursor cursor = context.getContentResolver().query(
				CallLog.Calls.CONTENT_URI, null, null,
				null, "date desc");
		if (cursor == null) {
			return 0;
		}

		try {
			if (cursor.moveToNext()) {
				long realDate = cursor.getLong(cursor.getColumnIndex("date"));
				LogHelper.logVerbose("Date Seperate", "duration = "
						+ Math.abs(realDate - date));

				String localName = cursor.getString(cursor
						.getColumnIndex("name"));
				String phoneNumber = cursor.getString(cursor
						.getColumnIndex("number"));
				if (null == localName
						|| 0 == localName.length()) {
					ContactInfo localContactInfo = ContactInfo.get(
							phoneNumber, false);
					localName = localContactInfo
							.getDisplayName();
				}
				if (Math.abs(realDate - date) < 60000) {
					if (BlackListManager.hasPhoneNumber(context, phoneNumber)) {
						long selId = cursor.getLong(cursor
								.getColumnIndex("_id"));
						newid = insertCall(
								context,
								cursor.getString(cursor
										.getColumnIndex("number")),
								cursor.getInt(cursor
										.getColumnIndex("type")),
								cursor.getLong(cursor
										.getColumnIndex("date")),
								cursor.getLong(cursor
										.getColumnIndex("duration")),
								cursor.getInt(cursor
										.getColumnIndex("new")),
								localName,
								cursor.getInt(cursor
										.getColumnIndex("numbertype")),
								cursor.getString(cursor
										.getColumnIndex("numberlabel")));
						if (newid > 0)
							context.getContentResolver()
									.delete(
											CallLog.Calls.CONTENT_URI,
											CallLog.Calls._ID
													+ " = "
													+ selId, null);
					}
				}
			}
		} finally {
			cursor.close();
		}
		return newid;

	}
	
	
	public static void markAllRead(Context context) {
		ContentValues values = new ContentValues();
		// Clears the unread flag on every row, so getNewCallCount returns 0 afterwards.
		values.put("new", 0);
		SQLiteDatabase db = getDatabase(context);
		if (db == null)
			return;
		db.update("calls", values, null, null);
	}
	
	
	public static long getNewCallCount(Context context) {
		SQLiteDatabase db = getDatabase(context);
		if (db == null)
			return 0;

		// Counts the rows with new = 1; the finally block closes the cursor even on the early
		// return.
		Cursor c = db.query("calls", new String[] { "COUNT(*)" }, "new = 1",
				null, null, null, null);

		if (c == null)
		{
			return 0;
		}
		try {
			if (c.moveToNext()) {
				return c.getLong(0);
			}
		} finally {
			c.close();
		}
		return 0;
	}

	
	/**
	 * Synchronizing keeps two threads from each building a helper. If the open throws, database
	 * stays null and the next call builds a new helper and tries again.
	 */
	public static SQLiteDatabase getDatabase(Context context) {
		synchronized (lock) {
			if (database == null) {
				helper = new DatabaseHelper(context, "ect_calllog_black_list");
				
				try {
					database = helper.getWritableDatabase();
				}catch (Exception e) {
					
					e.printStackTrace();
				}
				
			}
			return database;
		}
	}
	
	
}//end CallLogDao

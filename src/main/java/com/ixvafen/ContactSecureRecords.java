package com.ixvafen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import java.util.Arrays;

/**
 * Moves a number's call records out of the system call log into the private box's call log, when
 * the number is moved into the private box.
 */
public class ContactSecureRecords {
	private static final String[] COLUMNS = { "number", "type", "date", "duration", "new", "name", "numbertype", "numberlabel" };

	public static int deleteSecureRecords(Context context, String phoneNumber) {
		String[] projection = Arrays.copyOf(COLUMNS, COLUMNS.length + 1);
		projection[COLUMNS.length] = CallLog.Calls._ID;
		Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection,
				"PHONE_NUMBERS_EQUAL(number,?)", new String[] { phoneNumber }, "date asc");
		if (cursor == null) {
			return 0;
		}
		int moved = 0;
		try {
			while (cursor.moveToNext()) {
				ContentValues values = new ContentValues();
				for (int i = 0; i < COLUMNS.length; i++) {
					values.put(COLUMNS[i], cursor.getString(i));
				}
				if (CallLogDatabase.getDatabase(context).insert("calls", "number", values) > 0) {
					context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + "=?",
							new String[] { cursor.getString(COLUMNS.length) });
					moved++;
				}
			}
		} finally {
			cursor.close();
		}
		return moved;
	}
}

package com.ixvafen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

/**
 * Moves a number's call records out of the system call log into the private box's call log, when
 * the number is moved into the private box.
 */
public class ContactSecureRecords {
	private static final String[] COLUMNS = { "number", "type", "date", "duration", "new", "name", "numbertype", "numberlabel" };

	public static int deleteSecureRecords(Context context, String phoneNumber) {
		Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, COLUMNS,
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
					moved++;
				}
			}
		} finally {
			cursor.close();
		}
		context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "PHONE_NUMBERS_EQUAL(number,?)", new String[] { phoneNumber });
		return moved;
	}
}

package com.ixvafen;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Telephony;

import com.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The message cursors of the compose screen, oldest first, in the columns of
 * MessageListAdapter.projection followed by two spare columns and the row's store (0 the app's
 * own database, 1 the provider), its type (0 reachable through the provider's URI) and its
 * content kind (type4).
 */
public class ConversationQueries {
	private static final String[] COLUMNS = { "transport_type", "_id", "thread_id", "address", "body", "date", "read",
			"type", "status", "locked", "error_code", "sub", "sub_cs", "mms_date", "mms_read", "m_type", "msg_box",
			"d_rpt", "rr", "err_type", "mms_locked", "extra1", "extra2", "src_id", "row_type", "type4" };
	private static final String SMS_COLUMNS = "_id,thread_id,address,body,date,read,type,status,locked,error_code";

	/** The thread's SMS and MMS from the providers and the app's own messages of that thread. */
	public static Cursor getMessageCursor(Context context, long threadId) {
		ArrayList<Object[]> rows = new ArrayList<Object[]>();
		String[] args = { String.valueOf(threadId) };
		Cursor sms = context.getContentResolver().query(Telephony.Sms.CONTENT_URI, SMS_COLUMNS.split(","), "thread_id = ?", args, null);
		addSmsRows(rows, sms, 1, 0, false);
		Cursor mms = context.getContentResolver().query(Telephony.Mms.CONTENT_URI, new String[] { "_id", "thread_id", "sub",
				"sub_cs", "date", "read", "m_type", "msg_box", "d_rpt", "rr", "locked" }, "thread_id = ?", args, null);
		if (mms != null) {
			try {
				while (mms.moveToNext()) {
					rows.add(new Object[] { "mms", mms.getLong(0), mms.getLong(1), null, null, mms.getLong(4) * 1000L, 0, 0, 0, 0, 0,
							mms.getString(2), mms.getInt(3), mms.getLong(4), mms.getInt(5), mms.getInt(6), mms.getInt(7),
							mms.getInt(8), mms.getInt(9), 0, mms.getInt(10), 0, 0, 1, 0, 0 });
				}
			} finally {
				mms.close();
			}
		}
		SQLiteDatabase db = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg")).getWritableDatabase();
		try {
			addSmsRows(rows, db.rawQuery("select " + SMS_COLUMNS + ",type4 from sms where thread_id = ?", args), 0, 1, true);
		} finally {
			db.close();
		}
		Cursor cursor = toCursor(rows);
		// Like a provider cursor, it tells the list when the provider's messages change.
		cursor.setNotificationUri(context.getContentResolver(), Uri.parse("content://mms-sms/"));
		return cursor;
	}

	/** The messages of a thread of the private box. */
	public static Cursor getSecureMessageCursor(Context context, long threadId) {
		ArrayList<Object[]> rows = new ArrayList<Object[]>();
		addSmsRows(rows, SmsStore.getSecureDatabase(context).rawQuery("select " + SMS_COLUMNS + ",type4 from sms where thread_id = ?",
				new String[] { String.valueOf(threadId) }), 0, 1, true);
		return toCursor(rows);
	}

	private static void addSmsRows(ArrayList<Object[]> rows, Cursor cursor, int store, int rowType, boolean hasKind) {
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				rows.add(new Object[] { "sms", cursor.getLong(0), cursor.getLong(1), cursor.getString(2), cursor.getString(3),
						cursor.getLong(4), cursor.getInt(5), cursor.getInt(6), cursor.isNull(7) ? null : cursor.getInt(7),
						cursor.getInt(8), cursor.getInt(9), null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, store, rowType,
						hasKind ? cursor.getInt(10) : 0 });
			}
		} finally {
			cursor.close();
		}
	}

	private static Cursor toCursor(ArrayList<Object[]> rows) {
		Collections.sort(rows, new Comparator<Object[]>() {
			public int compare(Object[] a, Object[] b) {
				return Long.valueOf((Long) a[5]).compareTo((Long) b[5]);
			}
		});
		MatrixCursor cursor = new MatrixCursor(COLUMNS);
		for (Object[] row : rows) {
			cursor.addRow(row);
		}
		return cursor;
	}
}

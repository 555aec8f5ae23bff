/*
 * Reads and changes the device's APN settings through the telephony carriers content provider.
 * getCurrentApn makes two queries: it reads a value from the preferred-APN row, then passes it as
 * the selection argument of a carriers query and returns a column of the first matching row.
 * switchApn goes the other way: it looks up the _id of a carriers row and writes it to the
 * preferred-APN URI. Both methods close their cursors before returning and turn an SQLException
 * into a logged warning and a failure result.
 */
package ect.emessager.network;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import ect.emessager.sim.Logger;

public class ApnHelper {

	public static final Uri CARRIERS_URI = Uri
			.parse("content://telephony/carriers");
	public static final Uri PREFER_APN_URI = Uri
			.parse("content://telephony/carriers/preferapn");

	// Reads the preferred APN and resolves its entry in the carriers table.
	public static String getCurrentApn(ContentResolver cr) {

		Cursor mCursor = null;

		String selectString = null;
		String result = null;

		try {
			mCursor = cr.query(PREFER_APN_URI, null, null, null, null);
			if (mCursor != null && mCursor.moveToFirst()) {
				selectString = mCursor.getString(mCursor
						.getColumnIndex(""));
				mCursor.getString(mCursor
						.getColumnIndex(""));
			}

			// The first cursor is closed here because mCursor is reused for the second query, and
			// the finally block only sees whichever cursor the variable holds last.
			if (mCursor != null) {
				mCursor.close();
			}

			if (selectString != null) {

				mCursor = cr.query(CARRIERS_URI, null, "",
						new String[] { selectString }, null);

				if (mCursor != null && mCursor.moveToFirst()) {
					result = mCursor.getString(mCursor
							.getColumnIndex(""));
				}

				// Null here means the carriers query found no row, the same result as when no
				// preferred value was read.
				return result;
			}

		} catch (SQLException e) {
			Logger.warn("network", "getCurrentAPNFromSetting:"
					+ e.getMessage());
		} finally {

			if (mCursor != null) {
				mCursor.close();
			}

		}

		// Reached when no preferred value was read or an SQLException was caught.
		return null;

	}

	// Makes the current operator's carriers entry for the given APN name the preferred APN.
	// False when there is no such entry or the preferred APN cannot be written.
	public boolean switchApn(Context context, String apn) {
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = null;
		try {
			// If several rows match, moveToFirst takes the _id of the first one.
			cursor = cr.query(CARRIERS_URI, new String[] { "_id" }, "apn=? AND current=1",
					new String[] { apn }, null);
			if (cursor == null || !cursor.moveToFirst()) {
				return false;
			}
			ContentValues values = new ContentValues();
			values.put("apn_id", cursor.getString(0));
			// update returns the number of rows changed, so zero means the preferred APN was not
			// written and the method reports false.
			return cr.update(PREFER_APN_URI, values, null, null) > 0;
		} catch (SQLException e) {
			Logger.warn("network", "switchApn:" + e.getMessage());
		} catch (SecurityException e) {
			// A SecurityException from the provider is logged and turned into false, just like an
			// SQL error.
			Logger.warn("network", "switchApn:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

}

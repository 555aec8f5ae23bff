package ect.emessager.network;

import android.content.ContentResolver;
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

		return null;

	}

}

package com.ixvafen;

import android.content.Context;
import android.database.Cursor;
import android.provider.Telephony;

/**
 * Passes on a change to one message of the SMS provider: the screens showing its thread reload it.
 */
public class SmsObserver {
	public static void processSmsById(Context context, String id) {
		Cursor cursor = context.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[] { "thread_id" }, "_id = ?",
				new String[] { id }, null);
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToNext()) {
				Conversation.notifyThreadRefresh(cursor.getLong(0));
			}
		} finally {
			cursor.close();
		}
	}
}

/*
 * Background task that runs only when the old usual-contact database file exists. It adds each
 * system contact matching one of that store's numbers to the VIP group, then starts a cache reload
 * and deletes the file. Numbers are compared with PHONE_NUMBERS_EQUAL, only the first matching
 * contact is added, and numbers with no match are skipped. Start and end times are logged at
 * verbose level.
 */
package com.ixvafen.BlackList;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.io.File;

import ect.emessager.main.disposal.LogHelper;

class VipGroupImporter implements Runnable {
	private final Context context;
	
	VipGroupImporter(Context context) {
		this.context = context;
	}
	
	@Override
	public void run() {
		LogHelper.logVerbose("importVipGroup", "time start: " + System.currentTimeMillis());
		File oldDatabase = new File("/data/data/ect.emessager.main/databases/ect_usual_contact");
		
		// Moves the numbers of the old usual-contact database into the VIP contact group
		if (oldDatabase.exists()) {
			Cursor cursor = BlackListManager.queryUsualContacts(context);
			if (cursor == null) {
				// A failed query still deletes the file, so the import is not attempted again.
				oldDatabase.delete();
				return;
			}
			
			try {
				while (cursor.moveToNext()) {
					String phoneNumber = cursor.getString(cursor
							.getColumnIndex("phone_text"));
					if (phoneNumber != null) {
						Cursor phoneCursor = context
								.getContentResolver()
								.query(Phone.CONTENT_URI,
										new String[] { Phone.CONTACT_ID },
										"PHONE_NUMBERS_EQUAL(data1,?)",
										new String[] { phoneNumber }, null);
						if (phoneCursor != null) {
							try {
								if (phoneCursor.moveToNext()) {
									long contactId = phoneCursor.getLong(0);
									// The group is resolved once for each matched number; after
									// the first creation, getOrCreateGroup finds the existing
									// group.
									long groupId = ContentUris.parseId(BlackListManager
											.getOrCreateGroup(context, "ECT",
													"ectOnly", "Ect-VIP"));
									BlackListManager.addGroupMembership(context,
											contactId, groupId);
								}
							} finally {
								phoneCursor.close();
							}
						}
					}
				}
			} finally {
				cursor.close();
			}
			
			// Starts the reload on another thread, so it may still be running after the file is
			// deleted and this method returns.
			BlackListManager.clearVipGroup(context);
			oldDatabase.delete();
		}
		LogHelper.logVerbose("importVipGroup", "time end: " + System.currentTimeMillis());
	}
}

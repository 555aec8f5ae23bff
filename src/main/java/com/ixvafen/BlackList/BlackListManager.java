/*
 * Keeps two app-local SQLite stores (a blacklist of phone numbers and a usual-contact list) and a
 * shared in-memory cache of phone rows read from the system contacts provider, plus helpers for
 * one contacts group and its members. Cache records are maps keyed by strings such as "userid",
 * "usernum" and "shownum". reloadGroupContacts refills the cache from a group's members,
 * getCachedContact adds one contact's rows when they are missing, and removeCachedByUserId drops
 * them. Database handles are opened on first use and kept in static fields. Changes are reported
 * through a single registered StatusListener.
 */
package com.ixvafen.BlackList;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.net.Uri.Builder;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.Telephony.Mms;

import com.ixvafen.ContactDao;

import com.util.DatabaseHelper;

import ect.emessager.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BlackListManager {
	/**
	 * Generic Data table; addPhoneNumber reads phone rows through it with phoneProjection and a
	 * PHONE_NUMBERS_EQUAL selection on data1, relying on the projection order (index 2 is display
	 * name, 6 is type).
	 */
	private static final Uri dataUri = ContactsContract.Data.CONTENT_URI;
	private static final String[] phoneProjection = new String[] {
			ContactsContract.CommonDataKinds.Phone.NUMBER,
			ContactsContract.CommonDataKinds.Phone.LABEL,
			ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
			ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
			ContactsContract.CommonDataKinds.Phone.CONTACT_PRESENCE,
			ContactsContract.CommonDataKinds.Phone.CONTACT_STATUS,
			ContactsContract.CommonDataKinds.Phone.TYPE };

	/**
	 * Each handle is opened by its matching getter on first use and the same handle is returned
	 * afterwards.
	 */
	private static SQLiteDatabase usualContactDb;
	private static SQLiteDatabase blackListDb;
	private static DatabaseHelper blackListHelper;
	private static DatabaseHelper usualContactHelper;

	/**
	 * A single listener slot: setListener replaces any earlier one, and while it is null
	 * notifications are dropped.
	 */
	private static StatusListener listener = null;

	/**
	 * Shared cache of phone-row maps; every method here that iterates or changes it locks on the
	 * list itself. "userid" is stored as a decimal string, so lookups parse it back to a long.
	 */
	private static ArrayList<Map<String, Object>> cachedContacts = new ArrayList<Map<String, Object>>();

	/**
	 * Removes every cached phone row of the given contact and returns how many went; a contact
	 * with three cached numbers gives 3, an unknown id gives 0. The listener is told with status 1
	 * even when nothing was removed, and it runs while the cache lock is still held.
	 */
	public static int removeCachedByUserId(long userid) {
		int retVal = 0;

		synchronized (cachedContacts) {
			Iterator<Map<String, Object>> iterator = cachedContacts.iterator();
			while (iterator.hasNext()) {
				Map<String, Object> record = iterator.next();
				// Each comparison parses the stored string; a record without a "userid" entry
				// would make parseLong throw.
				if (userid == Long.parseLong((String) record.get("userid"))) {
					iterator.remove();
					retVal++;
				}
			}
			notifyChanged(1);
		}
		return retVal;
	}

	/**
	 * Replaces the whole cache with the phone rows of every member of the given group. It first
	 * lists the contact ids in group-membership data rows, then queries the phone rows of each id.
	 * The clear happens first, so a group with no members leaves the cache empty.
	 */
	public static void reloadGroupContacts(Context context, long groupId) {
		synchronized (cachedContacts) {
			cachedContacts.clear();
			Cursor cursor = context.getContentResolver()
					.query(Data.CONTENT_URI,
							new String[] { Data.CONTACT_ID },
							Data.MIMETYPE
									+ "='vnd.android.cursor.item/group_membership' AND "
									+ GroupMembership.GROUP_ROW_ID + " = "
									+ groupId, null, null);
			if (cursor != null) {
				try {
					while (cursor.moveToNext()) {
						// Holds the Data.CONTACT_ID column, which is matched against
						// Phone.CONTACT_ID in the next query.
						long rawId = cursor.getLong(0);
						Cursor phoneCursor = context.getContentResolver()
								.query(Phone.CONTENT_URI, new String[] {
										Phone._ID, Phone.CONTACT_ID,
										Phone.NUMBER, Phone.TYPE,
										Phone.DISPLAY_NAME },
										Phone.CONTACT_ID + "=" + rawId, null,
										null);
						if (phoneCursor != null) {
							try {
								while (phoneCursor.moveToNext()) {
									Map<String, Object> record = new HashMap<String, Object>();
									record.put(
											"username",
											phoneCursor
													.getString(phoneCursor
															.getColumnIndex(Phone.DISPLAY_NAME)));
									record.put(
											"userid",
											Long.toString(phoneCursor
													.getLong(phoneCursor
															.getColumnIndex(Phone.CONTACT_ID))));
									record.put("usernum",
											phoneCursor.getString(phoneCursor
													.getColumnIndex(Phone.NUMBER)));
									// Default flags for a record fresh from the provider;
									// "isselected" is the string "false", the same value
									// resetSelection writes back.
									record.put("islocal", false);
									record.put("status", 3);
									record.put("isselected", "false");
									record.put("stale", true);

									// The label prefix comes from the phone type, and TYPE_OTHER
									// or any unlisted type falls back to the "other" string. For
									// example, a mobile number 5551234 gives the mobile label
									// followed directly by 5551234, with no separator.
									int faceType = phoneCursor.getInt(phoneCursor.getColumnIndex(Phone.TYPE));
									String faceString = new String();
									switch (faceType) {
									case Phone.TYPE_HOME:
										faceString = context.getString(R.string.contact_type_home);
										break;
									case Phone.TYPE_MOBILE:
										faceString = context.getString(R.string.contact_type_mobile);
										break;
									case Phone.TYPE_WORK:
										faceString = context.getString(R.string.contact_type_work);
										break;
									case Phone.TYPE_OTHER:
									default:
										faceString = context.getString(R.string.contact_type_other);
									}
									faceString += phoneCursor
											.getString(phoneCursor
													.getColumnIndex(Phone.NUMBER));
									record.put("shownum", faceString);

									record.put("phone_id",
											phoneCursor.getLong(phoneCursor
													.getColumnIndex(Phone._ID)));

									record.put("contact_type", 12);

									cachedContacts.add(record);
								}
							} finally {
								phoneCursor.close();
							}
						}
					}
				} finally {
					cursor.close();
				}
			}
		}
	}

	/**
	 * Returns the live list rather than a copy, so callers iterating it need to lock on it as the
	 * methods here do.
	 */
	public static ArrayList<Map<String, Object>> getCachedContacts() {
		return cachedContacts;
	}

	/**
	 * Linear scan that returns the first record whose userid matches, or null. When a contact has
	 * several numbers, only the first cached one is returned.
	 */
	private static Map<String, Object> findCachedContact(long userid) {
		synchronized (cachedContacts) {
			Map<String, Object> retVal = null;
			Iterator<Map<String, Object>> iterator = cachedContacts.iterator();
			while (iterator.hasNext()) {
				Map<String, Object> record = iterator.next();
				if (userid == Long.parseLong((String) record.get("userid"))) {
					retVal = record;
					break;
				}
			}
			return retVal;
		}
	}

	/**
	 * Returns a cached record for the contact, loading its phone rows from the provider on a miss.
	 * On a miss every phone row is appended to the cache and the last one read is returned. A
	 * contact with no phone rows, or a null cursor, gives null.
	 */
	public static Map<String, Object> getCachedContact(Context context,
			long userid) {
		Map<String, Object> retVal = findCachedContact(userid);
		if (retVal == null) {
			synchronized (cachedContacts) {
				Cursor cursor = context
						.getContentResolver()
						.query(Phone.CONTENT_URI,
								new String[] { Phone._ID, Phone.TYPE,
										Phone.NUMBER, Phone.DISPLAY_NAME,
										Phone.CONTACT_ID },
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID
										+ " = ?",
								new String[] { Long.toString(userid) }, null);
				if (cursor == null) {
					return null;
				}
				try {
					Map<String, Object> record = null;
					while (cursor.moveToNext()) {
						long id = cursor.getLong(cursor
								.getColumnIndex(Phone._ID));
						String userNum = cursor.getString(cursor
								.getColumnIndex(Phone.NUMBER));
						String userName = cursor.getString(cursor
								.getColumnIndex(Phone.DISPLAY_NAME));
						int faceType = cursor.getInt(cursor.getColumnIndex(Phone.TYPE));
						String faceString = new String();
						switch (faceType) {
						case Phone.TYPE_HOME:
							faceString = context.getString(R.string.contact_type_home);
							break;
						case Phone.TYPE_MOBILE:
							faceString = context.getString(R.string.contact_type_mobile);
							break;
						case Phone.TYPE_WORK:
							faceString = context.getString(R.string.contact_type_work);
							break;
						case Phone.TYPE_OTHER:
						default:
							faceString = context.getString(R.string.contact_type_other);
						}
						faceString += userNum;
						record = new HashMap<String, Object>();
						record.put("username", userName);
						// Stores the caller's id rather than the column value, in the string form
						// findCachedContact parses.
						record.put("userid", Long.toString(userid));
						record.put("usernum", userNum);
						record.put("shownum", faceString);
						record.put("phone_id", id);
						record.put("islocal", false);
						record.put("status", 3);
						record.put("isselected", "false");
						record.put("stale", true);
						record.put("contact_type", 12);
						cachedContacts.add(record);
						retVal = record;
					}
				} finally {
					cursor.close();
				}
			}
		}
		return retVal;
	}

	/**
	 * Opens the blacklist store once and then returns the same handle; the context is only used on
	 * the call that creates the helper.
	 */
	public static SQLiteDatabase getBlackListDatabase(Context context) {
		if (BlackListManager.blackListHelper == null)
			BlackListManager.blackListHelper = new DatabaseHelper(context,
					"ect_black_list");

		if (BlackListManager.blackListDb == null)
			BlackListManager.blackListDb = BlackListManager.blackListHelper
					.getWritableDatabase();

		return BlackListManager.blackListDb;
	}

	/**
	 * Same lazy pattern as getBlackListDatabase, for the usual-contact store.
	 */
	public static SQLiteDatabase getUsualContactDatabase(Context context) {
		if (BlackListManager.usualContactHelper == null)
			BlackListManager.usualContactHelper = new DatabaseHelper(context,
					"ect_usual_contact");

		if (BlackListManager.usualContactDb == null)
			BlackListManager.usualContactDb = BlackListManager.usualContactHelper
					.getWritableDatabase();

		return BlackListManager.usualContactDb;
	}

	/**
	 * Looks up a contacts group by title, account name and account type. It returns the Groups URI
	 * with the first match's _id appended, or null when nothing matches or the query returns no
	 * cursor.
	 */
	public static Uri findGroup(Context context, String label,
			String accountName, String accountType) {
		Uri result = null;
		Cursor cursor = context.getContentResolver().query(Groups.CONTENT_URI,
				new String[] { Groups.TITLE, Groups._ID },
				Groups.TITLE + "=? AND " + Groups.ACCOUNT_NAME + "=? AND "
						+ Groups.ACCOUNT_TYPE + "=?",
				new String[] { label, accountName, accountType }, null);

		if (cursor != null) {
			try {
				if (cursor.moveToNext()) {
					long groupId = cursor.getLong(1);
					result = ContentUris.withAppendedId(Groups.CONTENT_URI,
							groupId);
				}
			} finally {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Returns the group's URI, inserting a visible group with these values when findGroup finds
	 * none.
	 */
	public static Uri getOrCreateGroup(Context context, String accountName,
			String accountType, String groupLabel) {
		Uri result = findGroup(context, groupLabel, accountName, accountType);

		if (result == null) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(Groups.TITLE, groupLabel);
			contentValues.put(Groups.ACCOUNT_NAME, accountName);
			contentValues.put(Groups.ACCOUNT_TYPE, accountType);
			contentValues.put(Groups.GROUP_VISIBLE, "1");

			// The insert only goes through if no such group exists yet
			ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
			operationList.add(ContentProviderOperation
					.newAssertQuery(Groups.CONTENT_URI)
					.withSelection(
							Groups.TITLE + "=? AND " + Groups.ACCOUNT_NAME
									+ "=? AND " + Groups.ACCOUNT_TYPE + "=?",
							new String[] { groupLabel, accountName, accountType })
					.withExpectedCount(0).build());

			operationList
					.add(ContentProviderOperation
							.newInsert(Groups.CONTENT_URI)
							.withValues(contentValues).build());

			// Result index 1 belongs to the insert. If the assertion fails because the group
			// appeared after findGroup ran, the OperationApplicationException is caught and result
			// stays null.
			try {
				result = context.getContentResolver()
						.applyBatch(ContactsContract.AUTHORITY, operationList)[1].uri;
			} catch (RemoteException e) {
				throw new IllegalStateException("Problem querying for groups",
						e);
			} catch (OperationApplicationException e) {
			}
		}
		return result;
	}

	/**
	 * Inserts a group-membership data row unless hasGroupMembership already finds one. The
	 * returned URI differs between the two paths: a Contacts URI when the membership exists, and
	 * the new Data row's URI after an insert.
	 */
	public static Uri addGroupMembership(Context context, long rawContactId,
			long groupId) {
		Uri result = hasGroupMembership(context, rawContactId, groupId);

		if (result == null) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(GroupMembership.RAW_CONTACT_ID, rawContactId);
			// DATA1 is the column that GroupMembership.GROUP_ROW_ID names, so this sets the group
			// id.
			contentValues.put(Data.DATA1, groupId);
			contentValues.put(Data.MIMETYPE,
					GroupMembership.CONTENT_ITEM_TYPE);
			result = context.getContentResolver().insert(Data.CONTENT_URI,
					contentValues);
		}
		return result;
	}
	
	/**
	 * Deletes the data rows matching the raw contact and the group id in DATA1, and returns the
	 * provider's count of deleted rows. The URI carries the caller-is-sync-adapter flag.
	 */
	public static int removeGroupMembership(Context context, long rawContactId, long groupId) {
		Builder builder = Data.CONTENT_URI.buildUpon();
		builder.appendQueryParameter(
				ContactsContract.CALLER_IS_SYNCADAPTER, "true");
		Uri uri = builder.build();
		return context.getContentResolver().delete(uri, 
				GroupMembership.RAW_CONTACT_ID + "=" + rawContactId + " AND " +
				Data.DATA1 + " =" + groupId, null);
	}

	/**
	 * Returns a Contacts URI built from the raw contact id when at least one membership row
	 * matches, otherwise null. Once moveToNext succeeds, the count is already at least 1.
	 */
	public static Uri hasGroupMembership(Context context, long rawContactId,
			long groupId) {
		Uri uri = null;
		Cursor membershipCursor = context.getContentResolver().query(
				Data.CONTENT_URI,
				null,
				Data.MIMETYPE + " = '" + GroupMembership.CONTENT_ITEM_TYPE
						+ "' and " + GroupMembership.GROUP_ROW_ID + " = "
						+ groupId + " and " + GroupMembership.RAW_CONTACT_ID
						+ " = " + rawContactId, null, null);

		if (membershipCursor != null) {
			try {
				if (membershipCursor.moveToNext()) {
					int membershipCount = membershipCursor.getCount();

					if (membershipCount > 0) {
						uri = ContentUris.withAppendedId(Contacts.CONTENT_URI,
								rawContactId);
					}
				}
			} finally {
				membershipCursor.close();
			}
		}
		return uri;
	}

	/**
	 * Joins each blacklisted phone row to its contact row; the caller owns the returned cursor and
	 * must close it.
	 */
	public static Cursor queryBlackList(Context context) {
		SQLiteDatabase db = getBlackListDatabase(context);
		return db.rawQuery(
				"select * from  phone inner join contact on phone.[contact_id] = contact.[_id]",
				null);
	}

	public static Cursor queryUsualContacts(Context context) {
		SQLiteDatabase db = getUsualContactDatabase(context);
		return db.rawQuery(
				"select * from  phone inner join contact on phone.[contact_id] = contact.[_id]",
				null);
	}

	/**
	 * Counts blacklist phone rows that PHONE_NUMBERS_EQUAL treats as the same number, so
	 * differently formatted forms of one number can match. findPhoneId and getPhoneType compare
	 * phone_text exactly instead.
	 */
	public static boolean hasPhoneNumber(Context context, String phoneNumber) {
		boolean result = false;
		SQLiteDatabase db = getBlackListDatabase(context);
		Cursor cursor = db.query("phone", new String[] { "COUNT(*)" },
				"PHONE_NUMBERS_EQUAL(phone_text,?)",
				new String[] { phoneNumber }, null, null, null);

		if (cursor != null) {
			try {
				if (cursor.moveToNext()) {
					result = (cursor.getLong(0) > 0);
				}
			} finally {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Returns the contact_id column, not phone_type, of the first phone row whose text equals the
	 * number exactly; it returns 0 when no row matches or there is no cursor.
	 */
	public static Integer getPhoneType(Context context, String phoneNumber) {
		Integer result = 0;
		String sql = "select * from phone where phone_text = ?";
		SQLiteDatabase db = getBlackListDatabase(context);
		Cursor cursor = db.rawQuery(sql,
				new String[] { String.valueOf(phoneNumber) });
		if (cursor == null)
			return result;

		try {
			if (cursor.moveToNext()) {
				if (cursor.getCount() != 0)
					result = cursor.getInt(cursor.getColumnIndex("contact_id"));
			}
		} finally {
			cursor.close();
		}
		return result;

	}

	/**
	 * Looks the name up after passing it through ContactDao.formatDisplayName, the same formatting
	 * addPhoneNumber applies when inserting contact rows. It returns the first match's _id, or 0.
	 */
	public static long getContactIdByName(Context context, String contactName) {
		long result = 0;
		String sql = "select * from contact where contact_name = ?";
		SQLiteDatabase db = getBlackListDatabase(context);
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(
				ContactDao.formatDisplayName(context, contactName)) });
		if (cursor == null)
			return result;

		try {
			if (cursor.moveToNext()) {
				if (cursor.getCount() == 0)
					return result;
				result = cursor.getLong(cursor.getColumnIndex("_id"));
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	/**
	 * Uses an exact text match on phone_text and returns the first row's _id; 0 means the number
	 * is not listed.
	 */
	public static long findPhoneId(Context context, String phoneNumber) {
		long result = 0;
		String sql = "select * from phone where phone_text = ?";
		SQLiteDatabase db = getBlackListDatabase(context);
		Cursor cursor = db.rawQuery(sql,
				new String[] { String.valueOf(phoneNumber) });
		if (cursor == null)
			return result;

		try {
			if (cursor.moveToNext()) {
				if (cursor.getCount() == 0)
					return result;
				result = cursor.getLong(cursor.getColumnIndex("_id"));
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	/**
	 * Adds a number to the blacklist and returns the new phone row id. It returns -1 when the text
	 * isn't a phone number, the exact text is already listed, the provider query fails or an
	 * insert fails. A number with no match in the system contacts gets a new blacklist contact
	 * named after the number, with mobile type. Otherwise each matching provider row is linked to
	 * a blacklist contact found or created by display name, keeping that row's phone type.
	 */
	public static long addPhoneNumber(Context context, String phoneNumber) {
		if (!Mms.isPhoneNumber(phoneNumber)) return -1;
		// The duplicate check matches text exactly, while the provider lookup below uses
		// PHONE_NUMBERS_EQUAL.
		if (findPhoneId(context, phoneNumber) != 0) return -1;
		Cursor cursor = context.getContentResolver().query(dataUri,
				phoneProjection, "PHONE_NUMBERS_EQUAL(data1,?)",
				new String[] { phoneNumber }, null);

		long result = -1;
		if (cursor == null)
			return result;
		try {
			if (cursor.getCount() == 0) {	// Not a contact number
				ContentValues contentValues = new ContentValues();
				contentValues.put("contact_name", ContactDao.formatDisplayName(context, phoneNumber));
				contentValues.put("contact_type", 0);
				long contactId = getBlackListDatabase(context).insert("contact",
						"contact_name", contentValues);
				if (contactId > 0) {
					contentValues = new ContentValues();
					contentValues.put("contact_id", contactId);
					contentValues.put("phone_text", phoneNumber);
					contentValues.put("phone_type",
							ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
					contentValues.put("phone_default", 0);
					result = getBlackListDatabase(context).insert("phone",
							"phone_text", contentValues);
				}
				return result;
			}
			// Inserts one phone row per matching provider row, so a number shared by contacts A
			// and B creates contact rows for both when missing, then two phone rows. The id of the
			// last insert is returned.
			while (cursor.moveToNext()) {
				cursor.getLong(3);
				int phoneType = cursor.getInt(6);
				String displayName = cursor.getString(2);
				long contactId = getContactIdByName(context, displayName);

				if (contactId == 0) {
					ContentValues contentValues = new ContentValues();
					contentValues.put("contact_name",
							ContactDao.formatDisplayName(context, displayName));
					contentValues.put("contact_type", 0);
					contactId = getBlackListDatabase(context).insert("contact",
							"contact_name", contentValues);
				}
				// SQLiteDatabase.insert returns -1 on failure, so this stops before a phone row is
				// written without a contact.
				if (contactId <= 0){
					return -1;
				}
				
				ContentValues contentValues = new ContentValues();
				contentValues.put("contact_id", contactId);
				contentValues.put("phone_text", phoneNumber);
				contentValues.put("phone_type", phoneType);
				contentValues.put("phone_default", 0);
				result = getBlackListDatabase(context).insert("phone",
						"phone_text", contentValues);
			}
		} finally {
			cursor.close();
		}
		return result;
	}
	
	/**
	 * Runs the import on a new background thread and returns at once.
	 */
	public static void importVipGroup(Context context) {
		(new Thread(new VipGroupImporter(context))).start();
	}
	
	/**
	 * Reloads the VIP group's members into the cache on a new background thread.
	 */
	public static void clearVipGroup(Context context) {
		(new Thread(new VipGroupCleaner(context))).start();
	}

	public static void setListener(StatusListener listener) {
		BlackListManager.listener = listener;
	}

	/**
	 * Reports status 0. The listener runs on the caller's thread, which may be a worker thread
	 * started by importVipGroup or clearVipGroup.
	 */
	public static void notifyChanged() {
		if (listener != null)
			listener.onStatusChanged(0);
	}

	public static void notifyChanged(int status) {
		if (listener != null)
			listener.onStatusChanged(status);
	}

	/**
	 * Marks every cached record as not selected, using the same string value the loaders set.
	 */
	public static void resetSelection() {
		synchronized (BlackListManager.cachedContacts) {
			Iterator<Map<String, Object>> iterator = BlackListManager.cachedContacts
					.iterator();
			
			while (iterator.hasNext()){
				Map<String, Object> record = iterator.next();
				record.remove("isselected");
				record.put("isselected", "false");
			}
		}
	}

}

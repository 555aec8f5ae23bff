/*
 * Static data access for a secure contact store. Most queries go to a local SQLite database with
 * contact and phone tables; some deletes and lookups go to the system contacts provider.
 * reloadContacts builds an in-memory cache, contacts, with one map per phone row, and the cache
 * lookups lock on that list. Names are written through formatDisplayName
 * (SmsStore.encryptIfEnabled) and read back through formatNumber (SmsStore.decryptText). Methods
 * match numbers in different ways: exact equals, PhoneNumberUtils.compare, SQL
 * PHONE_NUMBERS_EQUAL, or NumberNormalizer against localNumber. Registered ContactRefreshListeners
 * hear of reloads with false and of notifyListeners calls with true.
 */
package com.ixvafen;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import com.util.DatabaseHelper;

import ect.emessager.main.R;
import ect.emessager.main.util.NumberNormalizer;
import ect.emessager.main.util.SimInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ContactDao {
	/**
	 * Listeners added by addRefreshListener. Both iteration and adding lock on this list itself.
	 */
	private static ArrayList<ContactRefreshListener> listeners = new ArrayList<ContactRefreshListener>();
	/**
	 * Created by the first getDatabase call and reused by every later call, whatever context that
	 * later call passes.
	 */
	private static DatabaseHelper dbHelper;
	private static SQLiteDatabase database;
	/**
	 * The cache. Each map carries contact-level keys (userid, username, status, isselected, stale)
	 * and phone-level keys (phone_id, usernum, contact_phone_key, contact_phone_type2, shownum).
	 * The list is also the monitor for every cache method.
	 */
	private static ArrayList<Map<String, Object>> contacts = new ArrayList<Map<String, Object>>();
	private static final Uri contactDataUri = ContactsContract.Data.CONTENT_URI;
	/**
	 * Column order matters: saveContactPhone reads index 3 as contact_id and index 6 (data2) as
	 * the phone type.
	 */
	private static final String[] dataProjection = new String[]{"data1", "data3", "display_name", "contact_id", "contact_presence", "contact_status", "data2"};
	private static final String[] nameProjection = new String[]{ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME};
	/**
	 * IMSI read by loadLocalNumber; it stays null until that call. It is the reference passed to
	 * NumberNormalizer in isContactStored and getUsernameByNumber.
	 */
	private static String localNumber;
	
	
	/**
	 * Sets contact_phone_type2 on every cached entry whose usernum equals phoneNumber and returns
	 * how many entries changed; for example, two entries sharing the number give 2.
	 */
	public static int updateCachedPhoneType(final android.content.Context context, int phoneType, String phoneNumber) {
		synchronized (contacts) {
			int count = 0;
			Iterator iterator = contacts.iterator();

			while(iterator.hasNext()) {
				java.util.Map contact = (java.util.Map)iterator.next();
				// This is an exact String.equals match, whereas the SQL update in updatePhoneType
				// matches with PHONE_NUMBERS_EQUAL.
				if(contact.get("usernum").equals(phoneNumber)) {
					contact.remove("contact_phone_type2");
					contact.put("contact_phone_type2", Integer.valueOf(phoneType));
					++count;
				}
			}

			return count;
		}
	}

	/**
	 * Deletes from the system Contacts provider, not from the local database, and returns the
	 * provider's count of deleted rows.
	 */
	public static int deleteContact(final android.content.Context context, final long contactId) {
		final android.net.Uri contactFullId = android.content.ContentUris.withAppendedId(android.provider.ContactsContract.Contacts.CONTENT_URI, contactId);
		int count = 0;
		count = context.getContentResolver().delete(contactFullId, null, null);
		return count;
	}

	/**
	 * Writes phone_key to every local phone row whose number matches. Null or non-phone input
	 * returns 0 without touching the database. The cache is updated separately by
	 * updateCachedPhoneKey.
	 */
	public static int updatePhoneKey(final android.content.Context context, final String phoneNumber, final String phoneKey) {
		int count = 0;
		if(phoneNumber != null && android.provider.Telephony.Mms.isPhoneNumber(phoneNumber)) {
			final android.content.ContentValues values = new android.content.ContentValues();
			values.put("phone_key", phoneKey);
			count = com.ixvafen.ContactDao.getDatabase(context).update("phone", values, "PHONE_NUMBERS_EQUAL(phone_text,?)", new String[]{toNumberKey(phoneNumber)});
		}

		return count;
	}

	/**
	 * Returns the type of the first cached entry with exactly this usernum. It returns 0 both when
	 * no entry matches and when the entry has no type.
	 */
	public static int getCachedPhoneType(final String phoneNumber) {
		synchronized (contacts) {
			Iterator iterator = contacts.iterator();
			while(iterator.hasNext()) {
				java.util.Map thisMap = (java.util.Map)iterator.next();
				if(thisMap.get("usernum").equals(phoneNumber)) {
					return (thisMap.get("contact_phone_type2") == null) ? 0 : ((Integer)thisMap.get("contact_phone_type2")).intValue();
				}
			}

			return 0;
		}
	}

	/**
	 * Copies a number into the local store. It returns -1 for a non-phone string, for a number
	 * whose exact text already has a local phone row, for a failed provider query and for any
	 * failed insert.
	 */
	public static long saveContactPhone(final android.content.Context context, final String phoneNumber) {
		if(android.provider.Telephony.Mms.isPhoneNumber(phoneNumber) && com.ixvafen.ContactDao.findPhoneIdByNumber(context, phoneNumber) == 0L) {
			final String selection = "PHONE_NUMBERS_EQUAL(data1,?) AND mimetype=\'vnd.android.cursor.item/name\' AND raw_contact_id IN (SELECT raw_contact_id  FROM phone_lookup WHERE normalized_number GLOB(\'+*\'))".replace("+", android.telephony.PhoneNumberUtils.toCallerIDMinMatch(phoneNumber));
			final android.database.Cursor c = context.getContentResolver().query(com.ixvafen.ContactDao.contactDataUri, com.ixvafen.ContactDao.dataProjection, "PHONE_NUMBERS_EQUAL(data1,?)", new String[]{phoneNumber}, null);
			if(c == null) {
				return -1L;
			} else {
				long result;
				try {
		
					// If no provider data row has this number, a new local contact is named after
					// the number itself and given one mobile phone row. The new phone row id is
					// returned.
					if(c.getCount() == 0) {
						final ContentValues values = new ContentValues();
						values.put("contact_name", formatDisplayName(context, phoneNumber));
						values.put("contact_type", 0);
						long contactId = com.ixvafen.ContactDao.getDatabase(context).insert("contact", "contact_name", values);
						if(contactId > 0) {
							final ContentValues phoneValues = new ContentValues();
							phoneValues.put("contact_id", contactId);
							phoneValues.put("phone_text", phoneNumber);
							// 2 is Phone.TYPE_MOBILE, which reloadContacts labels with
							// contact_type_mobile.
							phoneValues.put("phone_type", 2); //手机
							phoneValues.put("phone_default", 0); 

							return com.ixvafen.ContactDao.getDatabase(context).insert("phone", "phone_text", phoneValues);
						} else {
							return -1L;
						}
					}

					// One phone row is inserted per matching provider row, and only the last
					// insert id is returned; for example, two matches give two rows and the second
					// id.
					result = -1L;
					while(c.moveToNext()) {
						final long _contactId = c.getLong(3);
						final int phoneType = c.getInt(6);
						final String contactName = c.getString(c.getColumnIndex("display_name"));
						// Provider contacts are reused by display name. The name goes through
						// formatDisplayName both for this lookup and for the insert below, so both
						// compare the same stored form.
						long contactId = com.ixvafen.ContactDao.findContactIdByName(context, contactName);
						ContentValues values;
						if(contactId == 0L) { //contact里没有数据
							values = new ContentValues();
							values.put("contact_name", formatDisplayName(context, contactName));
							values.put("contact_type", 0);
							contactId = com.ixvafen.ContactDao.getDatabase(context).insert("contact", "contact_name", values);
						}
		
						// A failed contact insert returns -1 at once, even if phone rows were
						// already inserted for earlier provider rows.
						if(contactId <= 0L) {
							return -1L;
						}
		
						values = new ContentValues();
						values.put("contact_id", contactId);
						values.put("phone_text", phoneNumber);
						values.put("phone_type", phoneType);
						values.put("phone_default", 0);
						result = com.ixvafen.ContactDao.getDatabase(context).insert("phone", "phone_text", values);
					}
				} finally {
		
					c.close();
				}
	
				return result;
			}
		} else {
			return -1L;
		}
	}

	/**
	 * Matches phone_text by exact text, not by PHONE_NUMBERS_EQUAL, so the same number written in
	 * another format is not found here. Returns the first row's _id, or 0 when no row matches.
	 */
	private static long findPhoneIdByNumber(final android.content.Context context, final String phoneNumber) {
		final String sql = "select * from phone where phone_text = ?";
		long phoneId = 0L;
		final android.database.Cursor c = com.ixvafen.ContactDao.getDatabase(context).rawQuery(sql, new String[]{String.valueOf(phoneNumber)});
		if(c != null) {
			try {
				if(c.moveToNext()) {
					if(c.getCount() == 0) {
						return phoneId;
					}

					phoneId = c.getLong(c.getColumnIndex("_id"));
				}
			} finally {
				c.close();
			}
		}

		return phoneId;
	}

	/**
	 * Same exact-match lookup against contact_name, after passing the name through
	 * formatDisplayName. Returns 0 when no row matches.
	 */
	private static long findContactIdByName(final android.content.Context context, final String name) {
		final String sql = "select * from contact where contact_name = ?";
		long contactId = 0L;
		final android.database.Cursor c = com.ixvafen.ContactDao.getDatabase(context).rawQuery(sql, new String[]{String.valueOf(formatDisplayName(context, name))});
		if(c != null) {
			try {
				if(c.moveToNext()) {
					if(c.getCount() == 0) {
						return contactId;
					}

					contactId = c.getLong(c.getColumnIndex("_id"));
				}
			} finally {
				c.close();
			}
		}

		return contactId;
	}

	public static String getLocalNumber() {
		return localNumber;
	}

	public static void loadLocalNumber(Context context) {
		localNumber = SimInfo.getImsi(context);
	}

	/**
	 * There is no duplicate check, so a listener added twice is called twice on each refresh.
	 */
	public static void addRefreshListener(final ContactRefreshListener l) {
		if(com.ixvafen.ContactDao.listeners != null) {
			synchronized(com.ixvafen.ContactDao.listeners) {
				com.ixvafen.ContactDao.listeners.add(l);
			}
		}

	}

	/**
	 * Sets contact_phone_key on every cached entry whose usernum matches under
	 * PhoneNumberUtils.compare. The inner do-while skips entries with a null usernum, and the
	 * method returns once the iterator is exhausted.
	 */
	public static void updateCachedPhoneKey(final String phoneNumber, final String phoneKey) {
		synchronized(contacts) {
			if(contacts.size() != 0) {
				final Iterator iterator = contacts.iterator();

				while(true) {
					while(true) {
						java.util.Map contact;
						do {
							if(!iterator.hasNext()) {
								return;
							}

							contact = (java.util.Map)iterator.next();
						} while(contact.get("usernum") == null);

						if(android.telephony.PhoneNumberUtils.compare((String)contact.get("usernum"), phoneNumber)) {
							contact.remove("contact_phone_key");
							contact.put("contact_phone_key", phoneKey);
						}
					}
				}
			}
		}
	}

	/**
	 * Updates the database first and touches the cache only when at least one row changed. The
	 * database count is returned.
	 */
	public static int updatePhoneType(final android.content.Context context, final int phoneType2, final String phoneNumber) {
		final android.content.ContentValues values = new android.content.ContentValues();
		values.put("phone_type2", Integer.valueOf(phoneType2));
		final int updateCount = com.ixvafen.ContactDao.getDatabase(context).update("phone", values, "PHONE_NUMBERS_EQUAL(phone_text,?)", new String[]{toNumberKey(phoneNumber)});
		if(updateCount > 0) {
			updateCachedPhoneType(context, phoneType2, phoneNumber);
		}

		return updateCount;
	}

	/**
	 * Deletes one phone data row from the system provider, addressed by its provider id.
	 */
	public static int deletePhoneRecord(final android.content.Context context, final long phoneId) {
		final android.net.Uri phoneFullId = android.content.ContentUris.withAppendedId(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneId);
		int count = 0;
		count = context.getContentResolver().delete(phoneFullId, null, null);
		return count;
	}

	/**
	 * Lazy opening: the helper and the writable database are created only when they are still
	 * null.
	 */
	public static android.database.sqlite.SQLiteDatabase getDatabase(final android.content.Context context) {
		if(com.ixvafen.ContactDao.dbHelper == null) {
			com.ixvafen.ContactDao.dbHelper = new com.util.DatabaseHelper(context, "ect-secure-contact");
		}

		if(com.ixvafen.ContactDao.database == null) {
			com.ixvafen.ContactDao.database = com.ixvafen.ContactDao.dbHelper.getWritableDatabase();
		}

		return com.ixvafen.ContactDao.database;
	}

	/**
	 * Returns the phone_key of the first local row whose number matches, or null for null input,
	 * non-phone input, a failed query or no match.
	 */
	public static String getPhoneKey(final android.content.Context context, final String phoneNumber) {
		if(phoneNumber == null) {
			return null;
		} else if(!android.provider.Telephony.Mms.isPhoneNumber(phoneNumber)) {
			return null;
		} else {
			final String sql = String.format("select phone_key from phone where PHONE_NUMBERS_EQUAL(phone_text,%s)", new Object[]{phoneNumber});
			android.database.Cursor c = com.ixvafen.ContactDao.getDatabase(context).query("phone", new String[]{"phone_key"}, "PHONE_NUMBERS_EQUAL(phone_text,?)", new String[]{phoneNumber}, null, null, null);
			if(c == null) {
				return null;
			} else {
				try {
					if(c.moveToNext()) {
						return c.getString(c.getColumnIndex("phone_key"));
					}

					return null;
				} finally {
					c.close();
				}
			}
		}
	}

	/**
	 * Calls each listener with true, whereas reloadContacts calls them with false.
	 */
	public static void notifyListeners() {
		if(com.ixvafen.ContactDao.listeners != null) {
			synchronized(com.ixvafen.ContactDao.listeners) {
				Iterator iterator = listeners.iterator();

				while(iterator.hasNext()) {
					ContactRefreshListener l = (ContactRefreshListener)iterator.next();
					l.onRefresh(true);
				}

			}
		}
	}

	/**
	 * Only the first cached entry that compares equal decides the answer; it is true only when
	 * that entry's contact_phone_type2 is 1.
	 */
	public static boolean isPrivateNumber(final String phoneNumber) {
		synchronized(contacts) {
			Iterator iterator = contacts.iterator();

			java.util.Map contact;
			do {
				if(!iterator.hasNext()) {
					return false;

				}

				contact = (java.util.Map)iterator.next();
			} while(!android.telephony.PhoneNumberUtils.compare(phoneNumber, (String)contact.get("usernum")));

			return (contact.get("contact_phone_type2") != null) && (((Integer)contact.get("contact_phone_type2")).intValue() == 1);
		}
	}

	/**
	 * Phone rows are deleted before the contact row, so no phone row remains pointing at the
	 * removed id. The return value counts contact rows only. The cache keeps the old entries until
	 * reloadContacts runs.
	 */
	public static int deleteContactRecord(final android.content.Context context, final long contactId) {
		com.ixvafen.ContactDao.getDatabase(context).delete("phone", "contact_id = " + contactId, null);
		return com.ixvafen.ContactDao.getDatabase(context).delete("contact", "_id = " + contactId, null);
	}

	/**
	 * Returns the live list, not a copy; the lock covers only the return. Code that reads the list
	 * while reloadContacts clears it needs to hold the same lock.
	 */
	public static ArrayList<Map<String, Object>> getContactList() {
		synchronized(contacts) {
			return contacts;
		}
	}

	/**
	 * Rebuilds the cache from the database. It clears the list, runs one phone query per contact
	 * and adds one entry per phone row, so a contact with no phone rows gets no entry. Sorting is
	 * by the stored contact_name value.
	 */
	public static void reloadContacts(final android.content.Context context) {
		synchronized(contacts) {
			String sql = String.format("select * from contact order by contact_name COLLATE LOCALIZED ASC");
			android.database.Cursor c = com.ixvafen.ContactDao.getDatabase(context).rawQuery(sql, null);
			if(c == null) {
				return;
			}
	
			try {
				if(contacts.size() != 0) {
					contacts.clear();
				}
	
				while(c.moveToNext()) {
					Map<String, Object> map = new HashMap<String, Object>();
					long contactId = c.getLong(0);
					String contactName = c.getString(c.getColumnIndex("contact_name"));
					String contactNum = c.getString(c.getColumnIndex("data3"));
					map.put("userid", Long.valueOf(contactId).toString());
					// The display name is the decrypted contact_name followed directly by the
					// decrypted data3 value; a null result on either side becomes "".
					map.put("username", (formatNumber(contactName) != null ? formatNumber(contactName) : "") + (formatNumber(contactNum) != null ? formatNumber(contactNum) : ""));
					map.put("status", 0);
					map.put("isselected", "false");
					map.put("stale", false);
					String phonesql = String.format("select * from phone where contact_id = %d", contactId);
					android.database.Cursor phoneC = com.ixvafen.ContactDao.getDatabase(context).rawQuery(phonesql, null);
					if(phoneC == null) {
						return;
					}
	
					try {
						while(phoneC.moveToNext()) {
							java.util.Map<String, Object> entry = new java.util.HashMap();
							// Each phone entry starts as a copy of the contact-level map. A
							// contact with three numbers therefore gives three entries that share
							// userid and username.
							entry.putAll(map);
							entry.put("phone_id", Long.valueOf(phoneC.getLong(phoneC.getColumnIndex("_id"))));
							entry.put("usernum", toDisplayKey(phoneC.getString(phoneC.getColumnIndex("phone_text"))));
							entry.put("contact_phone_key", phoneC.getString(phoneC.getColumnIndex("phone_key")));
							entry.put("contact_phone_type2", Integer.valueOf(phoneC.getInt(phoneC.getColumnIndex("phone_type2"))));
							String phoneLabel = "";
							final int phoneType = phoneC.getInt(phoneC.getColumnIndex("phone_type"));
							// TYPE_HOME is 1, TYPE_MOBILE 2 and TYPE_WORK 3. Any other value,
							// including 0, gets the contact_type_other label.
							switch(phoneType) {
							case android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
								phoneLabel = context.getString(R.string.contact_type_mobile);
								break;
							case android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
								phoneLabel = context.getString(R.string.contact_type_home);
								break;
							case android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
								phoneLabel = context.getString(R.string.contact_type_work);
								break;
							default:
								phoneLabel = context.getString(R.string.contact_type_other);
							}
	
							// The label is directly followed by the number, with no separator.
							entry.put("shownum", phoneLabel + toDisplayKey(phoneC.getString(phoneC.getColumnIndex("phone_text"))));
							contacts.add(entry);
						}
					} finally {
						phoneC.close();
					}
				}
			} finally {
				c.close();
			}

			// Listeners run while the contacts lock is still held, so they can call the cache
			// methods (same thread, reentrant) but block other threads that use the cache.
			if(com.ixvafen.ContactDao.listeners != null) {
				synchronized(com.ixvafen.ContactDao.listeners) {
					Iterator iterator = listeners.iterator();
	
					while(iterator.hasNext()) {
						ContactRefreshListener l = (ContactRefreshListener)iterator.next();
						ect.emessager.sim.Logger.log("Secure Data Count", "secure size = " + contacts.size());
						l.onRefresh(false);
					}
	
					return;
				}
			}
		}
	}

	/**
	 * Checks the local database, not the cache.
	 */
	public static boolean isStoredNumber(final Context context, final String phoneNumber) {
		return existsPhoneNumber(context, phoneNumber);
	}

	/**
	 * Compares the international forms of both numbers, built with localNumber; entries with a
	 * null usernum are skipped. Returns false for an empty cache.
	 */
	public static boolean isContactStored(final String phoneNumber) {
		synchronized(contacts) {
			if(contacts.size() == 0) {
				return false;
			} else {
				Iterator iterator = contacts.iterator();

				Map<String, Object> contact;
				do {
					if(!iterator.hasNext()) {
						return false;
					}

					contact = (Map)iterator.next();
				} while(contact.get("usernum") == null || !NumberNormalizer.toInternationalNumber(localNumber, (String)contact.get("usernum")).equals(NumberNormalizer.toInternationalNumber(localNumber, phoneNumber)));

				return true;
			}
		}
	}

	public static int deletePhoneById(final android.content.Context context, final long id) {
		return com.ixvafen.ContactDao.getDatabase(context).delete("phone", "_id = " + id, null);
	}

	/**
	 * Returns the username of the first cached entry that matches in the same way as
	 * isContactStored, or null.
	 */
	public static String getUsernameByNumber(final String phoneNumber) {
		synchronized(contacts) {
			if(contacts.size() == 0) {
				return null;
			} else {
				Iterator iterator = contacts.iterator();

				Map contact;
				do {
					if(!iterator.hasNext()) {
						return null;
					}

					contact = (Map)iterator.next();
				} while(contact.get("usernum") == null || !NumberNormalizer.toInternationalNumber(localNumber, (String)contact.get("usernum")).equals(NumberNormalizer.toInternationalNumber(localNumber, phoneNumber)));

				return (String)contact.get("username");
			}
		}
	}

	/**
	 * The flag is stored as the string "false", the same form reloadContacts writes, not as a
	 * Boolean.
	 */
	public static void clearSelections() {
		synchronized(contacts) {
			Iterator iterator = contacts.iterator();

			while(iterator.hasNext()) {
				java.util.Map contact = (java.util.Map)iterator.next();
				contact.remove("isselected");
				contact.put("isselected", "false");
			}

		}
	}

	/**
	 * The context is ignored; the check goes to the cache through isContactStored.
	 */
	public static boolean isNumberInList(final Context context, final String phoneNumber) {
		return isContactStored(phoneNumber);
	}

	/**
	 * Returns the input unchanged; update queries pass numbers through it before matching.
	 */
	public static String toNumberKey(final String phoneNumber) {
		return phoneNumber;
	}

	/**
	 * Returns the input unchanged; reloadContacts passes stored numbers through it for usernum and
	 * shownum.
	 */
	public static String toDisplayKey(final String phoneNumber) {
		return phoneNumber;
	}

	/**
	 * Spaces are removed before matching, so "555 0100" is queried as "5550100". Null or non-phone
	 * input returns false.
	 */
	public static boolean existsPhoneNumber(final android.content.Context context, final String phoneNumber) {
		if(phoneNumber != null && android.provider.Telephony.Mms.isPhoneNumber(phoneNumber)) {
			final String pattern = " ";
			final String newNumber = phoneNumber.replace(pattern, "");
			final android.database.Cursor cursor = com.ixvafen.ContactDao.getDatabase(context).query("phone", null, "PHONE_NUMBERS_EQUAL(phone_text,?)", new String[]{newNumber}, null, null, null);
			if(cursor == null) {
				return false;
			} else {
				try {
					if(cursor.moveToNext()) {
						return true;
					}

					return false;
				} finally {
					cursor.close();
				}
			}
		} else {
			return false;
		}
	}

	public static String formatDisplayName(final android.content.Context context, final String name) {
		return SmsStore.encryptIfEnabled(context, name);
	}

	/**
	 * Deletes every system provider phone row that matches the number, one row at a time, and
	 * returns the sum of the deleted counts.
	 */
	public static int deletePhonesByNumber(final android.content.Context context, final String phoneNumber) {
		int count = 0;
		final android.database.Cursor c = context.getContentResolver().query(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "PHONE_NUMBERS_EQUAL(data1,?)", new String[]{phoneNumber}, null);
		if(c == null) {
			return count;
		} else {
			try {
				while(c.moveToNext()) {
					count += com.ixvafen.ContactDao.deletePhoneRecord(context, c.getLong(c.getColumnIndex("_id")));
				}
			} finally {
				c.close();
			}

			return count;
		}
	}

	/**
	 * reloadContacts applies this decryption to names as well as to numbers.
	 */
	public static String formatNumber(final String content) {
		return SmsStore.decryptText(content);
	}

}

/*
 * Builds in-memory lists of contact maps from several sources: the platform contacts provider, a
 * recent-user database, a friend-state table, and a local SQLite database with contact and phone
 * tables. The lists are all contacts, recent users, registered friends, pending entries, and three
 * lists split by bits of a contact_type flag. Each entry is a string-keyed map with keys such as
 * username, usernum, shownum, userid, isselected and stale. The constructor stores the context in
 * a static field that the loaders and lookups use. Changes to the local tables and removals notify
 * the observer set in ContactManager through a cloned copy. loadContacts reads the phone cursor in
 * pages, keeps the cursors in ContactManager between calls, and sets complete once the cursor is
 * used up.
 */
package ect.emessager.main.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;

import com.ixvafen.ContactDao;
import com.util.DatabaseHelper;

import ect.emessager.main.R;
import ect.emessager.main.db.MyFirendsSQLiteOption;
import ect.emessager.main.disposal.LogHelper;
import ect.emessager.main.ui.ComposeMessageActivity;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.util.NumberNormalizer;
import ect.emessager.main.util.SimInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every list, the context and the database handle are static, so all instances share them.
 */
class ContactManager2 {

	/**
	 * Set by the constructor and read by the static loaders and lookups, including
	 * reloadRecentUsers, so an instance must be built before those run.
	 */
	private static Context appContext;

	/**
	 * Filled by loadContacts with one map per phone row, with the fixed default contact at index 0
	 * after a reload. Most writers synchronize on the list itself.
	 */
	private static ArrayList<Map<String, Object>> contactList = new ArrayList();

	/**
	 * Never filled here; it is only cleared on a full contact reload and marked stale.
	 */
	private static ArrayList<Map<String, Object>> pendingList = new ArrayList();

	/**
	 * Rebuilt by loadRecentUsers from the recent_user table, newest first.
	 */
	private static ArrayList<Map<String, Object>> recentList = new ArrayList();

	/**
	 * Registered friends matched to provider phone rows. containsNumber keeps a usernum from
	 * appearing twice.
	 */
	public static ArrayList<Map<String, Object>> registeredList = new ArrayList();

	/**
	 * Contacts whose contact_type has bit 2 set, filled by loadContactTable. A contact with
	 * several bits set appears in several flag lists as the same map object.
	 */
	static ArrayList<Map<String, Object>> flaggedTwoList = new ArrayList();

	/**
	 * Contacts whose contact_type has bit 4 set, filled by loadContactTable.
	 */
	static ArrayList<Map<String, Object>> flaggedFourList = new ArrayList();

	/**
	 * Contacts whose contact_type has bit 1 set, filled by loadContactTable. isBlocked tests this
	 * same bit.
	 */
	static ArrayList<Map<String, Object>> flaggedOneList = new ArrayList();

	private static ArrayList<HashMap<String, Object>> hashMapList = new ArrayList();

	private static boolean initialized = false;

	private static int lastId = -1;

	private static Object lock = new Object();

	public static String currentName = "";

	/**
	 * False while loadContacts has stopped at a page boundary; true once the phone cursor has been
	 * read to the end.
	 */
	public static boolean complete = false;

	/**
	 * Display name of the previous recent_user row. loadRecentUsers skips a row whose name equals
	 * it, and resets it to empty when done.
	 */
	public static String lastUserName = "";

	private static final Uri dataUri = ContactsContract.Data.CONTENT_URI;

	/**
	 * Columns for the phone lookups in loadRecentUsers and loadRegisteredContacts. Values are read
	 * by column name, so the order here does not matter.
	 */
	private static final String[] dataProjection = { ContactsContract.Data.DATA1, ContactsContract.Data.DATA3,
			ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data.CONTACT_ID,
			ContactsContract.Data.CONTACT_PRESENCE, ContactsContract.Data.CONTACT_STATUS, ContactsContract.Data.DATA2,
			ContactsContract.Data.IS_SUPER_PRIMARY, ContactsContract.Data.PHOTO_ID, ContactsContract.Data._ID };

	private final ContactStore store = new ContactStore();

	/**
	 * Null until openDatabase runs. countPhoneRows, getOrCreateContact and clearContactFlag use it
	 * without checking, so the database must already be open when they are called.
	 */
	private static SQLiteDatabase database = null;

	/**
	 * Also puts the assistant entry at the head of registeredList. On later constructions the
	 * containsNumber check inside addDefaultRegistered stops a second copy.
	 */
	ContactManager2(Context context) {
		appContext = context;
		addDefaultRegistered();
	}

	/**
	 * The id goes into the SQL through %d, so only an integer can reach the query. A count(*)
	 * query always returns one row, so moveToFirst succeeds even when the contact has no phones
	 * and the result is 0.
	 */
	private static int countPhoneRows(int contactId) {
		String sql = String.format("select count(*) from phone where contact_id = %d", Integer.valueOf(contactId));
		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		int rownum = cursor.getInt(0);
		cursor.close();
		return rownum;
	}

	/**
	 * Gives one map per number, in input order, each marked selected. A repeated number gives a
	 * repeated map. ContactInfo supplies the name, the normalized number and the combined
	 * name-and-number text.
	 */
	public static ArrayList<Map<String, Object>> toUserMaps(List<String> selected) {
		ArrayList<Map<String, Object>> result = new ArrayList();
		Iterator<String> selectedIterator = selected.iterator();
		while (selectedIterator.hasNext()) {
			Map<String, Object> userMap = new HashMap();
			String number = (String) selectedIterator.next();
			ContactInfo info = ContactInfo.get(number, false);
			userMap.put("username", info.getDisplayName());
			userMap.put("usernum", info.getNormalizedNumber());
			userMap.put("shownum", info.getNameAndNumber());
			userMap.put("isselected", "true");
			result.add(userMap);
		}
		return result;
	}

	/**
	 * Finds a phone row whose phone_text equals number exactly. If one exists, it ORs ctype into
	 * the owning contact's contact_type and describes that contact. If none exists, it inserts a
	 * contact row and a phone row. Returns null when an insert fails or the contact query gives no
	 * cursor. Returns an empty map when the phone row's contact_id has no contact row. Both
	 * success paths notify observers with state 4.
	 */
	public static Map<String, Object> getOrCreateContact(Context inCtx, String number, int ctype) {
		Map<String, Object> contactInfo = new HashMap();
		String sql = null;

		sql = "select * from phone where phone_text = ?";
		Cursor cursor = database.rawQuery(sql, new String[] { number });

		// In the phone table, column 1 holds contact_id and column 2 the phone type.
		if ((cursor != null) && (cursor.moveToFirst())) {
			// OR only adds bits. For example, contact_type 2 with ctype 1 becomes 3, and the next
			// loadContactTable puts the contact in both flaggedOneList and flaggedTwoList.
			// clearContactFlag does the reverse.
			sql = String.format("update contact set contact_type = contact_type | %d where _id = %d", new Object[] {
					Integer.valueOf(ctype), Integer.valueOf(cursor.getInt(1)) });
			database.execSQL(sql);

			int phone_type = cursor.getInt(2);
			String group_phonetype = "";
			String group_phonetext = "";
			// Phone type codes: 1 home, 2 mobile, 3 work, anything else other. The same mapping is
			// used for provider phone rows elsewhere in this class.
			switch (phone_type) {
			case 1:
				group_phonetype = inCtx.getString(R.string.contact_type_home);
				break;
			case 2:
				group_phonetype = inCtx.getString(R.string.contact_type_mobile);
				break;
			case 3:
				group_phonetype = inCtx.getString(R.string.contact_type_work);
				break;
			default:
				group_phonetype = inCtx.getString(R.string.contact_type_other);
			}
			String sql1 = String.format("select * from contact where _id = %d",
					new Object[] { Integer.valueOf(cursor.getInt(1)) });
			Cursor company_c = database.rawQuery(sql1, null);

			if (company_c != null) {
				if (company_c.moveToFirst()) {
					// Contact columns are 0 _id, 1 contact_type and 3 name. The show text for an
					// existing contact is the type label plus the number, without the name.
					contactInfo.put("contact_name", company_c.getString(3));

					contactInfo.put("_id", Integer.valueOf(company_c.getInt(0)));
					group_phonetext = group_phonetype + number;
					contactInfo.put("contact_showtext", group_phonetext);
					// Counts every phone row of the contact, so it can exceed 1 even though only
					// the matched number is shown.
					contactInfo.put("contact_phonecount", Integer.valueOf(countPhoneRows(cursor.getInt(1))));
					contactInfo.put("contact_type", Integer.valueOf(company_c.getInt(1)));
				}
				company_c.close();
				cursor.close();

				// notify a copy of the observers so they can change the set meanwhile
				HashSet set;
				synchronized (ContactManager.observers) {
					set = (HashSet) ContactManager.observers.clone();
				}

				Iterator observerIterator = set.iterator();
				while (observerIterator.hasNext()) {
					ContactObserver observer = (ContactObserver) observerIterator.next();
					// State 4 follows a change to the local contact tables; removeUser sends 100.
					observer.onStateChanged(4);
				}
			} else {
				contactInfo = null;
			}
		} else {
			// New contact path. The name is the ContactInfo display name, or the number itself
			// when that name is empty, as for a number with no saved contact.
			ContentValues contact_values = new ContentValues();
			contact_values.put("contact_type", Integer.valueOf(ctype));
			ContactInfo info = ContactInfo.get(number, false);
			String contact_name = "";
			if (!info.getDisplayName().equals(""))
				contact_name = info.getDisplayName();
			else
				contact_name = number;
			contact_values.put("contact_name", contact_name);
			// insert returns -1 on failure. No phone row is then written and the method returns
			// null.
			long contact_id = database.insert("contact", "contact_type", contact_values);
			if (contact_id == -1L) {
				contactInfo = null;
			} else {
				contact_values.clear();
				// New phone rows always get type 2, the code the switch above maps to the mobile
				// label, which matches the mobile label in the show text below.
				contact_values.put("phone_type", Integer.valueOf(2));
				contact_values.put("phone_text", number);
				contact_values.put("contact_id", Long.valueOf(contact_id));

				long phone_id = database.insert("phone", "contact_id", contact_values);
				if (phone_id == -1L) {
					contactInfo = null;
				} else {
					String contact_showtext = contact_name + "\n" + inCtx.getString(R.string.contact_type_mobile)
							+ number;

					contactInfo.put("contact_name", contact_name);
					contactInfo.put("_id", Long.valueOf(contact_id));
					contactInfo.put("contact_showtext", contact_showtext);
					// Exactly one phone row was just inserted.
					contactInfo.put("contact_phonecount", Integer.valueOf(1));
					contactInfo.put("contact_type", Integer.valueOf(ctype));

					HashSet set;
					synchronized (ContactManager.observers) {
						set = (HashSet) ContactManager.observers.clone();
					}

					Iterator observerIterator = set.iterator();
					while (observerIterator.hasNext()) {
						ContactObserver observer = (ContactObserver) observerIterator.next();
						observer.onStateChanged(4);
					}
				}
			}
		}
		return contactInfo;
	}

	/**
	 * Sets stale to true on every map in the four lists. Each list is locked in turn, not all at
	 * once.
	 */
	public static void markAllStale() {

		synchronized (contactList) {
			Iterator itemIterator = contactList.iterator();
			while (itemIterator.hasNext())
				((Map) itemIterator.next()).put("stale", Boolean.valueOf(true));
		}
		synchronized (recentList) {
			Iterator itemIterator = recentList.iterator();
			while (itemIterator.hasNext())
				((Map) itemIterator.next()).put("stale", Boolean.valueOf(true));
		}
		synchronized (registeredList) {
			Iterator itemIterator = registeredList.iterator();
			while (itemIterator.hasNext())
				((Map) itemIterator.next()).put("stale", Boolean.valueOf(true));
		}
		synchronized (pendingList) {
			Iterator itemIterator = pendingList.iterator();
			while (itemIterator.hasNext())
				((Map) itemIterator.next()).put("stale", Boolean.valueOf(true));
		}
	}

	/**
	 * Clears recentList and rebuilds it from recent_user rows, newest first. Column 1 holds the
	 * raw number or email, which is trimmed. Each kept row gets its name, presence state and a
	 * shownum built from a provider lookup. Phone numbers that fail the lookup query are left out,
	 * while emails and other text are kept.
	 */
	public static void loadRecentUsers(Context context) {
		Map<String, Object> recentUser;
		long phoneId;
		Cursor c = null;

		recentList.clear();
		RecentUserDbHelper recentUserDbHelper = new RecentUserDbHelper(context, RecentUserDbHelper.databaseName);
		SQLiteDatabase db = recentUserDbHelper.getReadableDatabase();

		String recentUserSql = "select * from recent_user order by last_time desc";
		c = db.rawQuery(recentUserSql, null);
		if (c != null) {
			try {
				// The SIM IMSI is used to convert the number to international form. That form
				// feeds the presence query and the phone fallback lookup.
				String sim_imsi = SimInfo.getImsi(context);
				while (c.moveToNext()) {
					String username = c.getString(1);
					username = username.trim();
					String number = NumberNormalizer.toInternationalNumber(sim_imsi, username);

					ContactInfo info = ContactInfo.getByNumber(username);
					recentUser = new HashMap();

					// Only rows that follow one another collapse. Two adjacent rows with equal
					// display names give one entry, but the same name further down the list gives
					// another entry.
					if (!lastUserName.equals(info.getDisplayName())) {
						lastUserName = info.getDisplayName();
						// A person id of zero or less counts as no saved contact, so the username
						// becomes the normalized number. The fixed shownum set here survives only
						// if a later branch does not replace it.
						if (info.getPersonId() <= 0L) {
							recentUser.put("shownum", "陌生号码");
							recentUser.put("username", info.getNormalizedNumber());
						} else {
							recentUser.put("username", info.getDisplayName());
						}

						recentUser.put("usernum", info.getNormalizedNumber());

						recentUser.put("userphoto", info.getCount());

						recentUser.put("userid", Long.valueOf(info.getPersonId()).toString());
						recentUser.put("islocal", info.isEmail());

						recentUser.put("status", ContactManager.getPresenceState(context, number));

						recentUser.put("contact", info);

						if (Telephony.Mms.isPhoneNumber(username)) {
							// The template's only "+" is inside GLOB('+*'), so the replacement
							// gives GLOB('<min match>*'). This limits the subquery to raw contacts
							// whose normalized number starts with the caller-ID min match of
							// username, while ? binds username for PHONE_NUMBERS_EQUAL.
							String phoneSelection = "PHONE_NUMBERS_EQUAL(data1,?) AND mimetype='vnd.android.cursor.item/phone_v2' AND raw_contact_id IN (SELECT raw_contact_id  FROM phone_lookup WHERE normalized_number GLOB('+*'))"
									.replace("+", PhoneNumberUtils.toCallerIDMinMatch(username));
							Cursor searchCursor = appContext.getContentResolver().query(dataUri, dataProjection,
									phoneSelection, new String[] { username }, null);

							if (searchCursor == null) {
								recentUser.put("shownum", username);
								// the entry is not listed when the lookup is unavailable
								continue;
							}
							try {
								boolean exist = searchCursor.moveToNext();
								if (!exist) {
									// fall back to an exact match on the number without its country prefix
									searchCursor.close();
									searchCursor = appContext.getContentResolver().query(
											ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
											"data1=?", new String[] { number.substring(3) }, null);
									exist = searchCursor.moveToNext();
								}

								if (exist) {
									// A primary number gets the default-number text first. For
									// example, a primary mobile gives that text, then the mobile
									// label, then username.
									int kind = searchCursor.getInt(searchCursor.getColumnIndex("data2"));
									int primaryIndex = searchCursor.getColumnIndexOrThrow("is_super_primary");
									boolean primary = searchCursor.getInt(primaryIndex) == 1;

									String phone_type = "";
									String phone_text = new String();

									switch (kind) {
									case 1:
										phone_type = appContext.getString(R.string.contact_type_home);
										break;
									case 2:
										phone_type = appContext.getString(R.string.contact_type_mobile);
										break;
									case 3:
										phone_type = appContext.getString(R.string.contact_type_work);
										break;
									default:
										phone_type = appContext.getString(R.string.contact_type_other);
										break;
									}

									phone_text = new String();

									if (primary)
										phone_text = phone_text + appContext.getResources()
												.getString(R.string.default_number_describe);
									phone_text = phone_text + phone_type;
									phone_text = phone_text + username;

									recentUser.put("shownum", phone_text);
									// phone_id is set only when a provider row matched.
									phoneId = searchCursor.getLong(searchCursor.getColumnIndex("_id"));
									recentUser.put("phone_id", Long.valueOf(phoneId));
								}
							} finally {
								searchCursor.close();
							}
						} else if (Telephony.Mms.isEmailAddress(username)) {
							// Email path: looks for an exact data1 match in the email table.
							Cursor searchCursor = appContext.getContentResolver().query(
									ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, "data1=?",
									new String[] { username }, null);
							// Unlike the phone path, a null cursor still lets the entry through,
							// with the raw address as shownum.
							if (searchCursor == null) {
								recentUser.put("shownum", username);
							} else {
								try {
									if (searchCursor.moveToNext()) {
										int kind = searchCursor.getInt(searchCursor.getColumnIndex("data2"));
										int isPrimaryIndex = searchCursor.getColumnIndexOrThrow("is_super_primary");
										boolean isPrimary = searchCursor.getInt(isPrimaryIndex) == 1;

										String phone_text = "";
										String phone_type = "";

										phone_text = new String();

										if (isPrimary)
											phone_text = phone_text + appContext.getResources()
													.getString(R.string.default_number_describe);

										// Email type codes differ from phone codes: 1 home, 2
										// work, 4 mobile, and 3 or anything else other.
										switch (kind) {
										case 1:
											phone_type = appContext.getString(R.string.contact_type_home);
											break;
										case 2:
											phone_type = appContext.getString(R.string.contact_type_work);
											break;
										case 3:
										default:
											phone_type = appContext.getString(R.string.contact_type_other);
											break;
										case 4:
											phone_type = appContext.getString(R.string.contact_type_mobile);
										}

										phone_text = phone_text + phone_type;
										phone_text = phone_text + username;
										recentUser.put("shownum", phone_text);
									}
								} finally {
									searchCursor.close();
								}
							}
						} else {
							recentUser.put("shownum", username);
						}

						// Every entry added starts unselected and stale. formatUserName keeps the
						// trimmed raw username.
						recentUser.put("isselected", "false");
						recentUser.put("stale", Boolean.valueOf(true));
						recentUser.put("formatUserName", username);
						recentList.add(recentUser);
					}
				}
			} finally {

				// Resetting here means the next load does not compare its first row with this
				// run's last name.
				lastUserName = "";
				c.close();
				db.close();
				recentUserDbHelper.close();
			}
		}
	}

	/**
	 * Removes every contactList entry whose userid string parses to userId, then notifies
	 * observers with state 100 even when nothing matched. The default contact has userid "-1", so
	 * removeUser(-1) removes it.
	 */
	public static void removeUser(Context context, long userId) {
		synchronized (contactList) {
			Iterator itemIterator = contactList.iterator();
			while (itemIterator.hasNext()) {
				String userIdStr = (String) ((Map) itemIterator.next()).get("userid");
				if (Long.parseLong(userIdStr) == userId) {
					itemIterator.remove();
				}
			}
		}
		HashSet set;
		synchronized (ContactManager.observers) {
			set = (HashSet) ContactManager.observers.clone();
		}
		Iterator observerIterator = set.iterator();
		while (observerIterator.hasNext()) {
			ContactObserver observer = (ContactObserver) observerIterator.next();
			observer.onStateChanged(100);
		}

	}

	/**
	 * Exact string match on usernum, so one number written in two formats counts as two. Every map
	 * in registeredList must carry usernum, or equals is called on null.
	 */
	private static boolean containsNumber(String number) {
		boolean exist = false;
		synchronized (registeredList) {
			Iterator itemIterator = registeredList.iterator();
			while (itemIterator.hasNext()) {
				Map<String, Object> value = (Map<String, Object>) itemIterator.next();
				if (value.get("usernum").equals(number)) {
					exist = true;
					break;
				}
			}
			return exist;
		}
	}

	/**
	 * Returns the live list, not a copy. The lock covers only reading the field, so callers that
	 * iterate must synchronize on the list themselves.
	 */
	public static ArrayList<Map<String, Object>> getContactList() {
		synchronized (contactList) {
			ArrayList<Map<String, Object>> list = contactList;
			return list;
		}
	}

	/**
	 * True only when a local phone row matches the normalized number and its contact has bit 1 set
	 * in contact_type. Only the first matching phone row is checked. For example, contact_type 3
	 * gives 3 & 1 = 1 and returns true, while 2 returns false.
	 */
	final boolean isBlocked(String number) {
		boolean blacked = false;
		// Stored phone_text must be in the normalizeNumber form, or the exact match below finds
		// nothing.
		String validNumber = ComposeMessageActivity.normalizeNumber(number);

		if (database == null) {
			openDatabase();
		}
		Cursor phones_c = database.query(true, "phone", new String[] { "contact_id", "phone_text", "phone_type",
				"phone_default" }, "phone_text=?", new String[] { validNumber }, null, null, null, null);
		if (phones_c.getCount() == 0) {
			phones_c.close();
			return false;
		}
		if (phones_c.moveToNext()) {

			String sql = "";

			sql = String.format("select contact_type from contact where _id = %d",
					new Object[] { Integer.valueOf(phones_c.getInt(0)) });
			Cursor company_c = database.rawQuery(sql, null);
			if (company_c.moveToNext()) {
				int blackmark = company_c.getInt(0);
				if ((blackmark & 0x1) == 1) {
					blacked = true;
					company_c.close();
					phones_c.close();
					return blacked;
				}
			}
			company_c.close();
		} else {
			phones_c.close();
			return false;
		}
		phones_c.close();
		return false;
	}

	/**
	 * Returns the live list, as getContactList does.
	 */
	public static ArrayList<Map<String, Object>> getRecentList() {
		synchronized (recentList) {
			ArrayList<Map<String, Object>> list = recentList;
			return list;
		}
	}

	public static ArrayList<Map<String, Object>> getPendingList() {
		synchronized (pendingList) {
			ArrayList<Map<String, Object>> list = pendingList;
			return list;
		}
	}

	public static ArrayList<Map<String, Object>> getRegisteredList() {

		synchronized (registeredList) {
			ArrayList<Map<String, Object>> list = registeredList;
			return list;
		}
	}

	/**
	 * Puts the assistant entry at index 0 unless ImManager reports the assistant hidden or the
	 * number is already present. It writes without holding the list's lock.
	 */
	public static void addDefaultRegistered() {
		Map<String, Object> userMapMap = new HashMap();
		userMapMap.put("username", "小e秘书");
		userMapMap.put("userphoto", "");
		userMapMap.put("userid", "-1");
		userMapMap.put("islocal", Boolean.valueOf(true));
		userMapMap.put("status", Integer.valueOf(1));
		userMapMap.put("shownum", "");
		userMapMap.put("usernum", "+8600000000000");
		userMapMap.put("phonecount", Integer.valueOf(1));
		userMapMap.put("stale", Boolean.valueOf(true));
		userMapMap.put("isselected", "false");
		userMapMap.put("formatUserName", "+8600000000000");
		if ((!ImManager.getInstance().isAssistantHidden()) && (!containsNumber("+8600000000000")))
			registeredList.add(0, userMapMap);
	}

	/**
	 * Always inserts at index 0 with no duplicate check. loadContacts calls it only right after
	 * clearing contactList.
	 */
	public static void addDefaultContact() {
		Map<String, Object> defaultContactMap = new HashMap();

		defaultContactMap.put("username", "小e秘书");
		defaultContactMap.put("userphoto", "");
		defaultContactMap.put("userid", "-1");
		defaultContactMap.put("islocal", Boolean.valueOf(true));
		defaultContactMap.put("status", Integer.valueOf(1));
		defaultContactMap.put("shownum", "");
		defaultContactMap.put("usernum", "+8600000000000");
		defaultContactMap.put("phonecount", Integer.valueOf(1));
		defaultContactMap.put("stale", Boolean.valueOf(true));
		defaultContactMap.put("isselected", "false");
		defaultContactMap.put("formatUserName", "+8600000000000");

		contactList.add(0, defaultContactMap);
	}

	/**
	 * Depends on appContext, so it needs an instance built first.
	 */
	public static void reloadRecentUsers() {
		loadRecentUsers(appContext);
	}

	public static boolean isComplete() {
		return complete;
	}

	/**
	 * Sets isselected to "false" in the contact, registered and recent lists, then clears the
	 * selections kept by ContactDao and BlackListManager. pendingList is left as it is.
	 */
	public static void resetSelection() {
		synchronized (contactList) {
			Iterator itemIterator = contactList.iterator();
			while (itemIterator.hasNext()) {
				Map<String, Object> contactItem = (Map) itemIterator.next();
				contactItem.remove("isselected");
				contactItem.put("isselected", "false");
			}
		}
		synchronized (registeredList) {
			Iterator itemIterator = registeredList.iterator();
			while (itemIterator.hasNext()) {
				Map<String, Object> contactItem = (Map) itemIterator.next();
				contactItem.remove("isselected");
				contactItem.put("isselected", "false");
			}

		}

		synchronized (recentList) {
			Iterator itemIterator = recentList.iterator();
			while (itemIterator.hasNext()) {
				Map<String, Object> contactItem = (Map) itemIterator.next();
				contactItem.remove("isselected");
				contactItem.put("isselected", "false");
			}
		}
		ContactDao.clearSelections();
		com.ixvafen.BlackList.BlackListManager.resetSelection();
	}

	/**
	 * Distinct phone rows of one contact, with the cursor moved to the first row. For a contact
	 * with no phones moveToFirst returns false, so callers must check the position before reading.
	 */
	public Cursor queryPhonesByContact(long contact_id) {
		Cursor c = null;
		if (database == null) {
			openDatabase();
		}

		c = database.query(true, "phone", new String[] { "contact_id", "phone_text", "phone_type", "phone_default" },
				"contact_id=" + contact_id, null, null, null, null, null);

		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}

	/**
	 * Clears bits with AND NOT. For example, contact_type 7 with flag 2 gives 7 & ~2 = 5. A
	 * failing update is swallowed, and the database must already be open.
	 */
	public void clearContactFlag(int flag, int contact_id) {
		String sql = "";

		sql = String.format("update contact set contact_type = contact_type& ~%d where _id = %d",
				new Object[] { Integer.valueOf(flag), Integer.valueOf(contact_id) });

		try {
			database.execSQL(sql);
		} catch (SQLException sqle) {
			// a failed update leaves the flag unchanged
		}
	}

	/**
	 * One row per phone number, sorted by display name in locale order. A contact with two numbers
	 * therefore yields two contactList entries.
	 */
	public Cursor queryPhoneContacts() {
		return appContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
				null, "display_name COLLATE LOCALIZED ASC");
	}

	/**
	 * Sorted by data4 in locale order.
	 */
	public Cursor queryEmailContacts() {
		return appContext.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, null,
				null, "data4 COLLATE LOCALIZED ASC");
	}

	/**
	 * On a reload request, or when ContactManager.lastUpdate is 0, it opens fresh cursors, clears
	 * the lists and adds the default contact. Otherwise it resumes with the cursors saved in
	 * ContactManager. It returns false when either cursor is null or the phone cursor is empty,
	 * and true after a page or after the last row.
	 */
	public boolean loadContacts() {
		Cursor cursor = null;
		Cursor emailCursor = null;
		synchronized (contactList) {
			long start = System.currentTimeMillis();
			// Read before reloadRequested is reset below, so the cleanup at the early return still
			// knows the cursors were opened in this call.
			boolean flag = ContactManager.reloadRequested;
			int i = 1;
			boolean done = false;
			if ((flag) || (ContactManager.lastUpdate == 0L)) {
				cursor = queryPhoneContacts();
				emailCursor = queryEmailContacts();
				contactList.clear();
				addDefaultContact();
				recentList.clear();
				pendingList.clear();
				ContactManager.reloadRequested = false;
			} else {
				cursor = ContactManager.contactCursor;
				emailCursor = ContactManager.groupCursor;
			}

			if ((cursor == null) || (emailCursor == null) || (cursor.getCount() == 0)) {
				if ((flag) || (ContactManager.lastUpdate == 0L)) {
					// Only cursors opened by this call are closed; cursors resumed from
					// ContactManager are left alone.
					if (cursor != null)
						cursor.close();
					if (emailCursor != null)
						emailCursor.close();
				}
				return false;
			}

			long phoneid = -1L;

			// rows are read in pages; the cursors are kept to resume on the next call
			while (!done) {
				if (cursor.moveToNext()) {
					Map<String, Object> contactMap = new HashMap();

					// Values are read by column name from the provider's phone table. data1 is the
					// number and data2 its type code.
					phoneid = cursor.getLong(cursor.getColumnIndex("_id"));
					String number = cursor.getString(cursor.getColumnIndex("data1"));
					int type = cursor.getInt(cursor.getColumnIndex("data2"));
					int column = cursor.getColumnIndexOrThrow("is_super_primary");
					boolean defaultPhone = cursor.getInt(column) == 1;
					String phone_type = "";
					String phone_text = new String();

					switch (type) {
					case 1:
						phone_type = appContext.getString(R.string.contact_type_home);
						break;
					case 2:
						phone_type = appContext.getString(R.string.contact_type_mobile);
						break;
					case 3:
						phone_type = appContext.getString(R.string.contact_type_work);
						break;
					default:
						phone_type = appContext.getString(R.string.contact_type_other);
					}

					phone_text = new String();

					if (defaultPhone)
						phone_text = phone_text + appContext.getResources()
								.getString(R.string.default_number_describe);
					phone_text = phone_text + phone_type;
					phone_text = phone_text + number;

					contactMap.put("username", cursor
							.getString(cursor.getColumnIndex("display_name")));

					contactMap.put("userphoto",
							Long.valueOf(cursor.getLong(cursor
									.getColumnIndex("photo_id"))));
					contactMap.put("phone_id", Long.valueOf(phoneid));
					contactMap.put("userid", Long.toString(cursor
							.getLong(cursor.getColumnIndex("contact_id"))));
					contactMap.remove("shownum");
					contactMap.remove("usernum");
					contactMap.put("shownum", phone_text);
					contactMap.put("usernum", number);
					contactMap.put("islocal", Boolean.valueOf(false));
					// Address-book entries use islocal false and status 3. Registered friends use
					// true and 1.
					contactMap.put("status", Integer.valueOf(3));

					contactMap.put("isselected", "false");
					contactMap.put("stale", Boolean.valueOf(true));

					// i starts at 1 on every call, so the return below fires on the 99th row read
					// by the call. That row is added first, and lastUpdate then holds a position
					// of 98 or more, which is never 0.
					i++;
					if (i % 100 == 0) {
						contactList.add(contactMap);
						long end = System.currentTimeMillis() - start;
						ContactManager.lastUpdate = cursor.getPosition();
						ContactManager.contactCursor = cursor;
						ContactManager.groupCursor = emailCursor;
						complete = false;
						return true;
					}
					contactList.add(contactMap);
				} else {
					done = true;
				}
			}
			// The cursor is used up, so both cursors are closed and complete is set.
			cursor.close();
			emailCursor.close();
			complete = true;
			return true;
		}

	}

	/**
	 * Takes friend numbers whose state is neither N nor unknown, skips the assistant number, and
	 * adds an entry for the first provider phone row that matches each one. registeredList is not
	 * cleared first, so repeated calls rely on containsNumber against the provider's data1.
	 * Returns false if the friend query threw or returned null.
	 */
	public boolean loadRegisteredContacts() {
		long phoneid = -1L;
		synchronized (registeredList) {
			Uri uri = dataUri;
			String sim_imsi = SimInfo.getImsi(appContext);
			Map<String, String> friendMap = null;
			LogHelper.logInfo("firend", "loadRegisterContact");
			try {
				String myfriendscondition = "state != 'N' AND state != 'unknown'";
				friendMap = MyFirendsSQLiteOption.queryFriendStates(appContext, sim_imsi, myfriendscondition);
			} catch (SQLiteException ex) {
				ex.printStackTrace();
			}

			if (friendMap != null) {
				Iterator<String> phoneidIterator = friendMap.keySet().iterator();
				while (phoneidIterator.hasNext()) {
					String number = (String) phoneidIterator.next();
					if (number.equals("+8600000000000"))
						continue;

					String phoneSelection = "PHONE_NUMBERS_EQUAL(data1,?) AND mimetype='vnd.android.cursor.item/phone_v2' AND raw_contact_id IN (SELECT raw_contact_id  FROM phone_lookup WHERE normalized_number GLOB('+*'))"
							.replace("+", PhoneNumberUtils.toCallerIDMinMatch(number));
					Cursor cursor = appContext.getContentResolver().query(uri, dataProjection, phoneSelection,
							new String[] { number }, null);
					if (cursor == null) {
						// A null provider cursor ends the method with true, skipping the remaining
						// numbers, the assistant entry and the sort.
						return true;
					}
					try {
						if (cursor.moveToNext()) {
							Map<String, Object> contactMap = new HashMap();
							String dataNumber = cursor.getString(cursor.getColumnIndex("data1"));

							int type = cursor.getInt(cursor.getColumnIndex("data2"));
							int column = cursor.getColumnIndexOrThrow("is_super_primary");

							phoneid = cursor.getLong(cursor.getColumnIndex("_id"));

							boolean defaultPhone = cursor.getInt(column) == 1;
							String phone_type = "";
							String phone_text = new String();

							switch (type) {
							case 1:
								phone_type = appContext.getString(R.string.contact_type_home);
								break;
							case 2:
								phone_type = appContext.getString(R.string.contact_type_mobile);
								break;
							case 3:
								phone_type = appContext.getString(R.string.contact_type_work);
								break;
							default:
								phone_type = appContext.getString(R.string.contact_type_other);
							}
							phone_text = new String();

							if (defaultPhone)
								phone_text = phone_text + appContext.getResources()
										.getString(R.string.default_number_describe);
							phone_text = phone_text + phone_type;
							phone_text = phone_text + dataNumber;

							contactMap.put("phone_id", Long.valueOf(phoneid));
							contactMap.put("username", cursor.getString(cursor.getColumnIndex("display_name")));

							contactMap.put("userphoto",
									Long.valueOf(cursor.getLong(cursor.getColumnIndex("photo_id"))));
							contactMap.put("userid", Long.toString(cursor.getLong(cursor.getColumnIndex("contact_id"))));

							contactMap.remove("shownum");
							contactMap.remove("usernum");
							contactMap.put("shownum", phone_text);
							contactMap.put("usernum", dataNumber);
							contactMap.put("islocal", Boolean.valueOf(true));
							contactMap.put("status", Integer.valueOf(1));

							contactMap.put("isselected", "false");
							contactMap.put("stale", Boolean.valueOf(true));
							// The check uses the number as stored in the contacts provider, not
							// the friend-map key, so one number in two formats can produce two
							// entries.
							if (!containsNumber(dataNumber)) {
								registeredList.add(contactMap);
							}
						}
					} finally {
						cursor.close();
					}
				}
				// The assistant entry is added before sorting, so sortByName decides its final
				// position.
				addDefaultRegistered();
				ContactManager.sortByName(registeredList);
				return true;
			}
		}
		return false;

	}

	/**
	 * Opens the local database for writing and replaces any handle already held. It returns false
	 * only when getWritableDatabase yields null.
	 */
	public boolean openDatabase() {

		database = new DatabaseHelper(appContext,
				DatabaseHelper.resolveName("ect_message"))
				.getWritableDatabase();
		if (database == null) {
			return false;
		}
		return true;
	}

	/**
	 * Reads every contact row into the three flag lists. Contact columns are 0 _id, 1 type, 2
	 * photo_id, 3 name and 4 status; phone columns are 2 type and 3 text. The database is opened
	 * when it is not open yet.
	 */
	public void loadContactTable() {
		// Opens the database if needed, empties the three flag lists, then makes one map per
		// contact row. For each contact, two further queries fetch its phone count and its phones.
		if (database == null) {
			openDatabase();
		}
		if (flaggedOneList != null)
			flaggedOneList.clear();
		if (flaggedTwoList != null)
			flaggedTwoList.clear();
		if (flaggedFourList != null)
			flaggedFourList.clear();

		Cursor phones_c = null;

		int contact_id = 0;
		int contact_type = -1;

		int photo_id = 0;
		String contact_name = "", contact_showtext = "";
		int contact_phonecount = 0;
		int contact_status = 0;

		String sql = String.format("select * from contact");

		Cursor company_c = database.rawQuery(sql, null);

		while (company_c.moveToNext()) {
			contact_id = company_c.getInt(0);
			contact_type = company_c.getInt(1);
			photo_id = company_c.getInt(2);
			contact_name = company_c.getString(3);
			contact_status = company_c.getInt(4);

			// The text starts with the name and a newline, then gets the first phone's type label
			// and number. For example, name A with phone type 2 and text 123 gives A, a newline,
			// the mobile label, then 123. It is reset after each contact.
			contact_showtext = contact_showtext + contact_name + "\n";

			String contact_phone = String.format("select * from phone where contact_id = %d",
					new Object[] { Integer.valueOf(contact_id) });

			String phone_count = String.format("select count(*) from phone where contact_id = %d",
					new Object[] { Integer.valueOf(contact_id) });
			Cursor phone_count_c = database.rawQuery(phone_count, null);
			phone_count_c.moveToFirst();
			contact_phonecount = phone_count_c.getInt(0);
			phone_count_c.close();
			phones_c = database.rawQuery(contact_phone, null);

			Map<String, Object> contactItem = new HashMap();
			String show_text = "";

			// Only the first phone row is shown. A contact with no phones gets the fixed text
			// "none phone" and no phone_text key.
			if (phones_c.moveToNext()) {
				String phone_text = phones_c.getString(3);
				String group_phonetype = "";
				int phone_type = 1;
				phone_type = phones_c.getInt(2);
				switch (phone_type) {
				case 1:
					group_phonetype = appContext.getString(R.string.contact_type_home);
					break;
				case 2:
					group_phonetype = appContext.getString(R.string.contact_type_mobile);
					break;
				case 3:
					group_phonetype = appContext.getString(R.string.contact_type_work);
					break;
				default:
					group_phonetype = appContext.getString(R.string.contact_type_other);
				}
				contact_showtext = contact_showtext + group_phonetype;
				contact_showtext = contact_showtext + phone_text;

				show_text = contact_showtext;

				contactItem.put("phone_text", phone_text);
			} else {
				show_text = "none phone";
			}
			contact_showtext = "";
			phones_c.close();

			contactItem.put("_id", Integer.valueOf(contact_id));
			contactItem.put("contact_type", Integer.valueOf(contact_type));
			contactItem.put("photo_id", Integer.valueOf(photo_id));
			contactItem.put("contact_name", contact_name);
			contactItem.put("contact_status", Integer.valueOf(contact_status));
			contactItem.put("contact_showtext", show_text);
			contactItem.put("contact_phonecount", Integer.valueOf(contact_phonecount));

			// Each set bit adds the same map to its list. For example, contact_type 5 lands in
			// flaggedOneList and flaggedFourList.
			if ((contact_type & 0x1) == 1) {
				flaggedOneList.add(contactItem);
			}

			if ((contact_type & 0x2) == 2) {
				flaggedTwoList.add(contactItem);
			}

			if ((contact_type & 0x4) == 4) {
				flaggedFourList.add(contactItem);
			}
		}

		company_c.close();
	}
}

/*
 * Serves the contacts authority from an in-memory SQLite database built in onCreate. Three tables,
 * groups, raw_contacts and data_rows, hold the rows, and views shape them into the columns the
 * contract's URIs return: data adds the contact and name columns, phones narrows data to phone
 * rows, and phone_lookup and contacts project it further. table maps a URI path to one of these,
 * query adjusts the selection for filter, lookup and single-contact paths, and writable routes
 * writes to the underlying tables only. install registers the provider with Robolectric, and
 * addContact seeds a contact with a name and a mobile number.
 */
package ect.emessager.main;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.List;

import org.robolectric.Robolectric;

/**
 * Test fixture: the phone's contacts provider (authority com.android.contacts), which Robolectric
 * does not have. It keeps groups, raw contacts and data rows in an in-memory database; phones are
 * the data rows of the phone type, named by the name row of the same raw contact; a raw contact
 * is its own contact.
 */
public class ContactsProviderFixture extends ContentProvider {
	/**
	 * Null until onCreate runs; install triggers onCreate through create, so every other method
	 * relies on install having been called.
	 */
	private SQLiteDatabase db;

	public static ContactsProviderFixture install() {
		ProviderInfo info = new ProviderInfo();
		info.authority = ContactsContract.AUTHORITY;
		return Robolectric.buildContentProvider(ContactsProviderFixture.class).create(info).get();
	}

	@Override
	public boolean onCreate() {
		// create(null) gives a database that lives only in memory and is lost with the provider.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, title TEXT, account_name TEXT, account_type TEXT,"
				+ " group_visible INTEGER, deleted INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, account_name TEXT, account_type TEXT, deleted INTEGER DEFAULT 0)");
		StringBuilder columns = new StringBuilder();
		// data1 to data15 are all TEXT, so a number keeps its leading + and any formatting exactly
		// as written.
		for (int i = 1; i <= 15; i++) {
			columns.append(", data").append(i).append(" TEXT");
		}
		db.execSQL("CREATE TABLE data_rows (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT" + columns + ")");
		// The name is the data1 of the raw contact's structured-name row; with no name row it is
		// NULL, and with several it is whichever row SQLite returns first.
		String name = "(SELECT n.data1 FROM data_rows n WHERE n.raw_contact_id = d.raw_contact_id AND n.mimetype = '"
				+ ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "')";
		// contact_id and lookup are both the raw contact id, and constants fill the columns the
		// app reads but the fixture never varies, such as starred and has_phone_number.
		db.execSQL("CREATE VIEW data AS SELECT d.*, d.raw_contact_id AS contact_id, d.data1 AS number, d.data2 AS type,"
				+ " d.data3 AS label, " + name + " AS display_name, " + name + " AS sort_key, 0 AS photo_id,"
				+ " 0 AS starred, 0 AS is_primary, 0 AS is_super_primary, d.raw_contact_id AS lookup, 1 AS in_visible_group,"
				+ " 0 AS contact_presence, NULL AS contact_status,"
				+ " 1 AS has_phone_number, 0 AS times_contacted, 0 AS last_time_contacted FROM data_rows d");
		db.execSQL("CREATE VIEW raw_contacts_view AS SELECT *, _id AS contact_id FROM raw_contacts");
		db.execSQL("CREATE VIEW phones AS SELECT * FROM data WHERE mimetype = '"
				+ ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'");
		// phone_lookup exposes the contact id as _id, the shape of a PhoneLookup row.
		db.execSQL("CREATE VIEW phone_lookup AS SELECT contact_id AS _id, display_name, label, lookup, number FROM phones");
		// GROUP BY collapses a contact's data rows into one row per raw contact, so a contact with
		// no data row does not appear at all.
		db.execSQL("CREATE VIEW contacts AS SELECT raw_contact_id AS _id, display_name, photo_id, starred, lookup,"
				+ " in_visible_group, has_phone_number, times_contacted, last_time_contacted FROM data"
				+ " GROUP BY raw_contact_id");
		return true;
	}

	/** Adds a contact with a name and one mobile number; returns its id. */
	public long addContact(String name, String number) {
		ContentValues raw = new ContentValues();
		raw.put("account_type", "local");
		// Only account_type is set; the returned row id is both the raw contact id and, through
		// the views, the contact id.
		long id = db.insert("raw_contacts", null, raw);
		addData(id, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, name, null);
		// Type 2 is the mobile type of the Phone data kind.
		addData(id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, number, "2");
		return id;
	}

	private void addData(long rawId, String mimetype, String data1, String data2) {
		ContentValues values = new ContentValues();
		values.put("raw_contact_id", rawId);
		values.put("mimetype", mimetype);
		values.put("data1", data1);
		values.put("data2", data2);
		db.insert("data_rows", null, values);
	}

	/**
	 * Gives a view or table name, or null for any other path: data/phones... gives phones,
	 * phone_lookup/NUMBER gives phone_lookup, and groups, raw_contacts, data or contacts give
	 * themselves. For example data/phones/filter/ann gives phones, while phone_lookup with no
	 * number gives null.
	 */
	private String table(Uri uri) {
		List<String> path = uri.getPathSegments();
		if (path.isEmpty()) {
			return null;
		}
		if (path.get(0).equals("data") && path.size() > 1 && path.get(1).equals("phones")) {
			return "phones";
		}
		if (path.get(0).equals("phone_lookup") && path.size() == 2) {
			return "phone_lookup";
		}
		return java.util.Arrays.asList("groups", "raw_contacts", "data", "contacts").contains(path.get(0)) ? path.get(0) : null;
	}

	/** Where rows are written: data rows behind the data view; the other views take no writes. */
	private String writable(Uri uri) {
		String table = table(uri);
		// Writes through data or phones land in data_rows; contacts and phone_lookup give null, so
		// insert returns null and update and delete return 0.
		return "data".equals(table) || "phones".equals(table) ? "data_rows"
				: "groups".equals(table) || "raw_contacts".equals(table) ? table : null;
	}

	/** A row's own uri (.../ID) selects that row. */
	private static String byId(Uri uri, String selection) {
		// For contacts/7 the result is "_id = 7", or "(x) AND _id = 7" with a selection x; a last
		// segment that is not all digits leaves the selection unchanged.
		String last = uri.getLastPathSegment();
		if (last == null || !last.matches("[0-9]+")) {
			return selection;
		}
		return (selection == null ? "" : "(" + selection + ") AND ") + "_id = " + last;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		String table = table(uri);
		List<String> path = uri.getPathSegments();
		if (table == null) {
			// Unknown paths answer an empty cursor with the requested columns, or just _id, rather
			// than null.
			return new MatrixCursor(projection == null ? new String[] { "_id" } : projection);
		}
		if (table.equals("phones") && path.size() > 3 && path.get(2).equals("filter")) {
			// The filter text is matched as a substring of the number or the display name; quotes
			// are removed because the text is pasted into an SQL literal.
			String like = "'%" + path.get(3).replace("'", "") + "%'";
			selection = (selection == null ? "" : "(" + selection + ") AND ") + "(number LIKE " + like + " OR display_name LIKE " + like + ")";
		} else if (table.equals("raw_contacts")) {
			// raw_contacts queries read the view that adds contact_id.
			table = "raw_contacts_view";
		} else if (table.equals("phone_lookup")) {
			// PhoneLookup.CONTENT_FILTER_URI/NUMBER: the contacts with that number
			selection = "number = '" + path.get(1).replace("'", "") + "'";
		} else if (table.equals("contacts") && path.size() == 2) {
			// a contact's own uri (contacts/ID)
			selection = byId(uri, selection);
		} else if (table.equals("contacts") && path.size() > 2) {
			// contacts/ID/photo and the like: no contact here has a photo
			return new MatrixCursor(projection == null ? new String[] { "_id" } : projection);
		}
		// The query runs on the view or table chosen above, with the caller's arguments and sort
		// order passed through.
		return db.query(table, projection, selection, args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = writable(uri);
		// The returned URI is the request URI with the new row id appended.
		return table == null ? null : ContentUris.withAppendedId(uri, db.insert(table, null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		String table = writable(uri);
		// A row URI narrows the update to that _id through byId.
		return table == null ? 0 : db.update(table, values, byId(uri, selection), args);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		// Only contacts/ID is deleted here; other contacts paths fall through to writable, which
		// gives 0.
		if ("contacts".equals(table(uri)) && uri.getLastPathSegment().matches("[0-9]+")) {
			// A contact is its raw contact: its data rows go with it.
			db.delete("data_rows", "raw_contact_id = ?", new String[] { uri.getLastPathSegment() });
			// The data rows go first, and the count returned covers only the raw contact rows, 1
			// for an existing id.
			return db.delete("raw_contacts", "_id = ?", new String[] { uri.getLastPathSegment() });
		}
		String table = writable(uri);
		return table == null ? 0 : db.delete(table, byId(uri, selection), args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}

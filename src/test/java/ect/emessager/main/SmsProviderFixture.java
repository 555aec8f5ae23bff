package ect.emessager.main;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test fixture: the phone's SMS/MMS provider (authorities sms, mms and mms-sms), which Robolectric
 * does not have. It keeps messages, threads and canonical addresses in an in-memory database,
 * and keeps each thread's date, count, snippet and read state in step with its messages.
 */
public class SmsProviderFixture extends ContentProvider {
	private static final String[] BOXES = { "", "inbox", "sent", "draft", "outbox", "failed", "queued" };
	static SmsProviderFixture current;
	private SQLiteDatabase db;

	public static SmsProviderFixture install() {
		ProviderInfo info = new ProviderInfo();
		info.authority = "sms;mms;mms-sms";
		return Robolectric.buildContentProvider(SmsProviderFixture.class).create(info).get();
	}

	@Override
	public boolean onCreate() {
		current = this;
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, person INTEGER,"
				+ " date INTEGER, date_sent INTEGER DEFAULT 0, protocol INTEGER, read INTEGER DEFAULT 0, status INTEGER DEFAULT -1,"
				+ " type INTEGER, reply_path_present INTEGER, subject TEXT, body TEXT, service_center TEXT,"
				+ " locked INTEGER DEFAULT 0, error_code INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, sub_id INTEGER DEFAULT -1)");
		db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY, date INTEGER DEFAULT 0, message_count INTEGER DEFAULT 0,"
				+ " recipient_ids TEXT, snippet TEXT, snippet_cs INTEGER DEFAULT 0, read INTEGER DEFAULT 1,"
				+ " error INTEGER DEFAULT 0, has_attachment INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY, address TEXT)");
		db.execSQL("CREATE TABLE pdu (_id INTEGER PRIMARY KEY, thread_id INTEGER, sub TEXT, sub_cs INTEGER, date INTEGER,"
				+ " read INTEGER, m_type INTEGER, msg_box INTEGER, d_rpt INTEGER, rr INTEGER, locked INTEGER, seen INTEGER,"
				+ " ct_l TEXT, st INTEGER)");
		return true;
	}

	/** Three threads: one unread received message, a conversation, and a sent message. */
	public SmsProviderFixture giveThreads() {
		long now = System.currentTimeMillis();
		receive("+8613800000001", "Are we still meeting at six?", now - 60000L, false);
		receive("+8613800000002", "The parcel has arrived.", now - 3600000L, true);
		send("+8613800000002", "Thanks, I will pick it up tonight.", now - 3000000L);
		send("+8613800000003", "Happy birthday!", now - 86400000L);
		return this;
	}

	public Uri receive(String address, String body, long date, boolean read) {
		return store("inbox", address, body, date, read);
	}

	public Uri send(String address, String body, long date) {
		return store("sent", address, body, date, true);
	}

	private Uri store(String box, String address, String body, long date, boolean read) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("body", body);
		values.put("date", date);
		values.put("read", read ? 1 : 0);
		return RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/" + box), values);
	}

	public long threadIdFor(String address) {
		long addressId = addressId(address);
		Cursor c = db.rawQuery("SELECT _id FROM threads WHERE recipient_ids = ?", new String[] { String.valueOf(addressId) });
		try {
			if (c.moveToFirst()) {
				return c.getLong(0);
			}
		} finally {
			c.close();
		}
		ContentValues thread = new ContentValues();
		thread.put("recipient_ids", String.valueOf(addressId));
		thread.put("date", System.currentTimeMillis());
		return db.insert("threads", null, thread);
	}

	private long addressId(String address) {
		Cursor c = db.rawQuery("SELECT _id FROM canonical_addresses WHERE address = ?", new String[] { address });
		try {
			if (c.moveToFirst()) {
				return c.getLong(0);
			}
		} finally {
			c.close();
		}
		ContentValues values = new ContentValues();
		values.put("address", address);
		return db.insert("canonical_addresses", null, values);
	}

	private void updateThreads() {
		db.execSQL("UPDATE threads SET message_count = (SELECT COUNT(*) FROM sms WHERE thread_id = threads._id),"
				+ " date = COALESCE((SELECT MAX(date) FROM sms WHERE thread_id = threads._id), date),"
				+ " snippet = (SELECT body FROM sms WHERE thread_id = threads._id ORDER BY date DESC LIMIT 1),"
				+ " read = (SELECT COUNT(*) FROM sms WHERE thread_id = threads._id AND read = 0) = 0");
		getContext().getContentResolver().notifyChange(Uri.parse("content://mms-sms/"), null);
		getContext().getContentResolver().notifyChange(Uri.parse("content://sms/"), null);
	}

	private String smsWhere(Uri uri, String selection) {
		List<String> path = uri.getPathSegments();
		String where = selection == null ? "1" : "(" + selection + ")";
		if (path.size() > 0 && path.get(path.size() - 1).matches("\\d+")) {
			where += " AND _id = " + Long.parseLong(path.get(path.size() - 1));
		} else if (path.size() > 0) {
			int box = java.util.Arrays.asList(BOXES).indexOf(path.get(0));
			where += box > 0 ? " AND type = " + box : " AND 0";
		}
		return where;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		String authority = uri.getAuthority();
		List<String> path = uri.getPathSegments();
		if ("sms".equals(authority)) {
			return db.query("sms", projection, smsWhere(uri, selection), args, null, null, sortOrder);
		}
		if ("mms".equals(authority)) {
			return path.isEmpty() ? db.query("pdu", projection, selection, args, null, null, sortOrder) : new MatrixCursor(new String[] { "_id" });
		}
		String first = path.isEmpty() ? "" : path.get(0);
		if (first.equals("conversations") && path.size() == 1) {
			return db.query("threads", projection, selection, args, null, null, sortOrder);
		}
		if (first.equals("threadID")) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id" });
			cursor.addRow(new Object[] { threadIdFor(uri.getQueryParameter("recipient")) });
			return cursor;
		}
		if (first.equals("canonical-address") && path.size() == 2) {
			return db.rawQuery("SELECT address FROM canonical_addresses WHERE _id = ?", new String[] { path.get(1) });
		}
		if (first.equals("canonical-addresses")) {
			return db.query("canonical_addresses", projection, selection, args, null, null, sortOrder);
		}
		if (first.equals("search")) {
			return db.rawQuery("SELECT _id, thread_id, address, body, date FROM sms WHERE body LIKE ?",
					new String[] { "%" + uri.getQueryParameter("pattern") + "%" });
		}
		if (first.equals("searchSuggest")) {
			return db.rawQuery("SELECT _id, body AS suggest_text_1 FROM sms WHERE body LIKE ?",
					new String[] { "%" + uri.getQueryParameter("pattern") + "%" });
		}
		return new MatrixCursor(projection == null ? new String[] { "_id" } : projection);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (!"sms".equals(uri.getAuthority())) {
			return null;
		}
		ContentValues row = new ContentValues(values);
		List<String> path = uri.getPathSegments();
		int box = path.isEmpty() ? 0 : java.util.Arrays.asList(BOXES).indexOf(path.get(0));
		if (box > 0) {
			row.put("type", box);
		}
		if (!row.containsKey("thread_id") || row.getAsLong("thread_id") <= 0) {
			row.put("thread_id", threadIdFor(row.getAsString("address")));
		}
		if (!row.containsKey("date")) {
			row.put("date", System.currentTimeMillis());
		}
		long id = db.insert("sms", null, row);
		updateThreads();
		return ContentUris.withAppendedId(Uri.parse("content://sms"), id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		if (!"sms".equals(uri.getAuthority())) {
			return 0;
		}
		ContentValues row = new ContentValues(values);
		List<String> path = uri.getPathSegments();
		int box = path.isEmpty() ? 0 : java.util.Arrays.asList(BOXES).indexOf(path.get(0));
		if (box > 0 && !row.containsKey("type")) {
			row.put("type", box);
		}
		int count = db.update("sms", row, path.size() == 1 && box > 0 ? selection : smsWhere(uri, selection), args);
		updateThreads();
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		int count;
		List<String> path = uri.getPathSegments();
		if ("sms".equals(uri.getAuthority())) {
			count = db.delete("sms", smsWhere(uri, selection), args);
		} else if ("mms-sms".equals(uri.getAuthority()) && path.size() == 2 && path.get(0).equals("conversations")) {
			count = db.delete("sms", "thread_id = ?", new String[] { path.get(1) });
			db.delete("threads", "_id = ?", new String[] { path.get(1) });
		} else if ("mms-sms".equals(uri.getAuthority()) && path.size() == 1 && path.get(0).equals("conversations")) {
			count = db.delete("sms", selection, args);
			db.delete("threads", "_id NOT IN (SELECT thread_id FROM sms)", null);
		} else {
			return 0;
		}
		updateThreads();
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}

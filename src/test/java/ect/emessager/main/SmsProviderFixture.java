/*
 * Plays the phone's SMS, MMS and conversation provider and its APN table for Robolectric, keeping
 * every table in one in-memory SQLite database made in onCreate. install registers the provider
 * for its four authorities, and onCreate stores the instance in current, so helpers such as
 * giveThreads and giveMmsApn act on the instance the resolver uses. SMS rows inserted through the
 * resolver get a box type, a thread and a date. Each message change ends in updateThreads, which
 * recomputes every thread's count, date, snippet and read flag and notifies observers. MMS URIs
 * are mapped onto the pdu, part and addr tables by mmsWhere, and a part's data goes to a cache
 * file whose streams the shadow resolver hands out.
 */
package ect.emessager.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.google.android.mms.util.PduCache;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Test fixture: the phone's SMS/MMS provider (authorities sms, mms and mms-sms), which Robolectric
 * does not have. It keeps messages, threads and canonical addresses in an in-memory database,
 * and keeps each thread's date, count, snippet and read state in step with its messages. It also
 * holds the phone's APNs (Telephony.Carriers, authority telephony: carriers and carriers/current).
 */
public class SmsProviderFixture extends ContentProvider {
	/**
	 * The index in this array is the SMS type column: inbox 1, sent 2, draft 3, outbox 4, failed
	 * 5, queued 6. Slot 0 is empty, so a lookup giving 0 or -1 counts as no box in the callers,
	 * which all test box > 0.
	 */
	private static final String[] BOXES = { "", "inbox", "sent", "draft", "outbox", "failed", "queued" };
	/**
	 * Set by onCreate to the newest instance; each install replaces it.
	 */
	static SmsProviderFixture current;
	/**
	 * Made in onCreate; its rows live only as long as this instance.
	 */
	private SQLiteDatabase db;

	public static SmsProviderFixture install() {
		ProviderInfo info = new ProviderInfo();
		// The semicolon-separated list registers this one provider for all four authorities that
		// query, insert, update and delete dispatch on.
		info.authority = "sms;mms;mms-sms;telephony";
		// The messages PduPersister keeps in memory were those of the provider of the test before.
		PduCache.getInstance().purgeAll();
		// create runs onCreate, so the returned instance already has its empty tables and is
		// current.
		return Robolectric.buildContentProvider(SmsProviderFixture.class).create(info).get();
	}

	@Override
	public boolean onCreate() {
		current = this;
		// A null path gives an in-memory database, so every install starts with no messages,
		// threads or APNs.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, person INTEGER,"
				+ " date INTEGER, date_sent INTEGER DEFAULT 0, protocol INTEGER, read INTEGER DEFAULT 0, status INTEGER DEFAULT -1,"
				+ " type INTEGER, reply_path_present INTEGER, subject TEXT, body TEXT, service_center TEXT,"
				+ " locked INTEGER DEFAULT 0, error_code INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, sub_id INTEGER DEFAULT -1)");
		// read defaults to 1 and is rewritten by updateThreads from the thread's messages;
		// recipient_ids holds a single canonical address id as text, written by threadIdFor.
		db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY, date INTEGER DEFAULT 0, message_count INTEGER DEFAULT 0,"
				+ " recipient_ids TEXT, snippet TEXT, snippet_cs INTEGER DEFAULT 0, read INTEGER DEFAULT 1,"
				+ " error INTEGER DEFAULT 0, has_attachment INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY, address TEXT)");
		db.execSQL("CREATE TABLE pdu (_id INTEGER PRIMARY KEY, thread_id INTEGER, sub TEXT, sub_cs INTEGER, date INTEGER,"
				+ " read INTEGER DEFAULT 0, m_type INTEGER, msg_box INTEGER, d_rpt INTEGER, rr INTEGER, locked INTEGER DEFAULT 0,"
				+ " seen INTEGER DEFAULT 0, ct_l TEXT, st INTEGER, retr_txt TEXT, retr_txt_cs INTEGER, ct_t TEXT, m_cls TEXT,"
				+ " m_id TEXT, resp_txt TEXT, tr_id TEXT, ct_cls INTEGER, v INTEGER, pri INTEGER, read_status INTEGER,"
				+ " rpt_a INTEGER, retr_st INTEGER, resp_st INTEGER, d_tm INTEGER, exp INTEGER, m_size INTEGER,"
				+ " date_sent INTEGER DEFAULT 0, text_only INTEGER DEFAULT 0, sub_id INTEGER DEFAULT -1, creator TEXT)");
		db.execSQL("CREATE TABLE part (_id INTEGER PRIMARY KEY, mid INTEGER, seq INTEGER DEFAULT 0, ct TEXT, name TEXT,"
				+ " chset INTEGER, cd TEXT, fn TEXT, cid TEXT, cl TEXT, ctt_s INTEGER, ctt_t TEXT, _data TEXT, text TEXT)");
		db.execSQL("CREATE TABLE addr (_id INTEGER PRIMARY KEY, msg_id INTEGER, contact_id INTEGER, address TEXT,"
				+ " type INTEGER, charset INTEGER)");
		db.execSQL("CREATE TABLE carriers (_id INTEGER PRIMARY KEY, name TEXT, numeric TEXT, apn TEXT, type TEXT,"
				+ " mmsc TEXT, mmsproxy TEXT, mmsport TEXT, current INTEGER)");
		return true;
	}

	/** The current MMS APN of the SIM's operator, its MMSC at mmsc (no MMS proxy). */
	public SmsProviderFixture giveMmsApn(String mmsc) {
		ContentValues apn = new ContentValues();
		apn.put("name", "MMS");
		apn.put("numeric", "46000");
		apn.put("apn", "mms");
		apn.put("type", "mms");
		apn.put("mmsc", mmsc);
		apn.put("current", 1);
		db.insert("carriers", null, apn);
		return this;
	}

	/** Three threads: one unread received message, a conversation, and a sent message. */
	public SmsProviderFixture giveThreads() {
		// Worked from now: the first address gets one unread inbox message a minute old. The
		// second gets an inbox message an hour old and a reply fifty minutes old, so its thread
		// counts 2, is read and shows the reply as snippet. The third gets one sent message a day
		// old.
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
		// Goes through the content resolver rather than db, so insert sets the type from the box
		// path, assigns the thread and refreshes the thread summaries as for any caller.
		return RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/" + box), values);
	}

	public long threadIdFor(String address) {
		// Looks up, or creates, the thread whose recipient_ids is exactly this address's id, so
		// repeated calls for one address give one thread. A new thread gets the current time as
		// date until updateThreads replaces it with its newest message's date.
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

	/**
	 * Returns the id of the canonical_addresses row holding exactly this string, inserting one on
	 * first use; numbers written differently get different ids.
	 */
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
		// Every thread is recomputed from the sms table alone. message_count counts its rows, and
		// date becomes the newest message date or keeps the old one when the thread has none
		// (COALESCE). snippet is the newest body, or null. read is 1 only when no row has read =
		// 0. Example: one read and one unread message give count 2 and read 0.
		db.execSQL("UPDATE threads SET message_count = (SELECT COUNT(*) FROM sms WHERE thread_id = threads._id),"
				+ " date = COALESCE((SELECT MAX(date) FROM sms WHERE thread_id = threads._id), date),"
				+ " snippet = (SELECT body FROM sms WHERE thread_id = threads._id ORDER BY date DESC LIMIT 1),"
				+ " read = (SELECT COUNT(*) FROM sms WHERE thread_id = threads._id AND read = 0) = 0");
		// Observers of the conversation list and of SMS are told after each change, whichever
		// table changed.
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
		// Dispatches on authority; anything not sms, mms or telephony is read as an mms-sms path
		// by its first segment.
		String authority = uri.getAuthority();
		List<String> path = uri.getPathSegments();
		if ("sms".equals(authority)) {
			return db.query("sms", projection, smsWhere(uri, selection), args, null, null, sortOrder);
		}
		if ("mms".equals(authority)) {
			String[] where = mmsWhere(path, selection, args);
			// mmsWhere returns null for paths it does not map, which gives an empty one-column
			// cursor; otherwise where[0] is the table, where[1] the clause and the rest the
			// arguments.
			return where == null ? new MatrixCursor(new String[] { "_id" })
					: db.query(where[0], projection, where[1], tail(where), null, null, sortOrder);
		}
		String first = path.isEmpty() ? "" : path.get(0);
		if ("telephony".equals(authority)) {
			// carriers alone honours the caller's selection. Any two-segment path ending in
			// current returns only rows with current = 1 and ignores selection and args. Other
			// telephony paths give an empty cursor with the requested columns.
			return path.size() == 1 && first.equals("carriers") ? db.query("carriers", projection, selection, args, null, null, sortOrder)
					: path.size() == 2 && path.get(1).equals("current") ? db.query("carriers", projection, "current = 1", null, null, null, sortOrder)
					: new MatrixCursor(projection == null ? new String[] { "_id" } : projection);
		}
		if (first.equals("conversations") && path.size() == 1) {
			return db.query("threads", projection, selection, args, null, null, sortOrder);
		}
		if (first.equals("threadID")) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id" });
			// The thread, and its canonical address, is created when it does not exist, so this
			// query can write rows.
			cursor.addRow(new Object[] { threadIdFor(uri.getQueryParameter("recipient")) });
			return cursor;
		}
		if (first.equals("canonical-address") && path.size() == 2) {
			// Returns only the address column for one canonical address id.
			return db.rawQuery("SELECT address FROM canonical_addresses WHERE _id = ?", new String[] { path.get(1) });
		}
		if (first.equals("canonical-addresses")) {
			return db.query("canonical_addresses", projection, selection, args, null, null, sortOrder);
		}
		if (first.equals("search")) {
			// Matches the pattern anywhere in the body with LIKE; since the pattern is only
			// wrapped in %, any % or _ inside it acts as a wildcard.
			return db.rawQuery("SELECT _id, thread_id, address, body, date FROM sms WHERE body LIKE ?",
					new String[] { "%" + uri.getQueryParameter("pattern") + "%" });
		}
		if (first.equals("searchSuggest")) {
			// Renames body to suggest_text_1, the column name search suggestions read.
			return db.rawQuery("SELECT _id, body AS suggest_text_1 FROM sms WHERE body LIKE ?",
					new String[] { "%" + uri.getQueryParameter("pattern") + "%" });
		}
		// Unknown paths answer with an empty cursor rather than null, carrying the requested
		// columns or just _id.
		return new MatrixCursor(projection == null ? new String[] { "_id" } : projection);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if ("mms".equals(uri.getAuthority())) {
			return insertMms(uri.getPathSegments(), values);
		}
		if (!"sms".equals(uri.getAuthority())) {
			return null;
		}
		// Works on a copy, so the caller's values are left as passed.
		ContentValues row = new ContentValues(values);
		List<String> path = uri.getPathSegments();
		int box = path.isEmpty() ? 0 : java.util.Arrays.asList(BOXES).indexOf(path.get(0));
		if (box > 0) {
			row.put("type", box);
		}
		// A missing or non-positive thread_id is replaced by the thread for the address, creating
		// the thread and canonical address as needed.
		if (!row.containsKey("thread_id") || row.getAsLong("thread_id") <= 0) {
			row.put("thread_id", threadIdFor(row.getAsString("address")));
		}
		if (!row.containsKey("date")) {
			row.put("date", System.currentTimeMillis());
		}
		long id = db.insert("sms", null, row);
		updateThreads();
		// The returned URI carries only the new row id, not the box.
		return ContentUris.withAppendedId(Uri.parse("content://sms"), id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		if ("mms".equals(uri.getAuthority())) {
			String[] where = mmsWhere(uri.getPathSegments(), selection, args);
			// known drops value keys the MMS table lacks, so the update names only existing
			// columns; threads are refreshed only when a row changed.
			int count = where == null ? 0 : db.update(where[0], known(where[0], values), where[1], tail(where));
			if (count > 0) {
				updateThreads();
			}
			return count;
		}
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
		// Runs even when no row matched, so observers are notified after every SMS update.
		updateThreads();
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		int count;
		List<String> path = uri.getPathSegments();
		if ("sms".equals(uri.getAuthority())) {
			count = db.delete("sms", smsWhere(uri, selection), args);
		} else if ("mms".equals(uri.getAuthority())) {
			String[] where = mmsWhere(path, selection, args);
			count = where == null ? 0 : db.delete(where[0], where[1], tail(where));
			// Unlike the other branches, an MMS delete that removes nothing returns before
			// updateThreads and sends no notification.
			if (count == 0) {
				return 0;
			}
		} else if ("mms-sms".equals(uri.getAuthority()) && path.size() == 2 && path.get(0).equals("conversations")) {
			count = db.delete("sms", "thread_id = ?", new String[] { path.get(1) });
			db.delete("threads", "_id = ?", new String[] { path.get(1) });
		} else if ("mms-sms".equals(uri.getAuthority()) && path.size() == 1 && path.get(0).equals("conversations")) {
			// Without an id, the selection applies to SMS rows, and then every thread left without
			// a message is dropped.
			count = db.delete("sms", selection, args);
			db.delete("threads", "_id NOT IN (SELECT thread_id FROM sms)", null);
		} else {
			// Other authorities and paths delete nothing.
			return 0;
		}
		updateThreads();
		return count;
	}

	/**
	 * Indexes are the msg_box values: inbox 1, sent 2, drafts 3, outbox 4. Slot 0 and unknown
	 * names leave the box unfiltered.
	 */
	private static final String[] MMS_BOXES = { "", "inbox", "sent", "drafts", "outbox" };

	/**
	 * The MMS tables PduPersister uses: content://mms[/box][/id] (pdu), /id/part and /part/id
	 * (part), /id/addr and /addr (addr). Returns the table, the where clause and its arguments, or
	 * null for other paths.
	 */
	private static String[] mmsWhere(List<String> path, String selection, String[] args) {
		// The list is built as [table, clause, args...]. The caller's args come first, and each
		// clause added later appends its argument after them, so placeholders and arguments stay
		// in the same order.
		java.util.ArrayList<String> where = new java.util.ArrayList<String>();
		where.add(null);
		where.add(selection == null ? "1" : "(" + selection + ")");
		if (args != null) {
			where.addAll(java.util.Arrays.asList(args));
		}
		String first = path.isEmpty() ? "" : path.get(0);
		String last = path.isEmpty() ? "" : path.get(path.size() - 1);
		int box = java.util.Arrays.asList(MMS_BOXES).indexOf(first);
		// Examples: mms/12/part gives part with mid = 12, and mms/12/addr gives addr with msg_id =
		// 12.
		if (path.size() == 2 && first.matches("\\d+") && (last.equals("part") || last.equals("addr"))) {
			where.set(0, last);
			where.set(1, where.get(1) + (last.equals("part") ? " AND mid = ?" : " AND msg_id = ?"));
			where.add(first);
		} else if (path.size() <= 2 && (first.equals("part") || first.equals("addr"))) {
			where.set(0, first);
			// mms/part/7 gives part with _id = 7, and a non-numeric id throws
			// NumberFormatException; mms/part alone covers the whole table.
			if (path.size() == 2) {
				where.set(1, where.get(1) + " AND _id = ?");
				where.add(String.valueOf(Long.parseLong(last)));
			}
		} else if (path.size() <= 2 && (path.size() == 0 || box >= 0 || first.matches("\\d+")) && (path.size() < 2 || last.matches("\\d+"))) {
			where.set(0, "pdu");
			// The pdu branch takes mms, mms/<box>, mms/<id> and mms/<box>/<id>. Examples:
			// mms/inbox gives msg_box = 1, mms/inbox/5 and mms/5 give _id = 5, and plain mms adds
			// nothing; mms/foo reaches no branch and gives null.
			if (last.matches("\\d+")) {
				where.set(1, where.get(1) + " AND _id = ?");
				where.add(last);
			} else if (box > 0) {
				where.set(1, where.get(1) + " AND msg_box = ?");
				where.add(String.valueOf(box));
			}
		} else {
			return null;
		}
		return where.toArray(new String[where.size()]);
	}

	/**
	 * Drops the table and the clause, leaving only the arguments; with none, the result is an
	 * empty array.
	 */
	private static String[] tail(String[] where) {
		return java.util.Arrays.copyOfRange(where, 2, where.length);
	}

	/** The values without the columns the table lacks (the phone's provider has more of them). */
	private ContentValues known(String table, ContentValues values) {
		ContentValues row = new ContentValues(values);
		// table_info yields one row per column, with the column name at index 1.
		Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		java.util.Set<String> columns = new java.util.HashSet<String>();
		while (c.moveToNext()) {
			columns.add(c.getString(1));
		}
		c.close();
		// Walks the caller's keys while removing from the copy, so the set being iterated is never
		// changed.
		for (String key : values.keySet()) {
			if (!columns.contains(key)) {
				row.remove(key);
			}
		}
		return row;
	}

	private Uri insertMms(List<String> path, ContentValues values) {
		String first = path.isEmpty() ? "" : path.get(0);
		ContentValues row = new ContentValues(values);
		Uri result;
		// Parts inserted at mms/<message id>/part get mid from the path, and their data file is
		// named after the new part id.
		if (path.size() == 2 && first.matches("\\d+") && path.get(1).equals("part")) {
			row.put("mid", Long.parseLong(first));
			long id = db.insert("part", null, known("part", row));
			result = Uri.parse("content://mms/part/" + id);
			keepData(result, new File(getContext().getCacheDir(), "mms-part-" + id));
		} else if (path.size() == 2 && first.matches("\\d+") && path.get(1).equals("addr")) {
			row.put("msg_id", Long.parseLong(first));
			// Addresses come back as mms/<message id>/addr/<row id>.
			result = Uri.parse("content://mms/" + first + "/addr/" + db.insert("addr", null, known("addr", row)));
		} else if (path.size() <= 1) {
			// mms or mms/<box> inserts a pdu row, taking msg_box from the box unless the values
			// hold one; any other single segment inserts with no box set.
			int box = java.util.Arrays.asList(MMS_BOXES).indexOf(first);
			if (box > 0 && !row.containsKey("msg_box")) {
				row.put("msg_box", box);
			}
			result = ContentUris.withAppendedId(Uri.parse("content://mms"), db.insert("pdu", null, known("pdu", row)));
		} else {
			// Deeper or unknown paths insert nothing and return null without touching threads.
			return null;
		}
		updateThreads();
		return result;
	}

	/**
	 * The data of a part (content://mms/part/id) is kept in a file of its own, as on a phone. The
	 * resolver hands out its streams: Robolectric's ParcelFileDescriptor, which openFile would
	 * need, cannot be made under this JVM.
	 */
	private void keepData(Uri part, final File file) {
		ContentValues data = new ContentValues(1);
		// The part row records its file path in _data.
		data.put("_data", file.getPath());
		db.update("part", data, "_id = ?", new String[] { part.getLastPathSegment() });
		ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
		// Each writer opens a new FileOutputStream, which truncates the file, so the last write
		// replaces the part's data.
		resolver.registerOutputStreamSupplier(part, () -> {
			try {
				return new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				throw new IllegalStateException(e);
			}
		});
		resolver.registerInputStreamSupplier(part, () -> {
			try {
				// A part read before anything was written yields an empty stream instead of
				// failing.
				return file.exists() ? new FileInputStream(file) : new ByteArrayInputStream(new byte[0]);
			} catch (FileNotFoundException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}
}

/*
 * Opens each app database through DatabaseHelper, or through the log, friend and locked-program
 * helpers, and writes rows with the column sets the app's stores use. It then reads them back with
 * the same selections, orderings and column positions, so a schema change that drops, renames or
 * moves a column fails here. The message stores are written through a handle named by
 * getDatabaseName(name), closed, and read through a new helper opened by the plain name, so the
 * test expects both names to reach the same rows. The counts of exactly one row assume every
 * database starts the test empty.
 */
package com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ect.emessager.main.db.FriendDatabaseHelper;
import ect.emessager.main.db.LockProgramDB;
import ect.emessager.main.db.MmsLogDatabaseHelper;

/**
 * Each app database opened by DatabaseHelper holds the tables the code queries. The callers of
 * the message and contact stores do not compile yet, so their inserts and queries are run here
 * on the helper with the SQL they use; the locked program list goes through LockProgramDB.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	/**
	 * The Robolectric application, passed to every helper; each database file is created under its
	 * data directory.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void messageDatabasesHoldSmsThreadsAndAddresses() {
		// Both message stores must carry the same sms, threads and canonical_addresses schema, so
		// the loop runs identical writes and checks on each.
		String[] names = { "ect-msg", "ect-secure-info" };
		for (String name : names) {
			// com.ixvafen.Conversation writes through getDatabaseName, other callers use the plain name.
			SQLiteDatabase db = new DatabaseHelper(context, DatabaseHelper.getDatabaseName(name)).getWritableDatabase();
			ContentValues address = new ContentValues();
			address.put("address", "+8613800000000");
			// The generated row id becomes the thread's recipient_ids text, which is how a thread
			// refers to its addresses; the last query checks that the same id comes back for the
			// address.
			long addressId = db.insert("canonical_addresses", "address", address);

			ContentValues thread = new ContentValues();
			// A fixed thread id lets the sms row and every later query name the thread as a
			// literal.
			thread.put("_id", 1000001L);
			thread.put("date", 5000L);
			thread.put("message_count", 1);
			thread.put("recipient_ids", String.valueOf(addressId));
			thread.put("snippet", "hello");
			thread.put("read", 0);
			thread.put("type", 0);
			thread.put("type2", 0);
			db.insert("threads", "recipient_ids", thread);

			ContentValues sms = new ContentValues();
			sms.put("read", 0);
			sms.put("seen", 0);
			sms.put("date", 5000L);
			sms.put("subject", "");
			sms.put("address", "+8613800000000");
			sms.put("body", "hello");
			sms.put("status", -1);
			sms.put("type", 1);
			sms.put("thread_id", 1000001L);
			sms.put("type2", 0);
			sms.put("type3", 0);
			sms.put("id_im", "im-1");
			db.insert("sms", "body", sms);
			// Closing the writing handle before reopening means the reads go through a fresh
			// helper rather than the connection that wrote the rows.
			db.close();

			db = new DatabaseHelper(context, name).getReadableDatabase();
			// Conversation.getLastMessageSummary reads the body at 11 and the date at 4.
			Cursor c = db.rawQuery(String.format("select * from sms where thread_id = %d order by date desc", 1000001L), null);
			assertTrue(c.moveToNext());
			assertEquals("hello", c.getString(11));
			assertEquals(5000L, c.getLong(4));
			c.close();
			// data.Conversation takes the snippet of the newest message whose type4 is not 4.
			c = db.rawQuery("select body,type4,type,read,seen,type2 from sms where thread_id = 1000001 and date = (select MAX(date) from sms where thread_id = 1000001 and type4!=4) and type4!=4", null);
			// The row is only found if type4, which the insert leaves unset, gets a default that
			// is neither NULL nor 4, because NULL != 4 is not true in SQL.
			assertTrue(c.moveToNext());
			assertEquals("hello", c.getString(0));
			c.close();
			// An aggregate query without GROUP BY returns one row even when nothing matches, so
			// the count of 1 is what shows the message is there.
			c = db.rawQuery(String.format("select _id, MAX(date),count(*),body,type,error_code,read,type2 from sms where thread_id = %d", 1000001L), null);
			assertTrue(c.moveToNext());
			assertEquals(1, c.getInt(2));
			c.close();
			// PHONE_NUMBERS_EQUAL is the Android SQLite function for loose phone-number
			// comparison, so the bare national number matches the stored number written with its
			// international prefix.
			c = db.query("sms", null, "PHONE_NUMBERS_EQUAL(address,?)", new String[] { "13800000000" }, null, null, "date asc");
			assertEquals(1, c.getCount());
			c.close();
			// Thread rows are read by position: 3 recipients, 6 read, 7 error, 8 attachment, 9 kind.
			c = db.rawQuery("select * from threads where recipient_ids = ?", new String[] { String.valueOf(addressId) });
			assertTrue(c.moveToNext());
			// _id at column 0 and the snippet at column 4, together with the positions named
			// above, make the threads table's column order part of what is checked.
			assertEquals(1000001L, c.getLong(0));
			assertEquals("hello", c.getString(4));
			assertEquals(0, c.getInt(6));
			assertEquals(0, c.getInt(7));
			assertEquals(0, c.getInt(8));
			assertEquals(0, c.getInt(9));
			c.close();
			c = db.rawQuery("select * from canonical_addresses where address = ?", new String[] { "+8613800000000" });
			assertTrue(c.moveToNext());
			// The address found by its text must carry the id recorded in the thread's
			// recipient_ids, the link between the two tables.
			assertEquals(addressId, c.getLong(0));
			c.close();
			db.close();
		}
	}

	@Test
	public void contactDatabasesHoldContactsAndPhones() {
		// Four stores share the contact/phone schema, including phone_key on phone and data3 on
		// contact.
		String[] names = { "ect-secure-contact", "ect_message", "ect_black_list", "ect_usual_contact" };
		for (String name : names) {
			SQLiteDatabase db = new DatabaseHelper(context, name).getWritableDatabase();
			ContentValues contact = new ContentValues();
			contact.put("contact_name", "Ann");
			contact.put("contact_type", 1);
			long contactId = db.insert("contact", "contact_name", contact);
			ContentValues phone = new ContentValues();
			phone.put("contact_id", contactId);
			phone.put("phone_text", "13800000000");
			phone.put("phone_type", 2);
			phone.put("phone_default", 0);
			db.insert("phone", "phone_text", phone);

			// ContactDao.setPhoneKey and reloadContacts.
			ContentValues key = new ContentValues();
			key.put("phone_key", "k1");
			// The loose match runs the other way round here, a prefixed argument against a bare
			// stored number, and must touch exactly the one phone row.
			assertEquals(1, db.update("phone", key, "PHONE_NUMBERS_EQUAL(phone_text,?)", new String[] { "+8613800000000" }));
			// COLLATE LOCALIZED is the locale-aware collation Android's SQLite registers; with one
			// contact only the query's acceptance and the columns are checked.
			Cursor c = db.rawQuery("select * from contact order by contact_name COLLATE LOCALIZED ASC", null);
			assertTrue(c.moveToNext());
			assertEquals(contactId, c.getLong(0));
			assertEquals("Ann", c.getString(c.getColumnIndex("contact_name")));
			// data3 is never written; only its presence on the contact table is required.
			assertTrue(c.getColumnIndex("data3") >= 0);
			c.close();
			// BlackListManager.queryBlackList.
			c = db.rawQuery("select * from  phone inner join contact on phone.[contact_id] = contact.[_id]", null);
			assertTrue(c.moveToNext());
			assertEquals("Ann", c.getString(c.getColumnIndex("contact_name")));
			assertEquals("13800000000", c.getString(c.getColumnIndex("phone_text")));
			// phone_key is visible through the join only if the earlier update hit this phone row.
			assertEquals("k1", c.getString(c.getColumnIndex("phone_key")));
			c.close();
			// ContactManager2.getOrCreateContact reads phone 1 contact id, 2 type; contact 1 type, 3 name.
			c = db.rawQuery("select * from phone where phone_text = ?", new String[] { "13800000000" });
			assertTrue(c.moveToFirst());
			assertEquals(contactId, c.getInt(1));
			assertEquals(2, c.getInt(2));
			c.close();
			// The literal SQL is built with String.format, and execSQL reports no row count, so
			// the effect is checked by reading the row back.
			db.execSQL(String.format("update contact set contact_type = contact_type | %d where _id = %d", 4, contactId));
			c = db.rawQuery(String.format("select * from contact where _id = %d", contactId), null);
			assertTrue(c.moveToFirst());
			// 1 | 4 = 5: the update ORs the flag into the type stored at insert, and running the
			// same update again would still leave 5.
			assertEquals(5, c.getInt(1));
			assertEquals("Ann", c.getString(3));
			c.close();
			db.close();
		}
	}

	@Test
	public void callLogDatabaseHoldsCalls() {
		// CallLogDao.insertCall and getNewCallCount.
		SQLiteDatabase db = new DatabaseHelper(context, "ect_calllog_black_list").getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("number", "13800000000");
		values.put("type", 1);
		values.put("date", 5000L);
		values.put("duration", 30L);
		values.put("new", 1);
		values.put("name", "Ann");
		values.put("numbertype", 2);
		values.put("numberlabel", "");
		// Every column CallLogDao.insertCall writes is set, so a column missing from the calls
		// table makes insert return -1 and this assertion fail.
		assertTrue(db.insert("calls", "number", values) > 0);
		// COUNT(*) comes back as a single-column row; new = 1 selects calls not yet seen, here
		// only the one just inserted.
		Cursor c = db.query("calls", new String[] { "COUNT(*)" }, "new = 1", null, null, null, null);
		assertTrue(c.moveToNext());
		assertEquals(1L, c.getLong(0));
		c.close();
		db.close();
	}

	@Test
	public void lockProgramDatabaseHoldsLockedPrograms() {
		// init is called first, then a row is added through the database getDatabase returns, and
		// refreshCount is expected to report that single row.
		LockProgramDB.init(context);
		LockProgramDB.getDatabase(context).execSQL("insert into userlockprograme(uname) values(?)", new Object[] { "com.example.app" });
		assertEquals(1L, LockProgramDB.refreshCount(context));
	}

	@Test
	public void logAndFriendDatabasesHoldTheirTables() {
		// MessageLogDB.queryLogs and MyFirendsSQLiteOption.updateFriendStates/queryFriendStates.
		SQLiteDatabase log = new MmsLogDatabaseHelper(context, "ect_mms_log").getWritableDatabase();
		ContentValues row = new ContentValues();
		row.put("date", 5000L);
		row.put("read", 1);
		row.put("name", "Ann");
		row.put("number", "13800000000");
		row.put("type", 2);
		// A null nullColumnHack is enough because the row is not empty.
		log.insert("mms_log", null, row);
		// The projection names _id, so the log table must have that column besides the ones
		// inserted.
		Cursor c = log.query("mms_log", new String[] { "_id", "date", "read", "name", "number", "type" }, "type=?", new String[] { "2" }, null, null, "date desc");
		assertTrue(c.moveToFirst());
		assertEquals("Ann", c.getString(c.getColumnIndex("name")));
		c.close();
		log.close();

		SQLiteDatabase friends = new FriendDatabaseHelper(context, "ect_firends").getWritableDatabase();
		ContentValues friend = new ContentValues();
		friend.put("number", "+8613800000000");
		friend.put("state", "unknown");
		friend.put("userid", "u1");
		friends.insert("firends", null, friend);
		ContentValues state = new ContentValues();
		state.put("number", "+8613800000000");
		state.put("state", "on-line");
		// The update has to match exactly one row by number, as a friend's state changes from the
		// value it was inserted with.
		assertEquals(1, friends.update("firends", state, "number=?", new String[] { "+8613800000000" }));
		c = friends.query("firends", new String[] { "number", "state" }, null, null, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals("on-line", c.getString(c.getColumnIndex("state")));
		c.close();
		friends.close();
	}
}

/*
 * Drives the call log screen CallRecordsList end to end: each test seeds calls through the phone's
 * call log provider, the private box's CallLogDatabase or the blocked-calls CallLogDao, builds the
 * screen and reads back what its rows show. The in-memory provider below is registered before
 * every test, and every write to it notifies CallLog.Calls.CONTENT_URI, which is how an open
 * screen learns of deletes and moves. The helpers idle the main looper before reading the list, so
 * loads posted by the screen have landed. The process-wide box mode is reset after each test,
 * because several tests switch to the private box.
 */
package com.ixvafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.ixvafen.BlackList.BlackListManager;
import com.ixvafen.BlackList.CallLogDao;
import com.ixvafen.contact.ContactEditActivity;

import ect.emessager.main.R;
import ect.emessager.main.ui.ComposeMessageActivity;
import ect.emessager.main.ui.ConversationList;
import ect.emessager.main.ui.MainActivity;

/**
 * The call log screen over the phone's call log and the private box's, its tabs, and the black
 * list's side of calls: a ringing black-listed number is ended and its call lands in the
 * blocked-calls log.
 */
@RunWith(RobolectricTestRunner.class)
public class CallLogJobsTest {
	/**
	 * The application context; the content resolver, the daos and the system services all go
	 * through it.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Runs before each test, so every test starts with a newly created provider and therefore an
	 * empty in-memory calls table.
	 */
	@Before
	public void installCallLog() {
		ProviderInfo info = new ProviderInfo();
		info.authority = CallLog.AUTHORITY;
		Robolectric.buildContentProvider(CallLogProvider.class).create(info);
	}

	@After
	public void backToThePublicBox() {
		// The view mode is static and outlives a test; left at 1, the next test's screen would
		// read the private call log instead of the phone's.
		ConversationList.setViewMode(0);
	}

	@Test
	public void callLogShowsThePhonesCallsAndItsTabsFilterByType() {
		// Dates of one, two and three minutes ago; the expected row order below is newest first,
		// so the list is sorted by date descending.
		addCall("+8613811112222", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis() - 60000);
		addCall("+8613833334444", CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis() - 120000);
		addCall("+8613855556666", CallLog.Calls.MISSED_TYPE, System.currentTimeMillis() - 180000);
		CallRecordsList screen = Robolectric.buildActivity(CallRecordsList.class).setup().get();
		assertEquals("+8613811112222 +8613833334444 +8613855556666", numbers(screen));
		// Each tab keeps only calls of its type: Out shows the outgoing call, Missed the missed
		// one, In the incoming one.
		screen.findViewById(R.id.OutRecords).performClick();
		assertEquals("+8613833334444", numbers(screen));
		screen.findViewById(R.id.MissedRecords).performClick();
		assertEquals("+8613855556666", numbers(screen));
		screen.findViewById(R.id.InRecords).performClick();
		assertEquals("+8613811112222", numbers(screen));
	}

	@Test
	public void privateBoxShowsThePrivateCallLog() {
		// The phone's log also holds a call, so the single row shown in private mode proves the
		// screen reads only the private table.
		addCall("+8613811112222", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis());
		ContentValues call = new ContentValues();
		call.put("number", "+8613877778888");
		call.put("type", CallLog.Calls.INCOMING_TYPE);
		call.put("date", System.currentTimeMillis());
		// Written straight into the private box's own calls table, with no notification to the
		// phone's provider.
		CallLogDatabase.getDatabase(context).insert("calls", "number", call);
		ConversationList.setViewMode(1);
		CallRecordsList screen = Robolectric.buildActivity(CallRecordsList.class).setup().get();
		assertEquals("+8613877778888", numbers(screen));
	}

	@Test
	public void blacklistButtonOfACallPutsItsNumberOnTheBlackList() {
		addCall("+8613899990000", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis());
		CallRecordsList screen = Robolectric.buildActivity(CallRecordsList.class).setup().get();
		// The only call, so its row is position 0.
		CallListItem row = row(screen, 0);
		assertFalse(BlackListManager.hasPhoneNumber(context, "+8613899990000"));
		row.findViewById(R.id.calllog_add_blacklist).performClick();
		assertTrue(BlackListManager.hasPhoneNumber(context, "+8613899990000"));
	}

	@Test
	public void ringingBlacklistedNumberIsEndedAndShownInTheBlockedCallsLog() {
		BlackListManager.addPhoneNumber(context, "+8613866660000");
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The shadow TelephonyManager reports a ringing call from the black-listed number, which
		// the app's call handling reacts to.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "+8613866660000");
		// The phone logs the ended call as a missed one.
		addCall("+8613866660000", CallLog.Calls.MISSED_TYPE, System.currentTimeMillis());
		// An ordinary call an hour earlier; it must stay in the phone's log and stay out of the
		// blocked-calls log.
		addCall("+8613811112222", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis() - 3600000);
		// Going back to idle ends the call; by the assertions below the missed call is gone from
		// the phone's log and counted once as new in the blocked log.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);

		assertEquals(1, CallLogDao.getNewCallCount(context));
		// The blocked call's notification opens the blocked-calls log.
		NotificationManager notes = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 322 is the blocked-call notice; its content PendingIntent's saved intent
		// is what a tap would start.
		Intent tap = shadowOf(shadowOf(notes).getNotification(322).contentIntent).getSavedIntent();
		// MainActivity receives the tapped intent and forwards to CallRecordsList, as the next
		// started activity shows.
		Robolectric.buildActivity(MainActivity.class, tap).setup();
		Intent blocked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CallRecordsList.class.getName(), blocked.getComponent().getClassName());
		CallRecordsList screen = Robolectric.buildActivity(CallRecordsList.class, blocked).setup().get();
		assertEquals("+8613866660000", numbers(screen));
		// Showing the blocked log marks its calls as seen, so the new count drops from 1 to 0.
		assertEquals(0, CallLogDao.getNewCallCount(context));
		// An intent without an action opens the phone's log, where only the ordinary call remains
		// after the blocked one was taken out.
		Intent all = new Intent();
		assertEquals("+8613811112222", numbers(Robolectric.buildActivity(CallRecordsList.class, all).setup().get()));
	}

	@Test
	public void callButtonOfACallDialsItsNumberAfterConfirming() {
		addCall("+8613811112222", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis());
		CallRecordsList screen = Robolectric.buildActivity(CallRecordsList.class).setup().get();
		row(screen, 0).findViewById(R.id.contact_droplist_call).performClick();
		// button1 is the confirm button of the dialog the call button opens.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		// The dial intent is started from work posted to the main looper, so it is only recorded
		// after idling.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel://+8613811112222", call.getDataString());
	}

	@Test
	public void callHistoryOfANumberMovesToThePrivateCallLog() {
		addCall("+8613811112222", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis());
		addCall("+8613833334444", CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis() - 60000);
		CallRecordsList screen = Robolectric.buildActivity(CallRecordsList.class).setup().get();
		// The move button of the newest row moves that number's history; confirming the dialog
		// does it.
		row(screen, 0).findViewById(R.id.droplist_transfrom).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		// The phone's log keeps only the other number, which shows the moved call left it.
		assertEquals("+8613833334444", numbers(screen));
		ConversationList.setViewMode(1);
		// In private mode the moved call appears, so it was copied into the private call log.
		assertEquals("+8613811112222", numbers(Robolectric.buildActivity(CallRecordsList.class).setup().get()));
	}

	@Test
	public void deleteButtonOfACallTakesItOutOfTheCallLog() {
		addCall("+8613811112222", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis());
		addCall("+8613833334444", CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis() - 60000);
		CallRecordsList screen = Robolectric.buildActivity(CallRecordsList.class).setup().get();
		// Delete acts at once, with no confirmation dialog; the remaining row is the older call.
		row(screen, 0).findViewById(R.id.droplist_delete).performClick();
		assertEquals("+8613833334444", numbers(screen));
	}

	@Test
	public void addButtonOfAnUnknownCallerSavesItsNumberAsAContact() {
		// Makes the second caller a known contact, so only the first caller lacks a contact.
		new ContactJobsTest().addContact("Una Known", "+8613833334444");
		addCall("+8613811112222", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis());
		addCall("+8613833334444", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis() - 60000);
		CallRecordsList screen = Robolectric.buildActivity(CallRecordsList.class).setup().get();
		// The add button of a known caller's row (position 1, the older call) is hidden.
		assertEquals(View.GONE, row(screen, 1).findViewById(R.id.droplist_add).getVisibility());
		row(screen, 0).findViewById(R.id.droplist_add).performClick();
		// The add button starts the contact editor, prefilled with the caller's number.
		Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ContactEditActivity editor = Robolectric.buildActivity(ContactEditActivity.class, add).setup().get();
		assertEquals("+8613811112222", ((EditText) editor.findViewById(R.id.number)).getText().toString());
		((EditText) editor.findViewById(R.id.name)).setText("Vic New");
		editor.findViewById(R.id.btn_contact_ok).performClick();
		// Saving the editor writes the name to the phone's contacts under that number.
		assertEquals("Vic New", new ContactJobsTest().nameOfNumber("+8613811112222"));
	}

	@Test
	public void privateCallRowsAreDeletedAndAnsweredByMessage() {
		for (String number : new String[] { "+8613877778888", "+8613899990000" }) {
			ContentValues call = new ContentValues();
			call.put("number", number);
			call.put("type", CallLog.Calls.INCOMING_TYPE);
			// The first number is a minute newer, so it is row 0 and the second is row 0 after the
			// delete.
			call.put("date", System.currentTimeMillis() - ("+8613877778888".equals(number) ? 0 : 60000));
			CallLogDatabase.getDatabase(context).insert("calls", "number", call);
		}
		ConversationList.setViewMode(1);
		CallRecordsList screen = Robolectric.buildActivity(CallRecordsList.class).setup().get();
		row(screen, 0).findViewById(R.id.PrivateListDelete).performClick();
		assertEquals("+8613899990000", numbers(screen));
		// The message button of the remaining private row opens the composer addressed to its
		// number through the toWhom extra.
		row(screen, 0).findViewById(R.id.PrivateListMsg).performClick();
		Intent message = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ComposeMessageActivity.class.getName(), message.getComponent().getClassName());
		assertEquals("+8613899990000", message.getStringExtra("toWhom"));
	}

	@Test
	public void checkedBlockedCallsAreDeletedByTheOkButton() {
		ContentValues call = new ContentValues();
		call.put("number", "+8613866660000");
		call.put("type", CallLog.Calls.MISSED_TYPE);
		call.put("date", System.currentTimeMillis());
		call.put("new", 1);
		// A new missed call written straight into the blocked-calls table, the log this screen
		// shows when opened with the action below.
		CallLogDao.getDatabase(context).insert("calls", "number", call);
		CallRecordsList screen = Robolectric.buildActivity(CallRecordsList.class, new Intent("call_action_open_blacklist"))
				.setup().get();
		// In the blocked log the ok button deletes, and its label says so.
		assertEquals(context.getString(R.string.string_delete), ((TextView) screen.findViewById(R.id.btn_records_ok)).getText());
		// Checking a row brings up the bottom panel with the ok button.
		row(screen, 0).findViewById(R.id.contact_choice).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.recordsBottomPanel).getVisibility());
		screen.findViewById(R.id.btn_records_ok).performClick();
		assertEquals("", numbers(screen));
		Cursor left = CallLogDao.getDatabase(context).query("calls", null, null, null, null, null, null);
		// The delete reaches the database as well as the list: no row of the blocked-calls table
		// remains.
		assertEquals(0, left.getCount());
		left.close();
	}

	// ----- the phone and the screen

	void addCall(String number, int type, long date) {
		// Every seeded call lasts 30 seconds and is marked new; the insert goes through the
		// content resolver, so it reaches the provider below and notifies observers.
		ContentValues call = new ContentValues();
		call.put(CallLog.Calls.NUMBER, number);
		call.put(CallLog.Calls.TYPE, type);
		call.put(CallLog.Calls.DATE, date);
		call.put(CallLog.Calls.DURATION, 30);
		call.put(CallLog.Calls.NEW, 1);
		context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
	}

	static CallListItem row(CallRecordsList screen, int position) {
		// Lets pending loads and change notifications reach the adapter before a row is built.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView list = screen.getListView();
		// Builds a fresh row with no view to reuse, so clicks on it act on the adapter's item at
		// that position.
		return (CallListItem) list.getAdapter().getView(position, null, list);
	}

	/** The numbers the rows show, in list order. */
	static String numbers(CallRecordsList screen) {
		// Each row's contact_number text joined by single spaces; an empty list gives "". Three
		// rows a, b, c give "a b c".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListAdapter adapter = screen.getListView().getAdapter();
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView number = (TextView) row(screen, i).findViewById(R.id.contact_number);
			shown.append(i == 0 ? "" : " ").append(number.getText());
		}
		return shown.toString();
	}

	/** Test fixture: the phone's call log (authority call_log), which Robolectric lacks. */
	public static class CallLogProvider extends ContentProvider {
		/**
		 * In-memory database made in onCreate; it lives as long as this provider instance, which
		 * is one test.
		 */
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			// The columns carry CallLog.Calls names, so the values addCall puts map straight onto
			// them.
			db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER, duration INTEGER, type INTEGER,"
					+ " new INTEGER, name TEXT, numbertype INTEGER, numberlabel TEXT)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The uri is ignored: every query reads the one calls table, with no grouping.
			Cursor calls = db.query("calls", projection, selection, args, null, null, sortOrder);
			// As the phone's provider does: a cursor learns of later changes to the call log.
			calls.setNotificationUri(getContext().getContentResolver(), CallLog.Calls.CONTENT_URI);
			return calls;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The returned uri ends in the new row id; a failed insert returns -1 and gives a uri
			// ending in -1.
			return changed(ContentUris.withAppendedId(uri, db.insert("calls", null, values)));
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return changed(db.update("calls", values, selection, args));
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return changed(db.delete("calls", selection, args));
		}

		/**
		 * Notifies after every insert, update and delete, so cursors from query reload and an open
		 * screen refreshes its list; the result is returned unchanged.
		 */
		private <T> T changed(T result) {
			getContext().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
			return result;
		}

		@Override
		public String getType(Uri uri) {
			// No MIME types are given for any uri.
			return null;
		}
	}
}

/*
 * Drives the app's message screens under Robolectric, one flow per test. Each test builds an
 * activity from an intent, taps its views or calls its handlers directly, then checks the intent
 * it started, its list adapter, the databases or the posted notification. The shared helpers do
 * different jobs: idle and waitFor advance the main looper's clock (waitFor also sleeps real time
 * so the app's own threads can progress), layout gives views a fixed 480 by 800 size so list rows
 * exist, and tapHub, row and tapBadge find the next screen. Static flags of MessagingNotification
 * and the shadow SmsManager's last sent text outlive a test, so freshStatics resets them first.
 */
package ect.emessager.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvafen.SmsStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import ect.emessager.main.R;
import ect.emessager.main.data.AlarmScheduler;
import ect.emessager.main.data.ConversationCursorQuery;
import ect.emessager.main.transaction.MessagingNotification;
import ect.emessager.main.transaction.SmsReceiverService;
import ect.emessager.main.util.RateLimitGate;

/**
 * Message screens around the lists: the SMS rate-limit consent, the safety hub's blocked-message
 * box, reject rules and secure-message notification icon, the new-message popup's pages and its
 * delayed reply, and the contact badge of a conversation row.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensJobsTest {
	/**
	 * Number of the first popup message and the one the delayed reply goes to, so phoneSends must
	 * report it as "+8613800000083: On my way".
	 */
	static final String PEER = "+8613800000083";

	/**
	 * The Robolectric application; its shadow records the activities and services started through
	 * the application context, which askRateLimit and runStartedServices read.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void freshStatics() {
		// shared by every test in the JVM
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		// Both pending flags are static, so a test that sets one, as
		// secureMessageNotificationShowsTheChosenIcon sets secureSmsPending, would otherwise
		// change the next test's notification update.
		MessagingNotification.secureSmsPending = false;
		MessagingNotification.blackListSmsPending = false;
	}

	static void idle() {
		// Runs only the main looper tasks that are due now, without moving its clock; delayed
		// posts need idleFor instead.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper and lets the app's threads run until the check holds, for up to 10 s. */
	static boolean waitFor(Callable<Boolean> check) throws Exception {
		// Each of the 100 rounds advances the looper clock by 100 ms and then sleeps 50 ms of real
		// time, so the 10 s bound is looper time, while the real wait is about 5 s plus the
		// checks.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (check.call())
				return true;
			// The real sleep lets work on the app's own threads, which the looper clock does not
			// drive, move on between two checks.
			Thread.sleep(50);
		}
		return false;
	}

	static void layout(View view) {
		// Measures and lays out at exactly 480 by 800 from the origin so a ListView creates its
		// child rows; until then getChildAt returns null and item clicks have no row view to pass.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	/** Taps a row of the safety hub; answers the screen it starts. */
	Intent tapHub(String key) {
		// A fresh hub each call, taken through its whole lifecycle by setup, so every call starts
		// from the hub's own preference screen.
		Ect_Sms_SafeAndPrivate hub = Robolectric.buildActivity(Ect_Sms_SafeAndPrivate.class).setup().get();
		// Calls the click handler the preference screen uses for a tap, with the row found by its
		// key.
		hub.onPreferenceTreeClick(hub.getPreferenceScreen(), hub.findPreference(key));
		Intent started = shadowOf(hub).getNextStartedActivity();
		assertNotNull(key + " opens a screen", started);
		return started;
	}

	// ---- rate limit ----

	/** A sender on another thread asks the user; the screen's button answers. */
	boolean askRateLimit(int button) throws Exception {
		// Removes the intents left by earlier calls so the wait below sees only the start this
		// question causes; the loop body is empty because the getter itself removes each entry.
		while (shadowOf(app).getNextStartedActivity() != null)
			;
		// The question runs on its own thread and is read only after the button is clicked, so the
		// test thread can act as the user meanwhile.
		FutureTask<Boolean> asking = new FutureTask<Boolean>(new Callable<Boolean>() {
			public Boolean call() {
				return RateLimitGate.getInstance().isAllowedByUser();
			}
		});
		new Thread(asking).start();
		// A one-element array lets the anonymous Callable hand out the intent it removed, since
		// the local it captures must be final.
		final Intent[] started = new Intent[1];
		assertTrue("the question is shown", waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return (started[0] = shadowOf(app).getNextStartedActivity()) != null;
			}
		}));
		// The gate starts ConfirmRateLimitActivity, and the screen is built from that same intent
		// so it gets whatever the gate put in it.
		assertEquals(ConfirmRateLimitActivity.class.getName(), started[0].getComponent().getClassName());
		ConfirmRateLimitActivity screen = Robolectric.buildActivity(ConfirmRateLimitActivity.class, started[0]).setup().get();
		screen.findViewById(button).performClick();
		// The button both answers and closes the screen.
		assertTrue(screen.isFinishing());
		// Up to 100 rounds of idling and 50 ms of real sleep, so an answer posted to the main
		// looper reaches the waiting thread.
		for (int i = 0; i < 100 && !asking.isDone(); i++) {
			idle();
			Thread.sleep(50);
		}
		// Waits at most one more second for the answer and throws if the thread has not finished.
		return asking.get(1, TimeUnit.SECONDS);
	}

	@Test
	public void rateLimitConsentAnswersTheWaitingSender() throws Exception {
		// Both calls run in one test: the second relies on the drain at the start of askRateLimit
		// and on the gate showing the screen again instead of keeping the first answer.
		assertTrue("allow", askRateLimit(R.id.btn_yes));
		assertFalse("deny", askRateLimit(R.id.btn_no));
	}

	// ---- safety hub ----

	@Test
	public void blockedBoxListsTheInterceptedMessagesOpensAndDeletesThem() throws Exception {
		// Empties the database opened with 1000, the one the blocked box reads (the thread it
		// opens carries thread_type 1000), so the counts below start at zero.
		ConversationCursorQuery.getDatabase(app, 1000).delete("threads", null, null);
		ConversationCursorQuery.getDatabase(app, 1000).delete("sms", null, null);
		// One intercepted message from one sender gives exactly one thread row in the box.
		ConversationCursorQuery.insertSms(app, "+8613800000081", "Win a prize now", System.currentTimeMillis());

		// The hub's reject_record row opens the blocked box.
		Intent open = tapHub("reject_record");
		assertEquals(SimpleConversationList.class.getName(), open.getComponent().getClassName());
		SimpleConversationList box = Robolectric.buildActivity(SimpleConversationList.class, open).setup().get();
		ListView list = box.getListView();
		layout(list);
		assertEquals(1, list.getAdapter().getCount());

		// The row click opens the thread in SimpleComposeActivity with thread_type 1000, so the
		// viewer reads the same database and shows the one message and its sender.
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		Intent thread = shadowOf(box).getNextStartedActivity();
		assertEquals(SimpleComposeActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals(1000, thread.getIntExtra("thread_type", 0));
		SimpleComposeActivity viewer = Robolectric.buildActivity(SimpleComposeActivity.class, thread).setup().get();
		assertEquals(1, viewer.messageList.getAdapter().getCount());
		assertEquals("+8613800000081", viewer.subjectNumberText.getText().toString());

		((Cursor) list.getItemAtPosition(0)).moveToPosition(0);
		// With the cursor on the only row, context item 1 is chosen; the asserts show it deletes,
		// emptying both the adapter and the table.
		box.onContextItemSelected(new RoboMenuItem(1));
		assertEquals(0, list.getAdapter().getCount());
		// Counts the table itself to show the message is gone, not only hidden from the list.
		Cursor left = ConversationCursorQuery.getDatabase(app, 1000).rawQuery("select count(*) from sms", null);
		left.moveToFirst();
		assertEquals(0, left.getInt(0));
		left.close();
	}

	/** The blocked box and the scheduled list number their threads alike; each opens its own. */
	@Test
	public void aThreadIdInTwoListsOpensEachListsOwnThread() {
		// Gives thread _id 1 to both the 1000 and the 1001 databases with different addresses and
		// snippets, so a lookup by id alone would give one of the loads the wrong snippet.
		for (int type = 1000; type <= 1001; type++) {
			ConversationCursorQuery.getDatabase(app, type).delete("threads", null, null);
			ContentValues thread = new ContentValues();
			thread.put("_id", 1);
			thread.put("address", type == 1000 ? "+8613800000081" : "+8613800000082");
			thread.put("snippet", type == 1000 ? "Win a prize now" : "See you at nine");
			ConversationCursorQuery.getDatabase(app, type).insert("threads", null, thread);
		}
		AlarmScheduler.clearThread(1);
		// The kind passed to load picks the database: 1000 gives the blocked snippet, 1001 the
		// other one, and getKind echoes 1001.
		assertEquals("Win a prize now", AlarmScheduler.load(app, 1, 1000, true).getSnippet());
		AlarmScheduler scheduled = AlarmScheduler.load(app, 1, 1001, true);
		assertEquals(1001, scheduled.getKind());
		assertEquals("See you at nine", scheduled.getSnippet());
	}

	@Test
	public void blockedBoxDeletesTheLongPressedConversationNotTheLastBoundOne() throws Exception {
		ConversationCursorQuery.getDatabase(app, 1000).delete("threads", null, null);
		ConversationCursorQuery.getDatabase(app, 1000).delete("sms", null, null);
		// Two senders, one minute apart, make two thread rows; only the ids at positions 0 and 1
		// matter below.
		ConversationCursorQuery.insertSms(app, "+8613800000084", "Older blocked", System.currentTimeMillis() - 60000L);
		ConversationCursorQuery.insertSms(app, "+8613800000085", "Newer blocked", System.currentTimeMillis());
		SimpleConversationList box = Robolectric.buildActivity(SimpleConversationList.class, tapHub("reject_record")).setup().get();
		final ListView list = box.getListView();
		layout(list);
		assertEquals(2, list.getAdapter().getCount());
		// Ids are read before the delete changes the adapter; position 0 is the pressed row and
		// position 1 the one that must stay.
		final long pressed = list.getItemIdAtPosition(0);
		long kept = list.getItemIdAtPosition(1);
		// the cursor is left on the last row bound, as the list leaves it after drawing
		((Cursor) list.getItemAtPosition(1)).moveToPosition(1);
		// The menu item carries an AdapterContextMenuInfo for position 0 with the pressed id,
		// while the cursor sits on position 1, so deleting by the cursor's current row would
		// remove the kept thread and fail the asserts.
		box.onContextItemSelected(new RoboMenuItem(1) {
			@Override
			public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
				return new android.widget.AdapterView.AdapterContextMenuInfo(list.getChildAt(0), 0, pressed);
			}
		});
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(kept, list.getItemIdAtPosition(0));
		// The one message left must belong to the kept thread, matched by its thread_id against
		// the kept row's id.
		Cursor left = ConversationCursorQuery.getDatabase(app, 1000).rawQuery("select thread_id from sms", null);
		assertEquals(1, left.getCount());
		left.moveToFirst();
		assertEquals(kept, left.getLong(0));
		// Shows the two rows really differ; with equal ids the checks above would pass whichever
		// row was deleted.
		assertFalse(pressed == kept);
		left.close();
	}

	@Test
	public void rejectRulesOfferTwoTabsOfOneChoice() {
		// The reject_rule row opens RejectRule, whose tab tags are the two rule titles, the
		// default one selected first.
		Intent open = tapHub("reject_rule");
		assertEquals(RejectRule.class.getName(), open.getComponent().getClassName());
		RejectRule rules = Robolectric.buildActivity(RejectRule.class, open).setup().get();
		android.widget.TabHost tabs = rules.getTabHost();
		assertEquals(app.getString(R.string.default_reject_rule), tabs.getCurrentTabTag());
		tabs.setCurrentTab(1);
		assertEquals(app.getString(R.string.keyword_reject_rule), tabs.getCurrentTabTag());

		// DefaultRejectRule is built on its own and lists one row per entry of the
		// default_reject_rule array.
		DefaultRejectRule rule = Robolectric.buildActivity(DefaultRejectRule.class).setup().get();
		ListView list = rule.getListView();
		assertEquals(app.getResources().getStringArray(R.array.default_reject_rule).length, list.getAdapter().getCount());
		layout(list);
		// Clicking row 1 makes it the list's checked item, so only one choice is held at a time.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(1, list.getCheckedItemPosition());
	}

	@Test
	public void secureMessageNotificationShowsTheChosenIcon() {
		Intent open = tapHub("pref_key_secure_sms_notification");
		assertEquals(Secure_sms_notification_preference.class.getName(), open.getComponent().getClassName());
		Secure_sms_notification_preference screen = Robolectric.buildActivity(Secure_sms_notification_preference.class, open).setup().get();
		// Tapping the icon preference opens a dialog whose view the screen keeps in dialogView,
		// where the icon list is found.
		screen.onPreferenceTreeClick(screen.getPreferenceScreen(), screen.findPreference("key_secure_sms_notification_Image_wu"));
		idle();
		assertNotNull("the icon picker opens", ShadowDialog.getLatestDialog());
		ListView icons = (ListView) screen.dialogView.findViewById(R.id.PreferenceNotificationSet_list_view_wu);
		layout(icons);
		// Picking row 2 chooses the icon at iconIds[2], which the posted notification must then
		// carry.
		icons.performItemClick(icons.getChildAt(2), 2, 2);
		int chosen = Secure_sms_notification_preference.iconIds[2];

		// Stores a message for the notification update to find; setting secureSmsPending then
		// sends the update down the secure-message path.
		SmsStore.insertSmsIntoThread(app, System.currentTimeMillis(), "+8613800000082", "", "Secret plans", "", 0, 1, 0, 0, 0, false);
		MessagingNotification.secureSmsPending = true;
		// The update returns after posting, so the notification can be read at once without idling
		// the looper.
		MessagingNotification.blockingUpdateNewMessageIndicator(app, true, false);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// 321 is the notification id the secure message is posted under.
		Notification shown = shadowOf(nm).getNotification(321);
		assertNotNull("the secure message is notified", shown);
		assertEquals(chosen, shown.icon);
	}

	// ---- message log ----

	static List<String> logTypes(ListView list) {
		// Reads the "type" key of each adapter row, a Map, as text, so the list's order is
		// compared as a string such as "[2, 1]".
		List<String> types = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			types.add(String.valueOf(((java.util.Map<?, ?>) list.getAdapter().getItem(i)).get("type")));
		return types;
	}

	@Test
	public void messageLogShowsReceivedOrSentAndDeletesAnEntry() {
		// The log service is created first, so it is running when the received and sent rows are
		// inserted below.
		Robolectric.buildService(ect.emessager.main.service.ListenerMessageLog.class).create();
		receive("+8613800000088", "Ping");
		ContentValues sent = new ContentValues();
		sent.put("address", "+8613800000088");
		sent.put("body", "Pong");
		// Dated one second after the received message, matching the order asserted below: the sent
		// entry, type 2, before the received one, type 1.
		sent.put("date", System.currentTimeMillis() + 1000);
		app.getContentResolver().insert(Telephony.Sms.Sent.CONTENT_URI, sent);
		idle();

		// The screen lists both entries before any filter is chosen.
		MessageLogManager screen = Robolectric.buildActivity(MessageLogManager.class).setup().get();
		idle();
		ListView list = (ListView) screen.findViewById(R.id.message_list);
		assertEquals("[2, 1]", logTypes(list).toString());
		// Options item 1 shows only received entries and item 2 only sent ones; each is followed
		// by idle so the reloaded list is read.
		screen.onOptionsItemSelected(new RoboMenuItem(1));
		idle();
		assertEquals("received", "[1]", logTypes(list).toString());
		screen.onOptionsItemSelected(new RoboMenuItem(2));
		idle();
		assertEquals("sent", "[2]", logTypes(list).toString());

		layout(list);
		// Calls the long-click listener directly with row 0, the sent entry under the sent filter,
		// and button1 of the dialog it shows confirms the delete.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		idle();
		// After the delete the list holds only the received entry.
		assertEquals("the deleted entry leaves the log", "[1]", logTypes(list).toString());
	}

	// ---- popup ----

	Uri receive(String address, String body) {
		// An unread inbox row inserted through the content resolver; the uri it returns is what
		// popupFor and readOf use.
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("body", body);
		values.put("date", System.currentTimeMillis());
		values.put("read", 0);
		return app.getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, values);
	}

	/** The intent MessagingNotification starts the popup with. */
	Intent popupFor(String address, String body, Uri uri) {
		// The thread id comes from getOrCreateThreadId for the sender and smsId from the last
		// segment of the inbox uri.
		return new Intent(app, Popup.class).putExtra("smsSender", address).putExtra("smsMessageBody", body)
				.putExtra("timeMillis", System.currentTimeMillis())
				.putExtra("threadId", Telephony.Threads.getOrCreateThreadId(app, address))
				.putExtra("smsId", android.content.ContentUris.parseId(uri));
	}

	static String counter() {
		// Popup.viewFlipper is static, so the counter is read from the page shown now, in the form
		// position/total such as "2/3".
		return ((TextView) Popup.viewFlipper.getCurrentView().findViewById(R.id.currentTextView)).getText().toString();
	}

	/** A finger swipes across the page from x0 to x1. */
	static void swipe(View page, float x0, float x1) {
		// Down, a move to the midpoint, and up, 20 ms apart at y 200; for 400 to 40 the move is at
		// x 220.
		long t = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 200, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, 200, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x1, 200, 0));
	}

	@Test
	public void popupPagesSwipeHoldDeleteAndOpenTheConversation() throws Exception {
		Uri first = receive(PEER, "First news");
		Uri second = receive("+8613800000084", "Second news");
		Uri third = receive("+8613800000085", "Third news");
		// The popup opens with the first message and each newIntent adds a page to the same
		// activity, so three messages give three pages with "1/3" shown.
		ActivityController<Popup> controller = Robolectric.buildActivity(Popup.class, popupFor(PEER, "First news", first)).setup();
		Popup popup = controller.get();
		controller.newIntent(popupFor("+8613800000084", "Second news", second));
		controller.newIntent(popupFor("+8613800000085", "Third news", third));
		assertEquals(3, Popup.viewFlipper.getChildCount());
		assertEquals("1/3", counter());

		View page = Popup.viewFlipper.getCurrentView().findViewById(R.id.friendlyScrollView);
		// Lays out the whole window so the page has a size before touches are dispatched to it.
		layout(popup.getWindow().getDecorView());
		// A 360-pixel swipe to the left moves the flipper to child 1.
		swipe(page, 400, 40);
		assertEquals("a swipe to the left shows the next message", 1, Popup.viewFlipper.getDisplayedChild());
		assertEquals("2/3", counter());

		// Hold removes the current page without marking it read: three pages become two, the read
		// flag stays 0, and the third message is shown as "2/2".
		popup.findViewById(R.id.hold_msg).performClick();
		assertEquals(2, Popup.viewFlipper.getChildCount());
		assertEquals("a held message stays unread", 0, readOf(second));
		assertEquals("2/2", counter());
		swipe(Popup.viewFlipper.getCurrentView().findViewById(R.id.friendlyScrollView), 40, 400);
		assertEquals("a swipe to the right shows the previous message", "1/2", counter());

		// The swipe right put the first message on screen, so it is the one deleted once button1
		// confirms; readOf turns -1 when its row is gone.
		popup.findViewById(R.id.delete_message).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		idle();
		assertEquals(1, Popup.viewFlipper.getChildCount());
		// The delete is checked with waitFor because the row can leave the inbox only after
		// further looper and thread work.
		assertTrue("the deleted message leaves the inbox", waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return readOf(first) < 0;
			}
		}));
		// With one page left the popup stays open.
		assertFalse(popup.isFinishing());

		// viewMessage opens the remaining page's thread, the third sender's, in
		// ComposeMessageActivity and closes the popup.
		popup.findViewById(R.id.viewMessage).performClick();
		Intent open = shadowOf(popup).getNextStartedActivity();
		assertEquals(ComposeMessageActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(Telephony.Threads.getOrCreateThreadId(app, "+8613800000085"), open.getLongExtra("thread_id", -1));
		assertTrue(popup.isFinishing());
	}

	/** The message's read flag, -1 when it is gone. */
	int readOf(Uri uri) {
		Cursor c = app.getContentResolver().query(uri, new String[] { "read" }, null, null, null);
		try {
			// A missing row gives either a null cursor or an empty one, both mapped to -1, so it
			// is told apart from a read flag of 0 or 1.
			return c != null && c.moveToFirst() ? c.getInt(0) : -1;
		} finally {
			if (c != null)
				c.close();
		}
	}

	/**
	 * Built on the first start and reused, so every start reaches one service instance.
	 */
	private ServiceController<SmsReceiverService> smsService;
	/**
	 * Start ids handed out so far; each start gets the next one, 1, 2, 3.
	 */
	private int starts;

	/** Hands each start the app asked for to the one SMS service, as the phone does. */
	void runStartedServices() {
		// Drains every recorded service start and ignores services other than SmsReceiverService.
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
			if (SmsReceiverService.class.getName().equals(started.getComponent().getClassName())) {
				if (smsService == null)
					smsService = Robolectric.buildService(SmsReceiverService.class, started).create();
				smsService.withIntent(started).startCommand(0, ++starts);
			}
		}
	}

	/** The texts handed to SmsManager within 5 s, each reported sent by the radio. */
	List<String> phoneSends() throws Exception {
		// Each of up to 50 rounds delivers the pending service starts, checks the shadow's last
		// sent text, idles 100 ms of looper time and sleeps 50 ms, about 5 s of looper time in
		// all.
		final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		final List<String> sent = new ArrayList<String>();
		for (int i = 0; i < 50; i++) {
			runStartedServices();
			ShadowSmsManager.TextSmsParams last = sms.getLastSentTextMessageParams();
			if (last != null) {
				// Clears the record so a later call does not report the same text again.
				sms.clearLastSentTextMessageParams();
				sent.add(last.getDestinationAddress() + ": " + last.getText());
				// Broadcasts the saved intent of the sent PendingIntent with RESULT_OK, the
				// radio's report that the text went; the loop then stops, so at most one text is
				// returned.
				app.sendOrderedBroadcast(shadowOf(last.getSentIntent()).getSavedIntent(), null, null, null, Activity.RESULT_OK, null, null);
				break;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		return sent;
	}

	@Test
	public void delayedPopupReplyCountsDownCanBeCancelledAndThenGoesOut() throws Exception {
		// Turns on the delayed send, so a reply waits behind a countdown on the cancel button.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_key_sms_send_delay", true).commit();
		Uri uri = receive(PEER, "Are you coming?");
		Popup popup = Robolectric.buildActivity(Popup.class, popupFor(PEER, "Are you coming?", uri)).setup().get();
		popup.replyText.setText("On my way");
		// replyButton and cancelReplyButton are static fields of Popup, replyText an instance
		// field.
		Popup.replyButton.performClick();
		assertEquals(View.VISIBLE, Popup.cancelReplyButton.getVisibility());
		// After 1.1 s of looper time the cancel button's label must contain 3.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertTrue("the cancel button counts down", Popup.cancelReplyButton.getText().toString().contains("3"));
		Popup.cancelReplyButton.performClick();
		assertEquals(View.VISIBLE, Popup.replyButton.getVisibility());
		// Five more seconds, longer than the delay, show that a cancelled reply is not sent and
		// the popup stays open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue("a cancelled reply stays", phoneSends().isEmpty());
		assertFalse(popup.isFinishing());

		// A second tap starts the delay again; after 4.5 s of looper time phoneSends must find
		// exactly the reply to the sender, and the popup closes.
		Popup.replyButton.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
		assertEquals("[" + PEER + ": On my way]", phoneSends().toString());
		assertTrue(popup.isFinishing());
	}

	// ---- contact badge ----

	/** A contact in the phone's Contacts with a name and a mobile number; answers its id. */
	long addContact(String name, String number) {
		// Inserts an empty raw contact and uses its id for two data rows: a structured name and a
		// mobile number, each in DATA1.
		long id = android.content.ContentUris.parseId(app.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
		ContentValues row = new ContentValues();
		row.put(ContactsContract.Data.RAW_CONTACT_ID, id);
		row.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		row.put(ContactsContract.Data.DATA1, name);
		app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, row);
		// The same ContentValues is reused: RAW_CONTACT_ID carries over, MIMETYPE and DATA1 are
		// replaced and DATA2 is added for the phone row.
		row.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		row.put(ContactsContract.Data.DATA1, number);
		row.put(ContactsContract.Data.DATA2, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
		app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, row);
		return id;
	}

	/** The row of the conversation list whose sender starts with from, within 10 s. */
	static View row(ConversationList list, String from) throws Exception {
		// Each of 100 rounds idles, lays out and scans the visible rows' from text by prefix, then
		// sleeps 100 ms.
		for (int i = 0; i < 100; i++) {
			idle();
			layout(list.getListView());
			ListView rows = list.getListView();
			for (int r = 0; r < rows.getChildCount(); r++) {
				View row = rows.getChildAt(r);
				if (((TextView) row.findViewById(R.id.from)).getText().toString().startsWith(from))
					return row;
			}
			// True at rounds 5, 15, 25 and so on, where the reload button is tapped so the list
			// queries the conversations again.
			if (i % 10 == 5)
				list.findViewById(R.id.conversation_reload).performClick();
			Thread.sleep(100);
		}
		throw new AssertionError(from + " not listed");
	}

	/** Taps the row's badge; answers the screen it starts. */
	static Intent tapBadge(ConversationList list, View row) throws Exception {
		// The badge's start can come only after looper tasks run, so each round idles 100 ms of
		// looper time, sleeps 50 ms and checks for a start.
		View badge = row.findViewById(R.id.avatar);
		badge.performClick();
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent started = shadowOf(list).getNextStartedActivity();
			if (started != null)
				return started;
			Thread.sleep(50);
		}
		throw new AssertionError("the badge starts nothing");
	}

	@Test
	public void contactBadgeShowsTheContactOrOffersToCreateIt() throws Exception {
		// The first number belongs to a contact and the second does not; the contact's row shows
		// her name, which row matches by prefix.
		long ann = addContact("Ann Lee", "+8613800000086");
		receive("+8613800000086", "Lunch?");
		receive("+8613800000087", "Who is this?");
		// The list type is static, so it is set before the activity is built.
		ConversationList.setListType(0);
		ConversationList list = Robolectric.buildActivity(ConversationList.class).setup().get();

		// An unknown sender's badge offers SHOW_OR_CREATE_CONTACT with a tel uri of the number.
		Intent create = tapBadge(list, row(list, "+8613800000087"));
		assertEquals("com.android.contacts.action.SHOW_OR_CREATE_CONTACT", create.getAction());
		assertEquals(Uri.fromParts("tel", "+8613800000087", null), create.getData());

		// A known sender's badge opens the quick contact card for her contact id, and nothing else
		// is started afterwards.
		Intent card = tapBadge(list, row(list, "Ann Lee"));
		assertEquals(ContactsContract.QuickContact.ACTION_QUICK_CONTACT, card.getAction());
		assertEquals(ann, android.content.ContentUris.parseId(card.getData()));
		assertNull(shadowOf(list).getNextStartedActivity());
	}
}

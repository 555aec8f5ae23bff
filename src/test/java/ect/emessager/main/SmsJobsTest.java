/*
 * Drives the app's SMS paths end to end inside Robolectric: incoming messages, blocking, sending,
 * failure handling, queuing, secure decryption, scheduled messages, the message log and thread
 * trimming. Incoming SMS enters as an SMS_RECEIVED broadcast built by deliverPdu, and outgoing SMS
 * enters through an Account as the compose screen uses it. Robolectric only records started
 * services, so waitFor repeatedly idles the main looper, runs the recorded SmsReceiverService
 * starts through one ServiceController, and polls a condition until it holds. Results are read
 * back from the SMS provider, the shadow SmsManager and NotificationManager, the alarm shadow and
 * the app's own databases. VIP statics and sent-message records live for the whole process, so
 * they are reset before each test.
 */
package ect.emessager.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.ServiceState;
import android.telephony.SmsManager;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSmsManager;

import com.ixvafen.BlackList.BlackListManager;
import com.ixvafen.ContactDao;
import com.ixvafen.SmsStore;
import com.zaldevo.common.AesHexCipher;
import com.zaldevo.common.TagCodec;

import ect.emessager.main.data.Account;
import ect.emessager.main.data.Conversation;
import ect.emessager.main.data.ConversationCursorQuery;
import ect.emessager.main.data.RecentUserDbHelper;
import ect.emessager.main.data.RecipientList;
import ect.emessager.main.data.ScheduleMessageDbHelper;
import ect.emessager.main.service.ListenerMessageLog;
import ect.emessager.main.service.ScheduleMessageAlarmReceiver;
import ect.emessager.main.service.StartScheduleSmsAlarmReceiver;
import ect.emessager.main.transaction.SmsReceiverService;
import ect.emessager.main.ui.MessageLogManager;
import ect.emessager.main.user.UserStore;
import ect.emessager.main.user.db.USQLiteOption;
import ect.emessager.main.user.db.VipDatabase;
import ect.emessager.main.user.model.VipInfo;
import ect.emessager.main.user.vip.VipCache;
import ect.emessager.main.user.vip.VipPermission;
import ect.emessager.main.user.vip.VipServeConfig;
import ect.emessager.main.util.AutoDeletePolicy;

/**
 * Sending and receiving SMS through the app's own receiver and service, on the phone's SMS
 * provider (SmsProviderFixture) and Robolectric's SmsManager.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsJobsTest {
	/**
	 * The running application, cast to the app's own class so tests share the same context the
	 * receivers and services use.
	 */
	private final MmsApp app = (MmsApp) RuntimeEnvironment.getApplication();
	/**
	 * Created lazily by runStartedServices on the first SmsReceiverService start, then reused so
	 * every later start in the same test reaches one service instance.
	 */
	private ServiceController<SmsReceiverService> smsService;

	@Test
	public void aReceivedSmsIsStoredInTheInboxNotifiedAndItsSenderRecorded() throws Exception {
		deliver("+8613800000005", "Dinner at eight?");
		waitFor("the message in the inbox", new Callable<Boolean>() {
			public Boolean call() {
				// Passes only when exactly one matching inbox row exists, so a duplicate store
				// would also keep the wait going until it times out.
				return count("content://sms/inbox", "address = '+8613800000005' AND body = 'Dinner at eight?'") == 1;
			}
		});
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor("the new-message notification", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(nm).getNotification(123) != null;
			}
		});
		waitFor("the sender among the recent users", new Callable<Boolean>() {
			public Boolean call() {
				SQLiteDatabase recent = new RecentUserDbHelper(app, RecentUserDbHelper.databaseName).getReadableDatabase();
				Cursor c = recent.rawQuery("select phone_number from recent_user", null);
				try {
					return c.moveToFirst() && "+8613800000005".equals(c.getString(0));
				} finally {
					c.close();
					recent.close();
				}
			}
		});
	}

	@Test
	public void aBlacklistedSendersSmsIsInterceptedIntoTheBlockedBox() throws Exception {
		BlackListManager.addPhoneNumber(app, "+8613800000006");
		deliver("+8613800000006", "Cheap loans today");
		waitFor("the message in the blocked box", new Callable<Boolean>() {
			public Boolean call() {
				// The first row of this query must be the blocked message, which relies on the
				// blocked box holding nothing else in a fresh test.
				Cursor c = ConversationCursorQuery.query(app);
				try {
					return c.moveToFirst() && "Cheap loans today".equals(c.getString(c.getColumnIndex("body")));
				} finally {
					c.close();
				}
			}
		});
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor("the blocked-message notification", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(nm).getNotification(322) != null;
			}
		});
		// Checked after the notification wait, so the service has finished handling the message
		// before the inbox is confirmed empty.
		assertEquals(0, count("content://sms/inbox", "address = '+8613800000006'"));
	}

	@Test
	public void aTypedSmsReachesSmsManagerAndItsSentResultMarksItSent() throws Exception {
		send("+8613800000007", "See you at the station.");
		final ShadowSmsManager smsManager = shadowOf(SmsManager.getDefault());
		waitFor("the message handed to SmsManager", new Callable<Boolean>() {
			public Boolean call() {
				return smsManager.getLastSentTextMessageParams() != null;
			}
		});
		assertEquals("+8613800000007", smsManager.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("See you at the station.", smsManager.getLastSentTextMessageParams().getText());
		// The outbox row must already exist before any sent result arrives; the next step moves it
		// by firing the saved sent PendingIntent.
		assertEquals(1, count("content://sms/outbox", "body = 'See you at the station.'"));

		// The radio reports the message sent.
		smsManager.getLastSentTextMessageParams().getSentIntent().send(app, Activity.RESULT_OK, null);
		waitFor("the message in the sent box", new Callable<Boolean>() {
			public Boolean call() {
				return count("content://sms/sent", "address = '+8613800000007' AND body = 'See you at the station.'") == 1;
			}
		});
	}

	@Test
	public void aLongSmsGoesInPartsAndAFailedSendEndsInTheFailedBoxWithANotification() throws Exception {
		StringBuilder text = new StringBuilder();
		// The sentence is 31 characters, so seven copies give 217 characters (six give only 186).
		// That is too long for one part and is expected to split into exactly two.
		while (text.length() < 200) {
			text.append("The meeting moves to Thursday. ");
		}
		send("+8613800000014", text.toString());
		final ShadowSmsManager smsManager = shadowOf(SmsManager.getDefault());
		waitFor("the parts handed to SmsManager", new Callable<Boolean>() {
			public Boolean call() {
				return smsManager.getLastSentMultipartTextMessageParams() != null;
			}
		});
		ShadowSmsManager.TextMultipartParams parts = smsManager.getLastSentMultipartTextMessageParams();
		assertEquals("+8613800000014", parts.getDestinationAddress());
		assertEquals(2, parts.getParts().size());
		assertEquals(text.toString(), parts.getParts().get(0) + parts.getParts().get(1));

		// The radio reports the last part failed.
		parts.getSentIntents().get(1).send(app, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		waitFor("the message in the failed box", new Callable<Boolean>() {
			public Boolean call() {
				return count("content://sms/failed", "address = '+8613800000014'") == 1;
			}
		});
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor("the failed-message notification", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(nm).getNotification(789) != null;
			}
		});
	}

	@Test
	public void aMessageWithoutSignalWaitsQueuedAndGoesOutWhenServiceReturns() throws Exception {
		send("+8613800000015", "Running late, start without me.");
		final ShadowSmsManager smsManager = shadowOf(SmsManager.getDefault());
		waitFor("the message handed to SmsManager", new Callable<Boolean>() {
			public Boolean call() {
				return smsManager.getLastSentTextMessageParams() != null;
			}
		});
		// A no-service result should return the message to the queued box rather than marking it
		// failed.
		smsManager.getLastSentTextMessageParams().getSentIntent().send(app, SmsManager.RESULT_ERROR_NO_SERVICE, null);
		waitFor("the message back in the queue", new Callable<Boolean>() {
			public Boolean call() {
				return count("content://sms/queued", "address = '+8613800000015'") == 1;
			}
		});
		// Cleared so the following wait can only succeed on a fresh send triggered by the
		// service-state broadcast, not on the earlier attempt.
		smsManager.clearLastSentTextMessageParams();

		// The phone is in service again.
		ServiceState inService = new ServiceState();
		inService.setState(ServiceState.STATE_IN_SERVICE);
		Bundle state = new Bundle();
		// The app reads the state from the broadcast extras, so the ServiceState is flattened into
		// a Bundle in the platform's notifier format.
		inService.fillInNotifierBundle(state);
		app.sendBroadcast(new Intent("android.intent.action.SERVICE_STATE").putExtras(state));
		waitFor("the queued message handed to SmsManager again", new Callable<Boolean>() {
			public Boolean call() {
				return smsManager.getLastSentTextMessageParams() != null;
			}
		});
		assertEquals("Running late, start without me.", smsManager.getLastSentTextMessageParams().getText());
	}

	@Test
	public void aSecureSmsIsDecryptedOnlyForAUserWhoHoldsVipService1022() throws Exception {
		// The sender is a private contact with a key of its own, as the secure sender's phone has.
		ContactDao.saveContactPhone(app, "+8613800000008");
		ContactDao.updatePhoneKey(app, "+8613800000008", "k3y0f8");
		TagCodec codec = new TagCodec();
		String secure = codec.addEntry(codec.ensureFooter(
				new AesHexCipher("AES", "SHA1PRNG", 256).encryptString("k3y0f8", "Meet me at noon")), "A", "1");

		deliver("+8613800000008", secure);
		waitFor("the unpaid user's message in the inbox as it came", new Callable<Boolean>() {
			public Boolean call() {
				// A null filter counts every inbox row; this is enough because each test starts
				// with an empty provider.
				return count("content://sms/inbox", null) == 1;
			}
		});
		assertEquals(secure, body("content://sms/inbox"));
		// No user is logged in yet, so the message must arrive undecrypted in the inbox and
		// nothing may reach the secure box.
		assertEquals(0, secureBoxCount());

		// The user centre's answer for a user who bought the service (decrypt: disposeType 2).
		UserStore.saveCredentials(app, "100001", "secret1");
		VipPermission.saveIiusFlag(app, true);
		VipServeConfig decrypt = new VipServeConfig(1, 0, 2);
		decrypt.vipServeId = 1022;
		new VipDatabase().saveUserIdentity(app, "100001",
				new VipInfo(1201, 1, "20991231", "20240101120000", "1", "20991231", 0), new LinkedList<VipServeConfig>(Arrays.asList(decrypt)));
		// Drops the cached user and services left by the first delivery, so the second delivery
		// starts as the app would at launch, with only the identity just saved to the database.
		forgetVipUser();
		deliver("+8613800000008", secure);
		waitFor("the paid user's message decrypted into the secure box", new Callable<Boolean>() {
			public Boolean call() {
				return secureBoxCount() == 1;
			}
		});
		Cursor c = SmsStore.getSecureDatabase(app).rawQuery("select body from sms where address = ?", new String[] { "+8613800000008" });
		assertTrue(c.moveToFirst());
		assertEquals("Meet me at noon", c.getString(0));
		c.close();
		// The inbox still holds only the first, undecrypted copy, so the decrypted message must
		// not also be written there.
		assertEquals(1, count("content://sms/inbox", null));
	}

	@Test
	public void theAlarmOfAScheduledSmsSendsTheStoredMessage() throws Exception {
		// Due an hour ahead, so no real alarm would fire during the test; the receiver is
		// broadcast to directly with the extras an armed alarm carries.
		long id = schedule("+8613800000010", "Happy new year!", System.currentTimeMillis() + 3600000L);
		app.sendBroadcast(new Intent(app, ScheduleMessageAlarmReceiver.class).putExtra("toWhom", "+8613800000010")
				.putExtra("body", scheduledBody("Happy new year!")).putExtra("mId", id));

		final ShadowSmsManager smsManager = shadowOf(SmsManager.getDefault());
		waitFor("the scheduled message handed to SmsManager", new Callable<Boolean>() {
			public Boolean call() {
				return smsManager.getLastSentTextMessageParams() != null;
			}
		});
		assertEquals("+8613800000010", smsManager.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(scheduledBody("Happy new year!"), smsManager.getLastSentTextMessageParams().getText());
		Cursor row = scheduleDb().rawQuery("select status, lastRunTime from scheduleMessage where _id = " + id, null);
		assertTrue(row.moveToFirst());
		// After sending, the row's status must have changed from the 0 it was stored with, and
		// lastRunTime must have been stamped over its initial 0.
		assertEquals(1, row.getInt(0));
		assertTrue(row.getLong(1) > 0);
		row.close();
	}

	@Test
	public void theDayStartAlarmArmsEachStoredScheduleAndTheNextDayStart() throws Exception {
		long now = System.currentTimeMillis();
		// The next midnight in local time. Milliseconds are not cleared, so the later comparison
		// allows up to a second of difference.
		Calendar midnight = Calendar.getInstance();
		midnight.add(Calendar.DAY_OF_MONTH, 1);
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		// Later today, whatever the time of the run.
		final long due = now + (midnight.getTimeInMillis() - now) / 2;
		final long id = schedule("+8613800000011", "Call the plumber", due);

		app.sendBroadcast(new Intent(app, StartScheduleSmsAlarmReceiver.class));
		final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// A one-element array lets the anonymous Callable record the matching intent; if several
		// alarms match, the last one is kept.
		final Intent[] armed = new Intent[1];
		waitFor("the alarm of the stored schedule", new Callable<Boolean>() {
			public Boolean call() {
				for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
					Intent intent = shadowOf(alarm.operation).getSavedIntent();
					// Both the row id and the exact trigger time must match, so an alarm armed for
					// the same row at another time does not count.
					if (intent.getLongExtra("mId", -1) == id && alarm.triggerAtTime == due) {
						armed[0] = intent;
					}
				}
				return armed[0] != null;
			}
		});
		assertEquals(ScheduleMessageAlarmReceiver.class.getName(), armed[0].getComponent().getClassName());
		assertEquals("+8613800000011", armed[0].getStringExtra("toWhom"));
		assertEquals(scheduledBody("Call the plumber"), armed[0].getStringExtra("body"));
		boolean nextDayStart = false;
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			// The receiver must also re-arm itself for the next day's start; any alarm targeting
			// it within a second of midnight satisfies this.
			nextDayStart |= StartScheduleSmsAlarmReceiver.class.getName().equals(intent.getComponent().getClassName())
					&& Math.abs(alarm.triggerAtTime - midnight.getTimeInMillis()) < 1000;
		}
		assertTrue(nextDayStart);
	}

	@Test
	public void theMessageLogRecordsEachMessageReceivedAndSent() throws Exception {
		// Only created, never started, so the log is expected to begin observing on creation.
		Robolectric.buildService(ListenerMessageLog.class).create();
		long now = System.currentTimeMillis();
		// Written straight into the provider fixture, so no SmsReceiverService run is involved,
		// and the looper idle lets the observer see both changes.
		TestMmsApp.sms.receive("+8613800000012", "Is the report done?", now - 1000, false);
		TestMmsApp.sms.send("+8613800000012", "Yes, sent it an hour ago.", now);
		shadowOf(Looper.getMainLooper()).idle();

		MessageLogManager screen = Robolectric.buildActivity(MessageLogManager.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) screen.findViewById(R.id.message_list);
		assertEquals(2, list.getAdapter().getCount());
		// The sent message is one second newer than the received one, and the list is expected to
		// show it first, with type 2, followed by the received one with type 1.
		assertEquals("2", ((Map<?, ?>) list.getAdapter().getItem(0)).get("type"));
		assertEquals("1", ((Map<?, ?>) list.getAdapter().getItem(1)).get("type"));
		assertTrue(String.valueOf(((Map<?, ?>) list.getAdapter().getItem(1)).get("content")).contains("+8613800000012"));
	}

	@Test
	public void aThreadKeepsOnlyItsNewestMessagesUpToTheChosenLimit() throws Exception {
		// The limit picked in the application settings: the smallest one offered.
		AutoDeletePolicy.getPrimary().performDelete(app, AutoDeletePolicy.getPrimary().getSmsLimit());
		long start = System.currentTimeMillis() - 3600000L;
		// Ten messages, one minute apart and starting an hour ago, so "Reminder 0" is the oldest.
		// The filled thread is at the limit before the new message arrives.
		for (int i = 0; i < 10; i++) {
			TestMmsApp.sms.receive("+8613800000013", "Reminder " + i, start + i * 60000L, true);
		}
		// The eleventh message arrives through the real receive path, which is where trimming is
		// expected to run. Eleven messages against a limit of ten drop exactly the oldest, leaving
		// ten.
		deliver("+8613800000013", "Reminder 10");
		waitFor("the new message stored and the oldest deleted", new Callable<Boolean>() {
			public Boolean call() {
				return count("content://sms/inbox", "body = 'Reminder 10'") == 1
						&& count("content://sms/inbox", "body = 'Reminder 0'") == 0;
			}
		});
		assertEquals(10, count("content://sms/inbox", "address = '+8613800000013'"));
	}

	/**
	 * Sends a text as the compose screen does, through its message (Account), once the start-up
	 * fill of the thread cache is over (it adds to the cache under another lock than the look-up).
	 */
	private void send(String to, String text) throws Exception {
		// The cache flag is a private static, so it is read by reflection with a null receiver.
		final Field filling = Conversation.class.getDeclaredField("initialized");
		filling.setAccessible(true);
		waitFor("the thread cache filled", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !filling.getBoolean(null);
			}
		});
		Account message = new Account(app);
		message.setType(0);
		// The thread is looked up, or created, for this single recipient before sending, as the
		// compose screen has one when the user taps send.
		message.setConversation(Conversation.getForRecipients(app, RecipientList.from(to, false, false), 0, false));
		message.setRecipients(Arrays.asList(to));
		message.setText(text);
		message.send();
	}

	/** Hands an SMS to the app as the phone does: an SMS_RECEIVED broadcast with its PDU. */
	private void deliver(String from, String text) {
		Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		// The platform delivers an array of PDUs; one PDU is enough because deliverPdu only builds
		// single-part messages.
		intent.putExtra("pdus", new Object[] { deliverPdu(from, text) });
		intent.putExtra("format", "3gpp");
		app.sendBroadcast(intent);
	}

	/** A GSM SMS-DELIVER PDU, no service centre, UCS-2 text (up to 70 characters). */
	static byte[] deliverPdu(String from, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00);
		pdu.write(0x04);
		// A leading plus is not encoded as a digit; it only selects the address type byte written
		// next.
		String digits = from.startsWith("+") ? from.substring(1) : from;
		pdu.write(digits.length());
		pdu.write(from.startsWith("+") ? 0x91 : 0x81);
		// Digits are packed two per byte with the second digit in the high nibble. For "86" the
		// code writes 6 << 4 | 8 = 0x68. An odd count pads the last high nibble with 0xF:
		// "8613800000005" has 13 digits, so its final byte holds 0xF and 5.
		for (int i = 0; i < digits.length(); i += 2) {
			int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
			pdu.write(high << 4 | (digits.charAt(i) - '0'));
		}
		pdu.write(0x00);
		pdu.write(0x08);
		byte[] timestamp = { 0x52, 0x10, 0x31, 0x21, 0x43, 0x65, 0x00 };
		pdu.write(timestamp, 0, timestamp.length);
		// UCS-2 is written as big-endian UTF-16, two bytes per character for the texts used here.
		// "Dinner at eight?" is 16 characters and becomes 32 body bytes.
		byte[] body = text.getBytes(Charset.forName("UTF-16BE"));
		pdu.write(body.length);
		pdu.write(body, 0, body.length);
		return pdu.toByteArray();
	}

	/**
	 * Runs the services that the app started since the last look, as the phone would: Robolectric
	 * only records them. SmsReceiverService stays one running service.
	 */
	private void runStartedServices() {
		// Drains every recorded start since the last call. Starts of any other service are taken
		// off the queue and dropped without running.
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
			if (SmsReceiverService.class.getName().equals(started.getComponent().getClassName())) {
				if (smsService == null) {
					smsService = Robolectric.buildService(SmsReceiverService.class, started).create();
				}
				// Each start runs onStartCommand with the intent that started it; the flags and
				// start id are fixed and do not vary between calls.
				smsService.withIntent(started).startCommand(0, 1);
			}
		}
	}

	private static String scheduledBody(String text) {
		// As the schedule screen stores it: the text with the app's footer and an S entry.
		TagCodec codec = new TagCodec();
		// The same helper builds the stored row and the expected sent text, so the two always
		// agree.
		return codec.addEntry(codec.ensureFooter(text), "S", "0");
	}

	/** Stores a one-time scheduled message as the schedule screen does; returns its id. */
	private long schedule(String to, String text, long when) {
		ContentValues row = new ContentValues();
		row.put("address", to);
		row.put("body", scheduledBody(text));
		row.put("scheduleTime", when);
		row.put("repeatType", 0);
		row.put("createDay", System.currentTimeMillis());
		row.put("lastRunTime", 0);
		row.put("nextStartTime", when);
		row.put("status", 0);
		// Returns the row id from SQLite, which becomes the mId extra that the alarm and its
		// receiver use to find the row again.
		return scheduleDb().insert("scheduleMessage", null, row);
	}

	private SQLiteDatabase scheduleDb() {
		// A new helper opens the database on each call, so schedule and the assertions read the
		// same file the receivers use.
		return new ScheduleMessageDbHelper(app, ScheduleMessageDbHelper.DATABASE_NAME).getWritableDatabase();
	}

	private int secureBoxCount() {
		// Looks in the app's separate secure store, not the phone provider, for rows from the
		// secure test's sender.
		Cursor c = SmsStore.getSecureDatabase(app).rawQuery("select _id from sms where address = ?", new String[] { "+8613800000008" });
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	private String body(String uri) {
		Cursor c = app.getContentResolver().query(Uri.parse(uri), new String[] { "body" }, null, null, null);
		try {
			// Returns the body of the first row the provider gives back, or null when the box is
			// empty.
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * The VIP user and services live in statics for the life of the process; each test starts
	 * without them, as the app does at launch, and leaves none behind.
	 */
	@Before
	@After
	public void forgetVipUser() throws Exception {
		// A new empty map replaces the service cache rather than clearing it, so no reference to
		// an old map survives.
		setStatic(VipCache.class, "serveMap", new HashMap<Integer, VipServeConfig>());
		setStatic(VipCache.class, "currentUser", null);
		setStatic(UserStore.class, "cachedEid", null);
		setStatic(UserStore.class, "cachedPwd", null);
		// Both handles are reset so the next access opens fresh handles for the test's database.
		USQLiteOption.readDatabase = null;
		USQLiteOption.writeDatabase = null;
	}

	/** SmsManager is one object for the life of the process; each test starts with none sent. */
	@Before
	public void clearSentMessages() {
		// Both single-part and multipart records are cleared, since tests wait for either to
		// become non-null.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
	}

	private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		// A null receiver sets the field as a static.
		field.set(null, value);
	}

	private int count(String uri, String where) {
		// A null filter counts every row at the URI; the filters are written as literal SQL, with
		// values in quotes.
		Cursor c = app.getContentResolver().query(Uri.parse(uri), null, where, null, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	private void waitFor(String what, Callable<Boolean> done) throws Exception {
		// Up to 200 rounds with 50 ms pauses, about ten seconds in total. Each round idles the
		// looper and runs started services before checking, so work queued by one step gets
		// processed before the next check.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			runStartedServices();
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		// Always fails, carrying the name of what never happened as the message.
		assertFalse("timed out waiting for " + what, true);
	}
}

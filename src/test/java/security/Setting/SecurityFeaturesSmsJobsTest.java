/*
 * Hands the app SMS broadcasts built from hand-made PDUs, along with boot and settings broadcasts,
 * then checks what it stores, starts, plays or sends back. Each test begins with lock password
 * 4321 saved by the @Before method. In the command tests a wrong password lands in the SMS inbox
 * as an ordinary message, while the right one acts and leaves no inbox row. Because the effects
 * can arrive after background work, waitFor runs the main looper, runs the SmsReceiverService
 * starts itself and polls the check until it holds or about ten seconds pass. Sent texts are read
 * from ShadowSmsManager, and started activities and services from the application's shadow.
 */
package security.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.widget.Button;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import com.ixvafen.SmsStore;

import ect.emessager.main.MmsApp;
import ect.emessager.main.R;
import ect.emessager.main.transaction.SmsReceiverService;
import ect.emessager.main.util.SimInfo;

import security.Setting.NoticeSetting.NoticeSetting;
import security.Setting.PreventTheftSetting.ChangeSIMCardNotice;
import security.Setting.PreventTheftSetting.EasyPreventTheft;
import security.Setting.PreventTheftSetting.PreventTheftSetting;
import security.Setting.PreventTheftSetting.PreventThiefPhone;
import security.Setting.PreventTheftSetting.RemoteOperate;
import security.Setting.Service.SettingsOperateService;
import security.Setting.TheApplicationSetting.CamouflageMessage;
import security.Setting.Activity.PhoneLocking;
import security.Setting.util.PasswordLockout;
import security.Setting.util.PreferenceStore;

/**
 * Security-feature jobs that end in an SMS sent or received: the SIM-change notice, the commands a
 * lost phone obeys when they arrive by SMS with the lock password, and the notice and camouflage
 * settings a received SMS's notification follows.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityFeaturesSmsJobsTest {
	/**
	 * The sender is in international form, so deliverPdu encodes it with the 0x91 address type.
	 */
	private static final String OWNER = "+8613800000021";
	private final MmsApp app = (MmsApp) RuntimeEnvironment.getApplication();
	/**
	 * One controller is kept across deliveries so the receiver service is created only once; it
	 * stays null until the first start is seen.
	 */
	private ServiceController<SmsReceiverService> smsService;

	@Before
	public void lockPassword() {
		PreferenceStore.putEncryptedString(app, "ESEC1003", "4321");
	}

	@Test
	public void theSimNoticeNumberIsSavedAndAChangedSimAtBootTextsIt() throws Exception {
		ChangeSIMCardNotice screen = Robolectric.buildActivity(ChangeSIMCardNotice.class).setup().get();
		// Saving with an empty field stores nothing.
		screen.findViewById(R.id.btn_save).performClick();
		assertEquals("", PreferenceStore.getEncryptedString(app, "ESEC1017", ""));
		((android.widget.EditText) screen.findViewById(R.id.edt_phone_change_sim)).setText("13800000017");
		screen.findViewById(R.id.btn_save).performClick();
		assertEquals("13800000017", PreferenceStore.getEncryptedString(app, "ESEC1017", ""));
		assertTrue(screen.isFinishing());

		// The notice is on and the SIM seen first was another one.
		PreferenceStore.putBooleanSetting(app, "ESEC1021", true);
		SimInfo.saveImsi(app, "460009999999999");
		SimInfo.saveInitFlag(app, true);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The clock is advanced 61 seconds so that work the boot handling posts with a delay has
		// run before the sent text is read.
		shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13800000017", sent.getDestinationAddress());
		assertEquals(app.getString(R.string.im_ReplacingSimCard_text), sent.getText());
	}

	@Test
	public void aPhoneLockedBeforeTheRebootIsLockedAgainAtBoot() {
		PreferenceStore.putBooleanSetting(app, "ESEC1032", true);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent command = null;
		// Drains every started service and keeps the last SettingsOperateService start.
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
			if (SettingsOperateService.class.getName().equals(started.getComponent().getClassName())) {
				command = started;
			}
		}
		// Flags 0 and start id 1 give the service a plain start command.
		Robolectric.buildService(SettingsOperateService.class, command).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		// a real lock, not the "experience" demo
		assertFalse(lockScreen().hasExtra("type"));
	}

	@Test
	public void theBareLockPasswordLocksThePhoneAndAWrongOneIsAPlainMessage() throws Exception {
		deliver(OWNER, "9999");
		// A wrong bare password must show up as an inbox row from the owner, and no lock screen
		// may be started.
		waitFor("the wrong password stored as a message", new Callable<Boolean>() {
			public Boolean call() {
				return count("address = '" + OWNER + "' AND body = '9999'") == 1;
			}
		});
		assertNull(lockScreen());

		deliver(OWNER, "4321");
		waitFor("the lock screen", new Callable<Boolean>() {
			public Boolean call() {
				return lockScreen() != null;
			}
		});
		// The right password locks the phone and leaves no inbox row.
		assertEquals(0, count("body = '4321'"));
	}

	@Test
	public void theAlarmCommandSoundsOnlyWithTheRightPassword() throws Exception {
		deliver(OWNER, "A#9999#");
		waitFor("the wrong command stored as a message", new Callable<Boolean>() {
			public Boolean call() {
				return count("body = 'A#9999#'") == 1;
			}
		});
		// ShadowToneGenerator records played tones, so an empty list means the wrong command
		// played no alarm.
		assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());

		deliver(OWNER, "A#4321#");
		waitFor("the alarm tone", new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowToneGenerator.getPlayedTones().isEmpty();
			}
		});
		assertEquals(0, count("body = 'A#4321#'"));
	}

	@Test
	public void theWipeCommandEmptiesTheSecureBox() throws Exception {
		// A row is seeded straight into the secure database so that emptying it can be observed.
		final SQLiteDatabase secure = SmsStore.getSecureDatabase(app);
		ContentValues row = new ContentValues();
		row.put("address", "+8613800000022");
		row.put("body", "secret");
		secure.insert("sms", null, row);
		assertEquals(1, secureCount(secure));

		deliver(OWNER, "D#1111#");
		waitFor("the wrong command stored as a message", new Callable<Boolean>() {
			public Boolean call() {
				return count("body = 'D#1111#'") == 1;
			}
		});
		assertEquals(1, secureCount(secure));

		deliver(OWNER, "D#4321#");
		waitFor("the secure box emptied", new Callable<Boolean>() {
			public Boolean call() {
				// The count reopens the database through SmsStore on each poll instead of using
				// the handle opened above.
				return secureCount(SmsStore.getSecureDatabase(app)) == 0;
			}
		});
	}

	@Test
	public void theLocateCommandTextsThePositionBackToTheSender() throws Exception {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9);
		here.setLongitude(116.4);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		// The reply goes back to the sender as latitude and longitude joined by a comma,
		// 39.9,116.4 here.
		deliver(OWNER, "E#4321#");
		final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		waitFor("the position texted back", new Callable<Boolean>() {
			public Boolean call() {
				return sms.getLastSentTextMessageParams() != null;
			}
		});
		assertEquals(OWNER, sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("39.9,116.4", sms.getLastSentTextMessageParams().getText());
	}

	@Test
	public void theRemoteAlarmCommandGoesByAnSmsToTheLostPhone() {
		PreferenceStore.putBooleanSetting(app, "ESEC1047", true);
		EasyPreventTheft screen = Robolectric.buildActivity(EasyPreventTheft.class,
				new Intent(app, EasyPreventTheft.class).putExtra("remote_operate", 1)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Anything sent while the screen was set up is cleared, so the null checks see only what
		// the button sends.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		((EditText) screen.findViewById(R.id.edt_password)).setText("4321");
		screen.findViewById(R.id.btn_send).performClick();
		// With no phone number typed, the screen shows the toast and sends nothing.
		assertEquals(app.getString(R.string.phone_number_can_not_none), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		((EditText) screen.findViewById(R.id.edt_phone)).setText("13800000031");
		screen.findViewById(R.id.btn_send).performClick();
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13800000031", sent.getDestinationAddress());
		// The screen composes A#password#, the same shape the receiving tests deliver.
		assertEquals("A#4321#", sent.getText());
	}

	@Test
	public void theRemoteCommandIsNotSentToANumberThatIsNoMobileNumber() {
		PreferenceStore.putBooleanSetting(app, "ESEC1047", true);
		EasyPreventTheft screen = Robolectric.buildActivity(EasyPreventTheft.class,
				new Intent(app, EasyPreventTheft.class).putExtra("remote_operate", 1)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		((EditText) screen.findViewById(R.id.edt_phone)).setText("12345");
		((EditText) screen.findViewById(R.id.edt_password)).setText("4321");
		screen.findViewById(R.id.btn_send).performClick();
		// A number that is no mobile number gets the same toast as an empty one.
		assertEquals(app.getString(R.string.phone_number_can_not_none), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void theSavedSecurityNumberGetsThePasswordReminder() {
		PreventThiefPhone screen = Robolectric.buildActivity(PreventThiefPhone.class).setup().get();
		((EditText) screen.findViewById(R.id.edt_input_prevent_phone)).setText("13800000032");
		screen.findViewById(R.id.btn_save_prevent_thief_phone).performClick();
		assertTrue(screen.isFinishing());

		// The reminder goes to the saved security number and carries the stored lock password.
		PasswordLockout.sendPasswordReminder(app);
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13800000032", sent.getDestinationAddress());
		assertTrue(sent.getText(), sent.getText().contains("4321"));
	}

	@Test
	public void thePhoneLockRowOfTheAntiTheftMenuTriesTheLockScreen() {
		PreventTheftSetting menu = Robolectric.buildActivity(PreventTheftSetting.class).setup().get();
		menu.findViewById(R.id.rel_phone_locking).performClick();
		Intent detail = shadowOf(menu).getNextStartedActivity();
		assertEquals(RemoteOperate.class.getName(), detail.getComponent().getClassName());
		RemoteOperate operate = Robolectric.buildActivity(RemoteOperate.class, detail).setup().get();
		Button experience = (Button) operate.findViewById(R.id.btn_experience);
		assertEquals(app.getString(R.string.just_experience), experience.getText().toString());
		experience.performClick();

		Intent service;
		// Skips earlier service starts until the SettingsOperateService start is reached.
		do {
			service = shadowOf(operate).getNextStartedService();
		} while (!SettingsOperateService.class.getName().equals(service.getComponent().getClassName()));
		Robolectric.buildService(SettingsOperateService.class, service).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		Intent lock = lockScreen();
		// The demo lock carries type "experience", while the boot test checks that a real lock has
		// no type extra.
		assertEquals("experience", lock.getStringExtra("type"));
	}

	@Test
	public void aSettingSentByTheSiblingAppIsStored() {
		app.sendBroadcast(new Intent("android.security.Setting.Recevier.MODIFYPREFERENCES")
				.putExtra("type", "boolean").putExtra("key", "ESEC1021").putExtra("value", true));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(PreferenceStore.getBooleanSetting(app, "ESEC1021", false));
	}

	@Test
	public void theRingtoneChosenInNoticeSettingsIsTheOneNewMessagesSound() {
		NoticeSetting screen = Robolectric.buildActivity(NoticeSetting.class).setup().get();
		// Position 0 opens the ringtone picker, which is answered through the shadow as if the
		// user picked a tone.
		screen.getPreferenceScreen().onItemClick(null, null, 0, 0);
		ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
		Uri tone = Uri.parse("content://media/internal/audio/media/7");
		shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
		// The key MessagingNotification reads the new-message sound from.
		assertEquals(tone.toString(), PreferenceManager.getDefaultSharedPreferences(app)
				.getString("key_normal_sms_notification_Ringtone", null));
	}

	@Test
	public void theCamouflageTextReplacesTheTickerOfAReceivedSms() throws Exception {
		CamouflageMessage screen = Robolectric.buildActivity(CamouflageMessage.class).setup().get();
		screen.getPreferenceScreen().onItemClick(null, null, 0, 0);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("key_normal_sms_cheat_status", false));
		((EditTextPreference) screen.findPreference("key_normal_sms_notification_text")).setText("Weather is fine");

		// A notification within a second of the last one is posted without ticker and sound.
		Thread.sleep(1100);
		deliver("+8613800000024", "Meet me at the bank");
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor("the new-message notification", new Callable<Boolean>() {
			public Boolean call() {
				// a silent update of the same notification (no ticker) may come first
				return shadowOf(nm).getNotification(123) != null && shadowOf(nm).getNotification(123).tickerText != null;
			}
		});
		// Notification id 123 holds the new-message notification, whose ticker must be the
		// camouflage text and not the real body.
		assertEquals("Weather is fine", shadowOf(nm).getNotification(123).tickerText.toString());
	}

	/**
	 * Pops started activities until it reaches a PhoneLocking start; any other starts it passes
	 * are consumed, so a later call will not see them.
	 */
	private Intent lockScreen() {
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
			if (PhoneLocking.class.getName().equals(next.getComponent().getClassName())) {
				return next;
			}
		}
		return null;
	}

	/**
	 * Counts inbox rows matching the where clause through the SMS provider; a null cursor counts
	 * as zero.
	 */
	private int count(String where) {
		Cursor c = app.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI, null, where, null, null);
		try {
			return c == null ? 0 : c.getCount();
		} finally {
			if (c != null) c.close();
		}
	}

	/**
	 * count(*) always returns one row, so moveToFirst lands on the count.
	 */
	private static int secureCount(SQLiteDatabase db) {
		Cursor c = db.rawQuery("select count(*) from sms", null);
		try {
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			c.close();
		}
	}

	/** Hands an SMS to the app as the phone does: an SMS_RECEIVED broadcast with its PDU. */
	private void deliver(String from, String text) {
		Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		intent.putExtra("pdus", new Object[] { deliverPdu(from, text) });
		intent.putExtra("format", "3gpp");
		app.sendBroadcast(intent);
	}

	/** A GSM SMS-DELIVER PDU, no service centre, UCS-2 text. */
	private static byte[] deliverPdu(String from, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		// A zero-length service-centre address, so the PDU begins straight at the first octet.
		pdu.write(0x00);
		// First octet of an SMS-DELIVER.
		pdu.write(0x04);
		String digits = from.startsWith("+") ? from.substring(1) : from;
		// The address length counts digits, not octets: 13 for the owner's number.
		pdu.write(digits.length());
		// 0x91 marks an international number, 0x81 one without a leading plus.
		pdu.write(from.startsWith("+") ? 0x91 : 0x81);
		// Digits are packed two to an octet in swapped order, with F filling the last half when
		// the count is odd. For 8613800000021, "86" becomes 0x68 and the trailing "1" becomes
		// 0xF1. Only digits are expected.
		for (int i = 0; i < digits.length(); i += 2) {
			int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
			pdu.write(high << 4 | (digits.charAt(i) - '0'));
		}
		// Protocol identifier 0.
		pdu.write(0x00);
		// Data coding scheme 8 selects UCS-2, matching the UTF-16BE body below.
		pdu.write(0x08);
		byte[] timestamp = { 0x52, 0x10, 0x31, 0x21, 0x43, 0x65, 0x00 };
		pdu.write(timestamp, 0, timestamp.length);
		// The user-data length for UCS-2 is the octet count, so "4321" gives 8.
		byte[] body = text.getBytes(Charset.forName("UTF-16BE"));
		pdu.write(body.length);
		pdu.write(body, 0, body.length);
		return pdu.toByteArray();
	}

	/** Runs the services the app started, as the phone would; SmsReceiverService stays one. */
	private void runStartedServices() {
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
			if (SmsReceiverService.class.getName().equals(started.getComponent().getClassName())) {
				if (smsService == null) {
					smsService = Robolectric.buildService(SmsReceiverService.class, started).create();
				}
				// Every start reuses the one controller, with the new intent attached.
				smsService.withIntent(started).startCommand(0, 1);
			}
		}
	}

	private void waitFor(String what, Callable<Boolean> done) throws Exception {
		// Up to 200 rounds with 50 ms sleeps: each round runs the looper and pending service
		// starts before the check.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			runStartedServices();
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		// Fails with the description of what never happened.
		assertFalse("timed out waiting for " + what, true);
	}
}

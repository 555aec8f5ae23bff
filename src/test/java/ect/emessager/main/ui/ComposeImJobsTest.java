package ect.emessager.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.view.View;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSmsManager;

import ect.emessager.imserver.ImServer;
import ect.emessager.main.db.MyFirendsSQLiteOption;
import ect.emessager.main.transaction.SmsReceiverService;
import ect.emessager.main.ui.chat.IMConnectionService;
import ect.emessager.main.ui.chat.ImConnection;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.ui.chat.RegisterHelper;
import ect.emessager.main.util.SimInfo;

/**
 * The compose screen with the IM side, against the replacement IM server (ImServer) started on
 * this machine, which the settings point at: chat mode follows the recipient's presence, and a
 * voice message is recorded for an app user.
 */
@RunWith(RobolectricTestRunner.class)
public class ComposeImJobsTest {
	static final String ME = "+8613900000001";
	static final String PEER = "+8613900000002";

	final Application app = RuntimeEnvironment.getApplication();
	ImServer im;
	XMPPConnection peer;
	ServiceController<IMConnectionService> service;
	ServiceController<SmsReceiverService> smsService;

	@Before
	public void startServer() throws Exception {
		ImManager.getInstance().setUserName("");
		ImManager.getInstance().setUserPhone("");
		im = new ImServer("localhost");
		im.start(0);
		im.addUser(ME, "pw-me");
		im.addUser(PEER, "pw-peer");
		RegisterHelper.setSmsServerIp(app, "127.0.0.1");
		RegisterHelper.setXmppPort(app, im.port());
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_key_sms_send_delay", false).commit();
	}

	@After
	public void stopServer() throws Exception {
		if (ImManager.getInstance().getConnection() != null) {
			ImManager.getInstance().logout(app, true);
		}
		if (service != null) {
			service.destroy();
		}
		if (peer != null) {
			peer.disconnect();
		}
		im.stop();
		ImManager.getInstance().setChatEnabled(false);
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	static boolean waitFor(Callable<Boolean> check) throws Exception {
		for (int i = 0; i < 150; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (check.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/** The peer is a contact of the phone and uses the app too, as the IM contact sync stores it. */
	void peerIsAnAppUserContact() {
		ContentValues raw = new ContentValues();
		raw.put("account_type", "local");
		long id = android.content.ContentUris.parseId(app.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, raw));
		String[][] rows = { { ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "Han Meimei", null },
				{ ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, PEER, "2" } };
		for (String[] row : rows) {
			ContentValues data = new ContentValues();
			data.put("raw_contact_id", id);
			data.put("mimetype", row[0]);
			data.put("data1", row[1]);
			data.put("data2", row[2]);
			app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, data);
		}
		ContentValues friend = new ContentValues();
		friend.put("number", PEER);
		friend.put("state", "off-line");
		new MyFirendsSQLiteOption(app.getContentResolver()).addFriends(app, Arrays.asList(friend));
		ImManager.getInstance().loadFriendsFromDb(app);
	}

	/** Logs in with the stored account through the IM service, as the home screen does. */
	void login() throws Exception {
		RegisterHelper.saveRegisterInfo(app, ME, "pw-me", "", "", SimInfo.getImsi(app));
		RegisterHelper.loadAndApplyRegisterInfo(app);
		Intent intent = new Intent(app, IMConnectionService.class).putExtra("type", "login");
		service = Robolectric.buildService(IMConnectionService.class, intent).create().startCommand(0, 1);
		assertTrue(waitFor(() -> ImManager.getInstance().getConnection() != null && ImManager.getInstance().getConnection().isAuthenticated()));
	}

	XMPPConnection peerLogin() throws Exception {
		// the peer's phone runs the same client as the app's
		ConnectionConfiguration configuration = new ConnectionConfiguration("127.0.0.1", im.port());
		configuration.setSASLAuthenticationEnabled(true);
		XMPPConnection connection = new ImConnection(configuration);
		connection.connect();
		connection.login(PEER, "pw-peer");
		// the server takes a session's stanzas in turn: once it answers a later request, it has
		// taken the presence that login sent, and so routes messages to the peer
		org.jivesoftware.smack.packet.RosterPacket request = new org.jivesoftware.smack.packet.RosterPacket();
		PacketCollector answer = connection.createPacketCollector(new org.jivesoftware.smack.filter.PacketIDFilter(request.getPacketID()));
		connection.sendPacket(request);
		answer.nextResult(10000);
		answer.cancel();
		return connection;
	}

	/** The peer's client tells the app its state, as the app's own client does. */
	void peerSays(String status) {
		Presence presence = new Presence(Presence.Type.available);
		presence.setTo(ME + "@localhost");
		presence.setStatus(status);
		peer.sendPacket(presence);
	}

	/** Hands each start the app asked for to the one SMS service, as the phone does. */
	void runStartedServices() {
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
			if (SmsReceiverService.class.getName().equals(started.getComponent().getClassName())) {
				if (smsService == null) {
					smsService = Robolectric.buildService(SmsReceiverService.class, started).create();
				}
				smsService.withIntent(started).startCommand(0, 1);
			}
		}
	}

	@Test
	public void chatModeFollowsTheRecipientsPresence() throws Exception {
		peerIsAnAppUserContact();
		login();
		peer = peerLogin();
		PacketCollector inbox = peer.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		peerSays("on-line");
		assertTrue(waitFor(() -> ImManager.getInstance().isFriendOnline(app, PEER)));

		final ComposeMessageActivity a = Robolectric.buildActivity(ComposeMessageActivity.class,
				ComposeMessageActivity.createIntent(app, Telephony.Threads.getOrCreateThreadId(app, PEER))).setup().get();
		assertTrue(waitFor(() -> ImManager.getInstance().isChatEnabled()));
		assertEquals(View.VISIBLE, a.statusContainer.getVisibility());
		assertEquals(app.getString(ect.emessager.main.R.string.my_state_available), a.statusText.getText().toString());
		a.textEditor.setText("hi over IM");
		a.sendButton.performClick();
		final Message[] got = new Message[1];
		assertTrue(waitFor(() -> (got[0] = (Message) inbox.pollResult()) != null));
		assertEquals("hi over IM", got[0].getBody());

		// The peer goes away: the screen falls back to SMS.
		peerSays("off-line");
		final String unavailable = app.getString(ect.emessager.main.R.string.my_state_unavailable);
		// The chat flag and the status text are set by separate posts from the IM thread.
		assertTrue(waitFor(() -> !ImManager.getInstance().isChatEnabled()
				&& unavailable.equals(a.statusText.getText().toString())));
		a.textEditor.setText("hi over SMS");
		a.sendButton.performClick();
		final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		assertTrue(waitFor(() -> {
			runStartedServices();
			return sms.getLastSentTextMessageParams() != null;
		}));
		assertEquals("hi over SMS", sms.getLastSentTextMessageParams().getText());
		assertEquals(PEER, sms.getLastSentTextMessageParams().getDestinationAddress());
	}

	@Test
	public void voiceMessageIsRecordedAndSentToAnAppUser() throws Exception {
		// The phone's SD card and its type for .amr files.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("amr", "audio/amr");
		peerIsAnAppUserContact();
		login();
		peer = peerLogin();
		peerSays("on-line");
		assertTrue(waitFor(() -> ImManager.getInstance().isFriendOnline(app, PEER)));
		final ComposeMessageActivity a = Robolectric.buildActivity(ComposeMessageActivity.class,
				ComposeMessageActivity.createIntent(app, Telephony.Threads.getOrCreateThreadId(app, PEER))).setup().get();
		assertTrue(waitFor(() -> ImManager.getInstance().isChatEnabled()));
		a.sendStatusView.performClick();
		assertEquals(View.VISIBLE, a.audioPanel.getVisibility());
		View record = a.findViewById(ect.emessager.main.R.id.compose_record);
		record.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		org.robolectric.shadows.ShadowMediaRecorder recorder = shadowOf(ComposeMessageActivity.recorder);
		assertEquals(android.media.MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
		assertEquals(org.robolectric.shadows.ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		assertEquals(View.VISIBLE, ComposeMessageActivity.recordingIndicator.getVisibility());
		// A voice message is at least 1.5 s long (of the phone's clock).
		Thread.sleep(1600);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		record.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 2000, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(View.GONE, ComposeMessageActivity.recordingIndicator.getVisibility());
		assertEquals(org.robolectric.shadows.ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		// The voice message shows in the conversation as a sent voice row.
		assertTrue(waitFor(() -> a.messageList.getChildCount() == 1
				&& ((MessageListItem) a.messageList.getChildAt(0)).rightSoundImage.getVisibility() == View.VISIBLE));
	}
}

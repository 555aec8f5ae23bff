/*
 * Drives the app's IM features end to end: each test starts an ImServer and a ConfigServer on this
 * machine, points the app's settings at them, and then works through the app's own service,
 * screens and ImManager singleton. A second XMPP session, the peer, logs in through peerLogin and
 * plays the other phone, exchanging messages, receipts and file-transfer requests with the app.
 * Because replies arrive on other threads and the app posts work to the main looper, every wait
 * goes through await or next, which run that looper between checks. ImManager and the IM service's
 * result callback are static, so startServers clears the stored user, and stopServers logs out and
 * tears down the service, peer and servers.
 */
package ect.emessager.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;

import com.util.DatabaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import ect.emessager.configserver.ConfigServer;
import ect.emessager.imserver.ImServer;
import ect.emessager.common.http.HttpClient2;
import ect.emessager.main.data.Account;
import ect.emessager.main.data.Conversation;
import ect.emessager.main.data.RecipientList;
import ect.emessager.main.db.MyFirendsSQLiteOption;
import ect.emessager.main.disposal.ConfigUpdater;
import ect.emessager.main.httpclient.FilePart;
import ect.emessager.main.httpclient.HttpUtil;
import ect.emessager.main.ui.AlertAutoDownloadActivity;
import ect.emessager.main.ui.ConversationList;
import ect.emessager.main.pay.PayConfig;
import ect.emessager.main.ui.chat.AlertRegisterActivity;
import ect.emessager.main.ui.chat.AlterPassWordActivity;
import ect.emessager.main.ui.chat.CancelUpdateActivity;
import ect.emessager.main.ui.chat.FileTransferIq;
import ect.emessager.main.ui.chat.GetPasswordForServiceActivity;
import ect.emessager.main.ui.chat.IMConfigActivity;
import ect.emessager.main.ui.chat.IMConnectionService;
import ect.emessager.main.ui.chat.ImConnection;
import ect.emessager.main.ui.chat.ManualRegisterActivity;
import ect.emessager.main.user.UserStore;
import ect.emessager.signverify.SignatureVerifier;
import ect.emessager.signverify.VerifyResult;
import ect.emessager.sim.AesUtil;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.ui.chat.RegisterHelper;
import ect.emessager.main.ui.chat.SoftUpdateChecker;
import ect.emessager.main.ui.chat.ValueCallback;
import ect.emessager.main.ui.im.callback.ResultCallback;
import ect.emessager.main.util.SimInfo;

/**
 * The IM jobs, through the app's own classes, against the replacement IM server (ImServer) and
 * config/upload server (ConfigServer) started on this machine; the settings point at them.
 */
@RunWith(RobolectricTestRunner.class)
public class ImJobsTest {
	/**
	 * The app's own number and the peer's; both accounts are created on the IM server before each
	 * test.
	 */
	static final String ME = "+8613900000001";
	static final String PEER = "+8613900000002";

	Application app;
	ImServer im;
	ConfigServer config;
	XMPPConnection peer;
	/**
	 * Created by the first startService call of a test and reused by later calls; tests that
	 * destroy it set it back to null so that the next call builds a new one.
	 */
	ServiceController<IMConnectionService> service;

	@Before
	public void startServers() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// ImManager is a process-wide singleton, so the user name and phone of an earlier test are
		// cleared before each test.
		ImManager.getInstance().setUserName("");
		ImManager.getInstance().setUserPhone("");
		im = new ImServer("localhost");
		// Started on port 0; the port it really listens on is read back through im.port() wherever
		// the app or the peer needs it.
		im.start(0);
		im.addUser(ME, "pw-me");
		im.addUser(PEER, "pw-peer");
		config = new ConfigServer(0);
		// Download links that the IM server hands out point at the config server, which also takes
		// the uploads.
		im.setDownloadUrl(config.downloadUrl());
		// The app finds the IM server through these two settings, so every login in the tests goes
		// to this machine.
		RegisterHelper.setSmsServerIp(app, "127.0.0.1");
		RegisterHelper.setXmppPort(app, im.port());
	}

	@After
	public void stopServers() throws Exception {
		// The service goes first, then the app's session, then the peer's, so that both clients
		// leave while the servers still run.
		if (service != null) {
			service.destroy();
		}
		if (ImManager.getInstance().getConnection() != null) {
			ImManager.getInstance().logout(app, true);
		}
		if (peer != null) {
			peer.disconnect();
		}
		im.stop();
		config.stop();
	}

	/**
	 * The collector's next packet within 10 s, with the main looper running meanwhile as on a
	 * phone: the app's send queue may wait for it.
	 */
	private static Packet next(PacketCollector collector) {
		// Up to 100 tries of 100 ms each, about 10 s; null comes back when nothing arrived, and
		// callers check for that with assertNotNull.
		Packet got = null;
		for (int i = 0; i < 100 && got == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			got = collector.nextResult(100);
		}
		return got;
	}

	/** Stores the account as registration does. */
	void registered() {
		// The stored number, password and this SIM's IMSI are what the later login reads;
		// loadAndApplyRegisterInfo then loads them into the running app.
		RegisterHelper.saveRegisterInfo(app, ME, "pw-me", "", "", SimInfo.getImsi(app));
		RegisterHelper.loadAndApplyRegisterInfo(app);
	}

	/** Starts the IM service as the home screen does. */
	void startService(String type) {
		Intent intent = new Intent(app, IMConnectionService.class).putExtra("type", type);
		if (service == null) {
			// The service is created once per test; further starts send new intents to the same
			// instance, as repeated startService calls do on a device.
			service = Robolectric.buildService(IMConnectionService.class, intent).create();
		}
		// Flags 0 and start id 1 on every call through this helper; the tests that need other
		// start ids call startCommand themselves.
		service.withIntent(intent).startCommand(0, 1);
	}

	/** Logs in through the IM service and waits until the service hears the result. */
	void login() throws Exception {
		// A one-element array lets the anonymous callback hand its result back to this method.
		final String[] result = new String[1];
		IMConnectionService.setResultCallback(new ResultCallback() {
			public void onConnected() {
				result[0] = "connected";
			}

			public void onError(int code, int subCode, String reason) {
				result[0] = "error " + reason;
			}
		});
		startService("login");
		await("login result", new Callable<Boolean>() {
			public Boolean call() {
				return result[0] != null;
			}
		});
		// The callback is static in the service, so it is cleared before the assertion; a failed
		// login would otherwise leave it in place for later tests.
		IMConnectionService.setResultCallback(null);
		// On refusal the failure message carries "error " and the server's reason, which
		// wrongPasswordIsRefusedAndTheServiceHearsIt relies on.
		assertEquals("connected", result[0]);
	}

	/** The next start of the IM service with this type that the app asked for, or null. */
	Intent startedImService(String type) {
		Intent next;
		// Every started service that does not match is removed from the queue and lost, so two
		// searches for the same type need two matching starts.
		while ((next = shadowOf(app).getNextStartedService()) != null) {
			if (next.getComponent().getClassName().equals(IMConnectionService.class.getName()) && type.equals(next.getStringExtra("type"))) {
				return next;
			}
		}
		return null;
	}

	/** Idles the main looper and waits until the condition holds, at most 20 s. */
	static void await(String what, Callable<Boolean> condition) throws Exception {
		await(20, what, condition);
	}

	static void await(int seconds, String what, Callable<Boolean> condition) throws Exception {
		// The limit is seconds times ten tries of 100 ms; for example, await(40, …) gives up after
		// 400 tries, a little over 40 s.
		for (int i = 0; i < seconds * 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(100);
		}
		// An AssertionError rather than another exception, so callers such as the friend-state
		// test can catch a timeout and try again.
		throw new AssertionError("timed out waiting for " + what);
	}

	/** The first row of the app's own message store (ect-msg) that matches, as {type, body}. */
	String[] smsRow(String where, String... args) {
		// A new helper is opened on each call and closed with its cursor, so the polls in the
		// tests always read what is on disk at that moment.
		DatabaseHelper helper = new DatabaseHelper(app, "ect-msg");
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select type, body from sms where " + where, args);
		try {
			// Columns 0 and 1 follow the select list; null when no row matches, which the waits
			// use as "not yet".
			return cursor.moveToFirst() ? new String[] { cursor.getString(0), cursor.getString(1) } : null;
		} finally {
			cursor.close();
			helper.close();
		}
	}

	XMPPConnection peerLogin() throws Exception {
		// the peer's phone runs the same client as the app's
		ConnectionConfiguration configuration = new ConnectionConfiguration("127.0.0.1", im.port());
		configuration.setSASLAuthenticationEnabled(true);
		// The peer uses the app's own ImConnection class, so its packets take the same form as the
		// app's.
		XMPPConnection connection = new ImConnection(configuration);
		connection.connect();
		connection.login(PEER, "pw-peer");
		// the server takes a session's stanzas in turn: once it answers a later request, it has
		// taken the presence that login sent, and so routes messages to the peer
		org.jivesoftware.smack.packet.RosterPacket request = new org.jivesoftware.smack.packet.RosterPacket();
		PacketCollector answer = connection.createPacketCollector(new PacketIDFilter(request.getPacketID()));
		connection.sendPacket(request);
		// The answer only serves as a sign that the server has caught up; its content is not
		// checked, and the wait ends after at most 10 s.
		answer.nextResult(10000);
		answer.cancel();
		return connection;
	}

	@Test
	public void loginConnectsWithTheStoredAccount() throws Exception {
		registered();
		login();
		assertTrue(ImManager.getInstance().getConnection().isAuthenticated());
		// The server name is the one the ImServer was built with, and the resource must start with
		// the app's full address on it.
		assertEquals("localhost", ImManager.getInstance().getServerName());
		assertTrue(ImManager.getInstance().getResourceName().startsWith(ME + "@localhost"));
	}

	@Test
	public void textGoesToThePeerAndTheReceiptKeepsItFromFailing() throws Exception {
		registered();
		login();
		peer = peerLogin();
		PacketCollector inbox = peer.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		// Passing this thread id to sendMessage lets the app store the sent text under the peer's
		// conversation.
		long threadId = com.ixvafen.Conversation.getOrCreateThread(app, PEER, "", 1, System.currentTimeMillis());
		ImManager.getInstance().sendMessage(threadId, app, PEER, "hello peer", "msg");
		Message got = (Message) next(inbox);
		assertNotNull(got);
		assertEquals("hello peer", got.getBody());
		// The packet id that the peer received is the key to the app's stored row through its
		// id_im column, and the receipt below reuses it.
		final String id = got.getPacketID();
		await("the sent message stored", new Callable<Boolean>() {
			public Boolean call() {
				return smsRow("id_im = ?", id) != null;
			}
		});
		// The peer's client confirms it to the server, as the app's own client does.
		Message receipt = new Message("localhost");
		receipt.setPacketID(id);
		receipt.setSubject("MSG_RESP");
		receipt.setBody("msgRecved");
		peer.sendPacket(receipt);
		await("the sent message delivered", new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends once the receipt has changed the stored type to "10".
				return "10".equals(smsRow("id_im = ?", id)[0]);
			}
		});
		// Advances the main looper's clock by 41 s, so any timer posted on it for this message
		// runs; the type must still be "10" afterwards, so no later timer marks the message as
		// failed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
		assertEquals("10", smsRow("id_im = ?", id)[0]);
	}

	@Test
	public void textFromThePeerIsStoredAndConfirmed() throws Exception {
		registered();
		login();
		peer = peerLogin();
		// Receipts come as messages of type normal, unlike the chat message the peer sends, so
		// this collector sees only them.
		PacketCollector receipts = peer.createPacketCollector(new MessageTypeFilter(Message.Type.normal));
		Message text = new Message(ME + "@localhost", Message.Type.chat);
		text.setSubject("msg");
		text.setBody("hello me");
		peer.sendPacket(text);
		await("the received message stored", new Callable<Boolean>() {
			public Boolean call() {
				return smsRow("address = ? and body = ?", PEER, "hello me") != null;
			}
		});
		// A received text is stored with type "1".
		assertEquals("1", smsRow("address = ? and body = ?", PEER, "hello me")[0]);
		Message receipt = (Message) next(receipts);
		assertNotNull(receipt);
		assertEquals("MSG_RESP", receipt.getSubject());
		assertEquals("msgRecved", receipt.getBody());
		// The receipt carries the received message's packet id, subject "MSG_RESP" and body
		// "msgRecved", the same form the peer sends in the sending test.
		assertEquals(text.getPacketID(), receipt.getPacketID());
	}

	@Test
	public void logoutAndAutoLogoutEndTheSession() throws Exception {
		registered();
		login();
		startService("logout");
		// A logout start makes the service stop itself; it is then destroyed and cleared, so the
		// timed login below runs in a new instance.
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		service.destroy();
		service = null;
		await("logged out", new Callable<Boolean>() {
			public Boolean call() {
				return !ImManager.getInstance().getConnection().isConnected();
			}
		});
		assertFalse(ImManager.getInstance().isXmppEnabled());
		// A login with "timeout" ends by itself after 30 minutes.
		Intent timed = new Intent(app, IMConnectionService.class).putExtra("type", "login").putExtra("timeout", true);
		// A new instance with start id 2, started directly so that the extra "timeout" reaches it.
		service = Robolectric.buildService(IMConnectionService.class, timed).create().startCommand(0, 2);
		await("logged in again", new Callable<Boolean>() {
			public Boolean call() {
				return ImManager.getInstance().getConnection().isAuthenticated();
			}
		});
		// After 29 minutes of looper time the service still runs; 2 minutes later, 31 in all, it
		// has stopped itself, so the timeout falls between the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
		assertFalse(shadowOf(service.get()).isStoppedBySelf());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void reconnectTimerLogsInAfterTwoAndAHalfMinutes() throws Exception {
		registered();
		startService("TwoMinAutoLogin");
		// 140 s of looper time is short of two and a half minutes, 150 s; the 500 ms sleep gives a
		// login that had already started time to show up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(140));
		Thread.sleep(500);
		assertTrue(ImManager.getInstance().getConnection() == null || !ImManager.getInstance().getConnection().isAuthenticated());
		// 11 more seconds bring the total to 151 s, past 150 s, and only now must the login take
		// place.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		await("reconnected", new Callable<Boolean>() {
			public Boolean call() {
				return ImManager.getInstance().getConnection() != null && ImManager.getInstance().getConnection().isAuthenticated();
			}
		});
	}

	@Test
	public void registrationSmsFetchesTheAccountOfThisSim() throws Exception {
		// Ties the account to this SIM's IMSI on the server, so a register start can fetch the
		// number and password for it.
		im.bindImsi(ME, SimInfo.getImsi(app));
		startService("register");
		await("account of this SIM stored", new Callable<Boolean>() {
			public Boolean call() {
				return ME.equals(RegisterHelper.loadRegisterUserInfo(app)[0]);
			}
		});
		assertEquals("pw-me", RegisterHelper.loadRegisterUserInfo(app)[1]);
		// The next start logs in with the stored account.
		ImManager.getInstance().setUserName("");
		ImManager.getInstance().setUserPhone("");
		login();
	}

	@Test
	public void manualRegistrationStoresTheAccountAndLogsIn() throws Exception {
		im.bindImsi(ME, SimInfo.getImsi(app));
		ManualRegisterActivity screen = Robolectric.buildActivity(ManualRegisterActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.current_tel)).setText(ME);
		// The screen finishes once registration is handled, and the wait below uses that as its
		// signal.
		screen.findViewById(R.id.verifyButton).performClick();
		final ManualRegisterActivity registering = screen;
		await("registered", new Callable<Boolean>() {
			public Boolean call() {
				return registering.isFinishing();
			}
		});
		String[] account = RegisterHelper.loadRegisterUserInfo(app);
		assertEquals(ME, account[0]);
		assertEquals("pw-me", account[1]);
		// After storing the account, the screen must ask the IM service to log in.
		assertNotNull(startedImService("login"));
	}

	@Test
	public void forgottenPasswordIsShownForTheRightAnswer() throws Exception {
		im.bindImsi(ME, SimInfo.getImsi(app));
		// The server stores question 2 with the answer "blue" for this number; the screen should
		// show the string R.string.question_2 for it.
		im.setQuestion(ME, 2, "blue");
		// The screen needs a connection to the server but no login, as for a user who has
		// forgotten the password.
		ImManager.getInstance().connectToServer(app);
		final GetPasswordForServiceActivity screen = Robolectric.buildActivity(GetPasswordForServiceActivity.class).setup().get();
		final EditText phone = (EditText) screen.findViewById(R.id.getpassword_phonenumber);
		// The screen fills in the number on its own, from the account bound to this SIM.
		await("the number of this SIM", new Callable<Boolean>() {
			public Boolean call() {
				return ME.equals(phone.getText().toString());
			}
		});
		final TextView question = (TextView) screen.findViewById(R.id.question_text);
		final Callable<Boolean> asked = new Callable<Boolean>() {
			public Boolean call() {
				return screen.getString(R.string.question_2).equals(question.getText().toString());
			}
		};
		// While this thread holds the server's lock, the server cannot send its answer, so a click
		// that waited for the reply would run past 2 s.
		synchronized (im) {
			// the server holds its answer: the tap does not wait for it
			long tapped = System.currentTimeMillis();
			screen.findViewById(R.id.im_getquestion_for_service).performClick();
			assertTrue(System.currentTimeMillis() - tapped < 2000);
		}
		await("the question", asked);
		final TextView shown = (TextView) screen.findViewById(R.id.show_password);
		((EditText) screen.findViewById(R.id.answer_edittext)).setText("red");
		screen.findViewById(R.id.btn_getpassword_for_service).performClick();
		// asked again, the question comes back after the wrong answer's reply
		question.setText("");
		screen.findViewById(R.id.im_getquestion_for_service).performClick();
		await("the question again", asked);
		// After the wrong answer, the stored password appears nowhere on the screen.
		assertFalse(shown.getText().toString().contains("pw-me"));
		((EditText) screen.findViewById(R.id.answer_edittext)).setText("blue");
		screen.findViewById(R.id.btn_getpassword_for_service).performClick();
		await("the password", new Callable<Boolean>() {
			public Boolean call() {
				// endsWith allows text shown in front of the password.
				return shown.getText().toString().endsWith("pw-me");
			}
		});
	}

	@Test
	public void changedPasswordIsStoredAndTakenByTheServer() throws Exception {
		registered();
		login();
		AlterPassWordActivity screen = Robolectric.buildActivity(AlterPassWordActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.current_password)).setText("pw-me");
		((EditText) screen.findViewById(R.id.input_new_password)).setText("pw-new");
		((EditText) screen.findViewById(R.id.again_input_new_password)).setText("pw-new");
		final AlterPassWordActivity changing = screen;
		screen.findViewById(R.id.verifyButton).performClick();
		// the tap does not wait for the server's reply: the screen closes once it is handled
		assertFalse(screen.isFinishing());
		await("the reply", new Callable<Boolean>() {
			public Boolean call() {
				return changing.isFinishing();
			}
		});
		assertEquals("pw-new", RegisterHelper.loadRegisterUserInfo(app)[1]);
		// Logging out and in again with the saved password shows that the server took the new one
		// as well.
		ImManager.getInstance().logout(app, true);
		login();
	}

	@Test
	public void imSettingsScreenSwitchesAutoDownloadAndAutoPlay() throws Exception {
		IMConfigActivity screen = Robolectric.buildActivity(IMConfigActivity.class).setup().get();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// Auto-download starts off; clicking each row of the list once must turn on both
		// auto-download and auto-play.
		assertFalse(prefs.getBoolean("pref_key_auto_download", false));
		ListView list = screen.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			shadowOf(list).performItemClick(i);
		}
		assertTrue(prefs.getBoolean("pref_key_auto_download", false));
		assertTrue(prefs.getBoolean("pref_key_auto_play", false));
	}

	@Test
	public void systemBroadcastOpensTheAlert() throws Exception {
		registered();
		login();
		im.broadcast("Service pause at midnight");
		final Intent[] alert = new Intent[1];
		await("the alert", new Callable<Boolean>() {
			public Boolean call() {
				Intent next;
				// Drains every started activity on each poll and keeps the last one that opens
				// AlertRegisterActivity.
				while ((next = shadowOf(app).getNextStartedActivity()) != null) {
					if (next.getComponent() != null && next.getComponent().getClassName().equals(AlertRegisterActivity.class.getName())) {
						alert[0] = next;
					}
				}
				return alert[0] != null;
			}
		});
		// The alert is built from the captured intent, so its title and message come from what the
		// broadcast put in it.
		AlertRegisterActivity screen = Robolectric.buildActivity(AlertRegisterActivity.class, alert[0]).setup().get();
		assertEquals(app.getString(R.string.im_system_broadcastreceiver_text), screen.getTitleView().getText().toString());
		assertEquals("Service pause at midnight", screen.getMessageText().getText().toString());
		// The third button closes the alert.
		screen.getThirdButton().performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void remoteConfigIsStoredInTheSettings() throws Exception {
		// Each entry has a key, a version and a value; the upload entry's value is the config
		// server's own upload URL.
		config.setConfig("AU", 2, config.uploadUrl());
		config.setConfig("UC", 1, "http://127.0.0.1:1/usercentre");
		config.setConfig("BU", 1, "http://127.0.0.1:1/billing");
		config.setConfig("AI", 1, "{\"http://127.0.0.1:1/app\":\"A good app\"}");
		config.setConfig("PS", 1, config.url());
		config.setImServer("127.0.0.1", im.port());
		RegisterHelper.setSmsServerIp(app, "10.0.0.1");
		// The app stores the config URL in encrypted form, so the test stores it through AesUtil
		// as well.
		RegisterHelper.setConfigUrl(app, AesUtil.encrypt(config.url()));
		new ConfigUpdater().startConfigFetch(app);
		await("config stored", new Callable<Boolean>() {
			public Boolean call() {
				// The sync state lists "PS&1", the PS key together with the version 1 set above,
				// once the fetch has stored it.
				return RegisterHelper.getSyncState(app).contains("PS&1");
			}
		});
		assertEquals(config.uploadUrl(), RegisterHelper.getUploadUrl(app));
		assertEquals("http://127.0.0.1:1/usercentre", UserStore.getServerUrl(app));
		assertEquals("http://127.0.0.1:1/billing", PayConfig.getPayUrl(app));
		assertEquals("A good app", RegisterHelper.getAppRecommendMap(app).get("http://127.0.0.1:1/app"));
		assertEquals("127.0.0.1", RegisterHelper.getSmsServerIp(app));
		assertEquals(im.port(), RegisterHelper.getXmppPort(app));
	}

	@Test
	public void networkChangeReplaysTheDeferredRequests() throws Exception {
		registered();
		config.setConfig("AU", 1, config.uploadUrl());
		RegisterHelper.setConfigUrl(app, AesUtil.encrypt(config.url()));
		// The client info goes with this phone's own message counts.
		TestMmsApp.sms.receive(PEER, "first", System.currentTimeMillis(), true);
		TestMmsApp.sms.send(PEER, "second", System.currentTimeMillis());
		RegisterHelper.setStatisticsUrl(app, AesUtil.encrypt(config.url()));
		startService("login");
		// Each setter, and the field set after them, marks work for the next network change; the
		// wait below checks that a login start and the two config-server requests follow.
		ImManager.getInstance().setSendClientInfoNetListen(true);
		ImManager.getInstance().setCheckSingleConfigNetListen(true);
		ImManager.getInstance().setNeedsAutoLogin(true);
		ImManager.getInstance().apnChangeInTime = true;
		// Empties the queue of started services, so the next start read after the broadcast is the
		// one the broadcast caused.
		while (shadowOf(app).getNextStartedService() != null) {
		}
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// The app's receiver answers the connectivity broadcast by starting the IM service with
		// type "netListenerDispose"; the test hands that intent to the running service with start
		// id 3.
		Intent dispose = shadowOf(app).getNextStartedService();
		assertEquals("netListenerDispose", dispose.getStringExtra("type"));
		service.withIntent(dispose).startCommand(0, 3);
		final Intent[] login = new Intent[1];
		await(30, "the deferred requests", new Callable<Boolean>() {
			public Boolean call() {
				if (login[0] == null) {
					// startedImService removes what it reads, so a login start found once is kept
					// across polls.
					login[0] = startedImService("login");
				}
				return login[0] != null && config.requests().contains("getSingleConfigInfoUnionMark") && config.requests().contains("sendClientInfo");
			}
		});
		// The two texts and the assistant's greeting in the app's own store, from two addresses.
		assertEquals(3, RegisterHelper.getIntPref(app, "KSTC_3046"));
		assertEquals(2, RegisterHelper.getIntPref(app, "KSAC_3045"));
	}

	@Test
	public void friendStatesComeFromTheServerAndFollowThePeer() throws Exception {
		final String stranger = "+8613900000009";
		TestMmsApp.contacts.addContact("Peer", PEER);
		TestMmsApp.contacts.addContact("Stranger", stranger);
		// The setting is turned on and SettingsInitTask run here, before login.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("im_sms_check", true).commit();
		new SettingsInitTask((MmsApp) app).run();
		final String[] heard = new String[1];
		ValueCallback listener = new ValueCallback() {
			public void onValue(String number) {
				if (PEER.equals(number)) {
					// Index 1 of the friend info holds the peer's state; the listener records it
					// only for the peer's number.
					heard[0] = (String) ImManager.getInstance().getFriendInfo(app, PEER)[1];
				}
			}
		};
		ImManager.addStatusListener(listener);
		try {
			registered();
			login();
			// 15 s after the login the app asks the server which contacts are IM users.
			await(40, "the friend states", new Callable<Boolean>() {
				public Boolean call() {
					Map<String, String> states = MyFirendsSQLiteOption.queryFriendStates(app, SimInfo.getImsi(app), null);
					// The peer, an IM user not yet logged in, shows "off-line"; the stranger, who
					// has no IM account, shows "N".
					return "off-line".equals(states.get(PEER)) && "N".equals(states.get(stranger));
				}
			});
			// The peer comes on-line; should the app reload its friends just then, the peer tries again.
			for (int attempt = 0; attempt < 3 && !"on-line".equals(heard[0]); attempt++) {
				peer = peerLogin();
				try {
					await(5, "the peer on-line", new Callable<Boolean>() {
						public Boolean call() {
							return "on-line".equals(heard[0]);
						}
					});
				} catch (AssertionError notHeard) {
					peer.disconnect();
				}
			}
		} finally {
			// The listener is taken off whatever happens, since the status listener list is
			// static.
			ImManager.removeStatusListener(listener);
		}
		assertEquals("on-line", heard[0]);
		// Added again only to hear the peer going off-line.
		ImManager.addStatusListener(listener);
		try {
			peer.disconnect();
			// Cleared so that stopServers does not disconnect it a second time.
			peer = null;
			await("the peer going off-line", new Callable<Boolean>() {
				public Boolean call() {
					return "off-line".equals(heard[0]);
				}
			});
		} finally {
			ImManager.removeStatusListener(listener);
		}
	}

	@Test
	public void voiceNoteIsUploadedAndThePeerGetsItsLink() throws Exception {
		registered();
		login();
		peer = peerLogin();
		RegisterHelper.setUploadUrl(app, AesUtil.encrypt(config.uploadUrl()));
		PacketCollector inbox = peer.createPacketCollector(new PacketTypeFilter(Message.class));
		final File note = new File(app.getCacheDir(), "note.amr");
		FileOutputStream out = new FileOutputStream(note);
		out.write("voice bytes".getBytes("UTF-8"));
		out.close();
		Map<String, Boolean> recipients = new HashMap<String, Boolean>();
		// The only recipient, the peer, is marked true in the map passed to sendAttachment.
		recipients.put(PEER, true);
		Conversation conversation = Conversation.getForRecipients(app, RecipientList.from(PEER, false, false), ConversationList.getMode(), false);
		ImManager.getInstance().sendAttachment(app, note.getPath(), recipients, new Account(app), conversation);
		Message announced = null;
		// The peer may receive other messages first; the loop skips them until one with subject
		// "FILE_TRANS", waiting at most 20 s for each.
		for (Message next = (Message) inbox.nextResult(20000); next != null; next = (Message) inbox.nextResult(20000)) {
			if ("FILE_TRANS".equals(next.getSubject())) {
				announced = next;
				break;
			}
		}
		assertNotNull(announced);
		String[] fields = announced.getBody().split(";");
		// Field 4 of the semicolon list is the file name and field 5 the download link; fetching
		// the link must return the note's bytes, so the upload reached the server.
		assertEquals("note.amr", fields[4]);
		assertEquals("voice bytes", new String(HttpClient2.readAll(new URL(fields[5]).openStream()), "UTF-8"));
		await("the sent voice note marked sent", new Callable<Boolean>() {
			public Boolean call() {
				String[] row = smsRow("address = ? and body = ?", PEER, note.getPath());
				// The sent note is stored with the file path as its body and type "2" once the
				// upload has finished.
				return row != null && row[0].equals("2");
			}
		});
	}

	@Test
	public void attachmentFromThePeerIsDownloaded() throws Exception {
		registered();
		login();
		peer = peerLogin();
		// Auto-download is on, external storage is reported mounted, and that storage has space,
		// so the app downloads without asking.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_key_auto_download", true).commit();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		File picture = new File(app.getCacheDir(), "sunset.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		out.write("picture bytes".getBytes("UTF-8"));
		out.close();
		// The peer's client uploads it as the app's does: uploadBegin, the file, uploadFinish.
		FileTransferIq begin = new FileTransferIq();
		begin.setType(IQ.Type.SET);
		begin.setTo("localhost");
		begin.setOption("uploadBegin");
		begin.setFileName(picture.getName());
		// The description names the app's number followed by ";", and addresses the file to it.
		begin.setFileDesc(ME + ";");
		begin.setFileSize(String.valueOf(picture.length()));
		begin.setFileType("image/jpeg");
		String reply = peerRequest(begin);
		// The file id and generated name are taken from the server's reply XML and sent with the
		// upload form.
		String fileId = reply.replaceAll(".*<fileid>([^<]*)</fileid>.*", "$1");
		String genName = reply.replaceAll(".*<filegenname>([^<]*)</filegenname>.*", "$1");
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("from", PEER);
		fields.put("fileID", fileId);
		fields.put("falseName", genName);
		// The upload's reply must contain "200".
		assertTrue(HttpUtil.postForm(config.uploadUrl(), fields, new FilePart(picture.getName(), picture, "file", "image/jpeg")).indexOf("200") >= 0);
		FileTransferIq finish = new FileTransferIq();
		finish.setType(IQ.Type.SET);
		finish.setTo("localhost");
		finish.setOption("uploadFinish");
		finish.setFileId(fileId);
		finish.setFileName(genName);
		peerRequest(finish);
		// The app saves under eMessager/receiveFile on external storage, in a folder for the
		// sender's number and one for images, using the generated name.
		final File saved = new File(Environment.getExternalStorageDirectory(), "eMessager/receiveFile/" + PEER + "/image/" + genName);
		await("the attachment downloaded", new Callable<Boolean>() {
			public Boolean call() {
				return smsRow("address = ? and body = ?", PEER, saved.getPath()) != null;
			}
		});
		assertEquals("picture bytes", new String(HttpClient2.readAll(new FileInputStream(saved)), "UTF-8"));
	}

	/** Sends the peer's request and answers the XML of the server's reply. */
	String peerRequest(IQ request) {
		PacketCollector replies = peer.createPacketCollector(new PacketIDFilter(request.getPacketID()));
		peer.sendPacket(request);
		// Waits up to 10 s for the reply with the same packet id, then removes the collector so it
		// does not pile up on the peer's connection.
		IQ reply = (IQ) replies.nextResult(10000);
		replies.cancel();
		assertEquals(IQ.Type.RESULT, reply.getType());
		return reply.toXML();
	}

	@Test
	public void cancelledUpdateOffersNoPackage() throws Exception {
		// asked counts two package requests; the second one blocks on release for up to 20 s, and
		// served counts the two completed answers.
		final CountDownLatch asked = new CountDownLatch(2);
		final CountDownLatch release = new CountDownLatch(1);
		final CountDownLatch served = new CountDownLatch(2);
		HttpServer packages = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		packages.createContext("/eMessager.apk", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				asked.countDown();
				try {
					// Only the second request waits, so the first check downloads right away and
					// the second stays in progress until the dialog has been used.
					if (asked.getCount() == 0) {
						release.await(20, TimeUnit.SECONDS);
					}
				} catch (InterruptedException e) {
				}
				byte[] apk = "package".getBytes("UTF-8");
				exchange.sendResponseHeaders(200, apk.length);
				exchange.getResponseBody().write(apk);
				exchange.close();
				served.countDown();
			}
		});
		packages.start();
		try {
			config.setNewestClient(2, "2.0", "http://127.0.0.1:" + packages.getAddress().getPort() + "/eMessager.apk");
			RegisterHelper.setSoftUpdateUrl(app, AesUtil.encrypt(config.url()));
			PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("KSC_6007", true).commit();
			// Not cancelled: the downloaded package is offered.
			new SoftUpdateChecker().scheduleCheck(app);
			await("the package offered", new Callable<Boolean>() {
				public Boolean call() {
					return startedActivity(AlertAutoDownloadActivity.class) != null;
				}
			});
			// Cancelled while the package downloads: nothing is offered.
			new SoftUpdateChecker().scheduleCheck(app);
			// Both requests have reached the server, so the second download is running when the
			// cancel button is pressed.
			assertTrue(asked.await(20, TimeUnit.SECONDS));
			CancelUpdateActivity dialog = Robolectric.buildActivity(CancelUpdateActivity.class).setup().get();
			dialog.findViewById(R.id.cancel_update_button).performClick();
			assertTrue(dialog.isFinishing());
			// Once the cancel has been handled, the blocked download is allowed to finish.
			release.countDown();
			assertTrue(served.await(20, TimeUnit.SECONDS));
			// For about 2 s after the download completes, no start of the offer screen may appear.
			for (int i = 0; i < 20; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				assertNull(startedActivity(AlertAutoDownloadActivity.class));
				Thread.sleep(100);
			}
		} finally {
			packages.stop(0);
		}
	}

	/** The next start of this activity that the app asked for, or null. */
	Intent startedActivity(Class<?> activity) {
		Intent next;
		// Every non-matching activity start is removed from the queue along the way.
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			if (next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) {
				return next;
			}
		}
		return null;
	}

	@Test
	public void wrongPasswordIsRefusedAndTheServiceHearsIt() throws Exception {
		RegisterHelper.saveRegisterInfo(app, ME, "not-my-password", "", "", SimInfo.getImsi(app));
		RegisterHelper.loadAndApplyRegisterInfo(app);
		try {
			login();
			// Not an AssertionError, so it escapes the catch and fails the test should the login
			// succeed.
			throw new IllegalStateException("logged in with a wrong password");
		} catch (AssertionError refused) {
			assertTrue(refused.getMessage().contains("error"));
		}
		assertFalse(ImManager.getInstance().isXmppEnabled());
		// After the refusal XMPP stays off, and the connection is closed.
		assertFalse(ImManager.getInstance().getConnection().isConnected());
	}

	@Test
	public void signatureCheckAgainstTheReplacementIsRefused() throws Exception {
		VerifyResult result = new SignatureVerifier().checkSignVerify(app, config.url());
		// The config server's answer yields code 0, and it must have recorded the reqSignVerify
		// request.
		assertEquals(0, result.code);
		assertTrue(config.requests().contains("reqSignVerify"));
	}

	@Test
	public void laterConnectionOutlivesTheEarlierLoginsLateWork() throws Exception {
		registered();
		login();
		final long loggedIn = System.currentTimeMillis();
		startService("logout");
		service.destroy();
		service = null;
		// Logged out, the user asks for a forgotten password: the screen connects without logging in.
		ImManager.getInstance().connectToServer(app);
		final XMPPConnection connection = ImManager.getInstance().getConnection();
		// What the earlier login does 15 s after it is for its own session, which has ended.
		await(25, "the earlier login's late work", new Callable<Boolean>() {
			public Boolean call() {
				// Any drop fails at once, on any poll, instead of timing out.
				assertTrue(connection.isConnected());
				// 17 s after the login covers the work that the earlier login does 15 s after it.
				return System.currentTimeMillis() > loggedIn + 17000;
			}
		});
	}

	@Test
	public void aFailedAttachmentDownloadKeepsTheFileAlreadyThere() throws Exception {
		File dir = new File(app.getCacheDir(), "receiveFile");
		dir.mkdirs();
		File kept = new File(dir, "photo.jpg");
		FileOutputStream out = new FileOutputStream(kept);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		// Nothing listens on port 1: the connection fails before any byte is written.
		assertEquals(-1, new ect.emessager.main.util.FileUtil().downloadFile("http://127.0.0.1:1/photo.jpg",
				dir.getPath(), "photo.jpg", null, 1));
		assertTrue(kept.exists());
		// The file already there keeps its 3 bytes, so a failed download leaves it untouched.
		assertEquals(3, kept.length());
	}

	@Test
	public void aLocalNumberOnAFrenchSimGetsTheFrenchCountryCode() {
		assertEquals("+33612345678",
				ect.emessager.main.util.NumberNormalizer.toInternationalNumber("208011234567890", "612345678"));
	}
}

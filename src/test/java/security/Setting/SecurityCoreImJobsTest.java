/*
 * Drives the IM part of the settings hub against a local ImServer. Each test resets the shared
 * ImManager singleton, starts the server with one account, and points RegisterHelper's server
 * address and XMPP port at it. It then opens SettingAll through startSettings and steps
 * IMConnectionService by hand. The service never runs by itself here: run hands it each intent,
 * and await idles the main looper between polls so that UI work posted by the connection reaches
 * the views. Teardown destroys the service, logs out and clears the singleton, so each test starts
 * from the same state.
 */
package security.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import ect.emessager.imserver.ImServer;
import ect.emessager.main.R;
import ect.emessager.main.ui.ArticleActivity;
import ect.emessager.main.ui.chat.IMConnectionService;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.ui.chat.RegisterHelper;
import ect.emessager.main.util.SimInfo;

/**
 * IM from the settings hub: register a new account, log in, ask for the contacts' states. The
 * maker's IM server is the replacement (ImServer) on this machine; the settings point at it.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityCoreImJobsTest {
	/**
	 * Phone number of the one server account, and the user name the registration and login tests
	 * expect ImManager to end up with.
	 */
	static final String ME = "+8613900000005";

	Application app;
	ImServer im;
	/**
	 * Built on the first call to run and reused after that; it stays null in a test that never
	 * runs the service, so stopServer skips destroy.
	 */
	ServiceController<IMConnectionService> service;

	/**
	 * ImManager is a process-wide singleton, so name, phone and the register and login flags are
	 * reset before every test. The server gets its account before the app's settings are pointed
	 * at it.
	 */
	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ImManager.getInstance().setUserName("");
		ImManager.getInstance().setUserPhone("");
		ImManager.getInstance().setRegisterIdle(true);
		ImManager.getInstance().setLoginAllowed(true);
		im = new ImServer("localhost");
		// Port 0 lets the server take any free port; the port actually bound is read back with
		// im.port() below.
		im.start(0);
		im.addUser(ME, "pw-me");
		// Address and port are written before any activity is built, so the hub and the service
		// connect to this local server and not to the default one.
		RegisterHelper.setSmsServerIp(app, "127.0.0.1");
		RegisterHelper.setXmppPort(app, im.port());
	}

	/**
	 * The service is destroyed first, and logout is called only when a connection exists. The
	 * state callback is cleared so the singleton keeps no reference to this test's hub.
	 */
	@After
	public void stopServer() throws Exception {
		if (service != null) {
			service.destroy();
		}
		if (ImManager.getInstance().getConnection() != null) {
			ImManager.getInstance().logout(app, true);
		}
		ImManager.getInstance().setUserName("");
		ImManager.getInstance().setUserPhone("");
		ImManager.getInstance().setStateCallback(null);
		im.stop();
	}

	@Test
	public void registerFromSettingsTakesTheAccountOfThisSimAndMarksTheButton() throws Exception {
		// Binds the account to this device's IMSI, so that registering from this SIM is expected
		// to give back the account ME.
		im.bindImsi(ME, SimInfo.getImsi(app));
		final SettingAll hub = mainSettings();
		final Button register = (Button) hub.findViewById(R.id.settings_items_register);
		assertEquals(View.VISIBLE, register.getVisibility());
		assertEquals(app.getString(R.string.im_new_number_account_text), register.getText().toString());

		// The register button opens the terms screen first and does not register by itself.
		register.performClick();
		Intent terms = shadowOf(hub).getNextStartedActivity();
		assertEquals(ArticleActivity.class.getName(), terms.getComponent().getClassName());
		// the terms screen, once agreed, has the IM service register
		run(new Intent(app, IMConnectionService.class).putExtra("type", "register"));
		// Registration finishes off the main thread, so the flag is polled for up to 20 s.
		await("the account of this SIM", new Callable<Boolean>() {
			public Boolean call() {
				return ImManager.getInstance().isRegistered();
			}
		});
		assertEquals(ME, ImManager.getInstance().getUserName());
		// The button text changes through a posted UI update, so it needs its own wait after the
		// flag is set.
		await("the register button marked", new Callable<Boolean>() {
			public Boolean call() {
				return register.getText().toString().equals(app.getString(R.string.register_ime));
			}
		});
		assertTrue(register.isEnabled());
	}

	@Test
	public void loginFromSettingsConnectsAndTheStatusCheckAnswers() throws Exception {
		// Stores credentials as though ME had registered earlier, then loads them into ImManager,
		// so the hub offers login instead of registration.
		RegisterHelper.saveRegisterInfo(app, ME, "pw-me", "", "", SimInfo.getImsi(app));
		RegisterHelper.loadAndApplyRegisterInfo(app);
		final SettingAll hub = mainSettings();
		// Drains the queue of started services, so that the search below finds only the intent
		// sent by the login click.
		while (shadowOf(app).getNextStartedService() != null) {
			// the services the app starts itself
		}
		final Button check = (Button) hub.findViewById(R.id.settings_items_message_check_status);
		hub.findViewById(R.id.settings_items_message_connection_login).performClick();
		// A one-element array, because the anonymous Callable can capture only effectively final
		// locals. It keeps the first IMConnectionService intent found across polls.
		final Intent[] login = new Intent[1];
		await("the IM service asked to log in", new Callable<Boolean>() {
			public Boolean call() {
				// Stops at the first matching intent or when the queue is empty; intents for other
				// services are consumed and skipped.
				for (Intent next; login[0] == null && (next = shadowOf(app).getNextStartedService()) != null;) {
					if (IMConnectionService.class.getName().equals(next.getComponent().getClassName())) {
						login[0] = next;
					}
				}
				return login[0] != null;
			}
		});
		assertEquals("login", login[0].getStringExtra("type"));
		// The default is true, so this passes only if the click put timeout=false into the intent
		// explicitly.
		assertFalse(login[0].getBooleanExtra("timeout", true));

		// The service runs only now; the check button becomes enabled once the connection is
		// authenticated.
		run(login[0]);
		await("the hub shows the connection", new Callable<Boolean>() {
			public Boolean call() {
				return check.isEnabled();
			}
		});
		assertTrue(ImManager.getInstance().getConnection().isAuthenticated());
		assertEquals(View.VISIBLE, hub.findViewById(R.id.settings_items_message_connection_logout).getVisibility());

		check.performClick();
		await("the status answer", new Callable<Boolean>() {
			public Boolean call() {
				return app.getString(R.string.im_update_success).equals(ShadowToast.getTextOfLatestToast());
			}
		});

		// the hub opened again shows the connection, not a new registration
		SettingAll again = mainSettings();
		Button state = (Button) again.findViewById(R.id.settings_items_message_connection_login);
		assertEquals(View.VISIBLE, state.getVisibility());
		assertEquals(app.getString(R.string.connection_succeed), state.getText().toString());
		assertEquals(View.GONE, again.findViewById(R.id.settings_items_register).getVisibility());
		assertTrue(again.findViewById(R.id.settings_items_message_check_status).isEnabled());
	}

	/**
	 * Starts settings with code 1 from a plain host activity, builds the hub from the captured
	 * for-result intent, and idles once so posted view updates are applied before it returns.
	 */
	private SettingAll mainSettings() {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		SettingAll.startSettings(home, 1, "Settings");
		Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
		SettingAll hub = Robolectric.buildActivity(SettingAll.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return hub;
	}

	/** Runs the IM service with the intent, as the system does for startService. */
	private void run(Intent intent) {
		// The controller is created on the first intent only; every later intent goes through
		// startCommand on the same instance, always with flags 0 and start id 1.
		if (service == null) {
			service = Robolectric.buildService(IMConnectionService.class, intent).create();
		}
		service.withIntent(intent).startCommand(0, 1);
	}

	/** Idles the main looper until the condition holds, at most 20 s. */
	private static void await(String what, Callable<Boolean> condition) throws Exception {
		// At most 200 rounds of one looper idle and a 100 ms sleep, about 20 s in all, before
		// failing with the given description.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("timed out waiting for " + what);
	}
}

/*
 * Sends sibling apps' broadcasts to the application and checks IntentReceiver's handling once the
 * main looper has delivered them. The two private box results reach a ResultCallback registered on
 * the class, both as the "text" entry of the result map. The email app's send starts
 * ComposeMessageActivity carrying the toWhom extra, and its functional request makes the app
 * broadcast the matching result action. All three steps share one application, so each check looks
 * only for its own effect among the recorded intents.
 */
package com.zaldevo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ect.emessager.main.ui.ComposeMessageActivity;

/**
 * Broadcasts of the maker's sibling apps reach IntentReceiver through its manifest registration:
 * the private box's encrypt/decrypt results go to the listeners, the email app's "send" opens the
 * compose screen, and its "functional" request is answered.
 */
@RunWith(RobolectricTestRunner.class)
public class SiblingAppBroadcastJobsTest {
	final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void siblingAppBroadcastsReachTheirHandlers() {
		final List<String> results = new ArrayList<String>();
		// addListener is called on the class, not on a receiver instance, so the receiver created
		// for each broadcast through the manifest must still reach this callback.
		IntentReceiver.addListener(new ResultCallback() {
			public void onResult(String action, Map<String, Object> result) {
				results.add(action + "=" + result.get("text"));
			}
		});
		// The results travel under encrypt_string and decrypt_string, yet both arrive as the
		// "text" entry of the callback's map.
		app.sendBroadcast(new Intent("com.zaldevo.privatebox.ui.ENCRYPT_DATA").putExtra("encrypt_string", "A1B2"));
		app.sendBroadcast(new Intent("com.zaldevo.privatebox.ui.DECRYPT_DATA").putExtra("decrypt_string", "plain"));
		// Broadcasts are delivered only when the main looper idles.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(results.toString(), results.contains("com.zaldevo.privatebox.ui.ENCRYPT_DATA=A1B2"));
		assertTrue(results.toString(), results.contains("com.zaldevo.privatebox.ui.DECRYPT_DATA=plain"));

		app.sendBroadcast(new Intent("com.zaldevo.email.ui.SEND").putExtra("toWhom", "13800000021"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent compose = shadowOf(app).getNextStartedActivity();
		assertNotNull("the email app's send opens the compose screen", compose);
		assertEquals(ComposeMessageActivity.class.getName(), compose.getComponent().getClassName());
		assertEquals("13800000021", compose.getStringExtra("toWhom"));

		app.sendBroadcast(new Intent("com.zaldevo.email.request.FUNCTIONAL"));
		shadowOf(Looper.getMainLooper()).idle();
		// getBroadcastIntents records every broadcast the application sent, the test's own
		// included, so it is searched for the answer's action instead of taking the last one.
		boolean answered = false;
		for (Intent sent : shadowOf(app).getBroadcastIntents())
			answered |= "com.zaldevo.email.result.FUNCTIONAL".equals(sent.getAction());
		assertTrue("the functional request is answered", answered);
	}
}

/*
 * Checks under Robolectric what the app's start-up leaves in place, and how the conversation
 * cache, thread lookup and search suggestions read the SMS rows that TestMmsApp.sms supplies.
 * Tests that need rows call giveThreads first. The cache test keeps asking through waitFor, which
 * runs the main looper's pending work before each attempt, so that work posted there by the code
 * under test can finish between checks.
 */
package ect.emessager.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ect.emessager.main.data.Callback;
import ect.emessager.main.data.Conversation;
import ect.emessager.main.data.RecipientList;
import ect.emessager.main.data.ThreadCache;
import ect.emessager.main.ui.SearchActivity;
import security.Setting.Service.BootStrapStartUpService;

/**
 * The messaging core's start-up jobs on the app's own Application (TestMmsApp): what start-up
 * leaves behind, the conversation cache, thread lookup and the search suggestions.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreStartJobsTest {

	@Test
	public void startUpCreatesTheDatabasesAndDefaultsAndStartsTheBootService() {
		// The Robolectric application is the app's MmsApp, and its static instance must be that
		// same object, since the other tests reach the app only through MmsApp.getInstance().
		MmsApp app = (MmsApp) RuntimeEnvironment.getApplication();
		assertSame(app, MmsApp.getInstance());
		// Each database file must exist on disk already, so start-up has to create them rather
		// than leave that to first use.
		for (String name : new String[] { "ect-msg", "ect-secure-info", "ect-secure-contact", "ect_message",
				"ect_firends", "lockprograme.db" }) {
			assertTrue(name, app.getDatabasePath(name).exists());
		}
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).contains("pref_key_exit_tip"));
		List<String> started = new ArrayList<String>();
		// Each getNextStartedService call removes the intent it returns, so this loop empties the
		// queue and collects every service start that start-up requested, in order.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			started.add(i.getComponent().getClassName());
		}
		// The list goes into the failure message, so a failed run shows which services were
		// started instead.
		assertTrue(started.toString(), started.contains(BootStrapStartUpService.class.getName()));
	}

	@Test
	public void theConversationCacheFillsFromTheSmsProviderAndTellsItsListeners() throws Exception {
		final AtomicInteger told = new AtomicInteger();
		Callback listener = new Callback() {
			public void onComplete() {
				told.incrementAndGet();
			}
		};
		// The listener counts completion callbacks; the wait below needs at least one, so the test
		// proves that listeners are told and not only that the cursor fills.
		Conversation.addListener(listener);
		try {
			TestMmsApp.sms.giveThreads();
			final MmsApp app = MmsApp.getInstance();
			final List<String> recipients = new ArrayList<String>();
			// Polls at most 200 times with 50 ms sleeps, about 10 s plus the time spent in each
			// call.
			waitFor("the given threads in the list cursor", new Callable<Boolean>() {
				public Boolean call() {
					// The refresh is asked for again on every attempt, and the recipients are
					// collected afresh, so a stale cursor from an earlier poll never satisfies the
					// check.
					Conversation.refreshOnce(app);
					recipients.clear();
					Cursor list = ThreadCache.getCursor();
					if (list == null) {
						return false;
					}
					for (list.moveToPosition(-1); list.moveToNext();) {
						recipients.add(list.getString(list.getColumnIndex("recipient_ids")));
					}
					return told.get() > 0 && recipients.contains("+8613800000003");
				}
			});
			// Newest first, after the assistant's thread that start-up makes: the unread message of
			// a minute ago, the conversation of the last hour, the message sent yesterday.
			recipients.retainAll(Arrays.asList("+8613800000001", "+8613800000002", "+8613800000003"));
			// retainAll keeps the cursor's order and drops every other thread, so this equality
			// checks the order of the three numbers as well as their presence.
			assertEquals(Arrays.asList("+8613800000001", "+8613800000002", "+8613800000003"), recipients);
		} finally {
			// The listener list is static and outlives this test, so the listener is taken off
			// even when the wait fails.
			Conversation.removeListener(listener);
		}
	}

	@Test
	public void aThreadIsFoundForAKnownNumberAndCreatedForANewOne() {
		MmsApp app = MmsApp.getInstance();
		long known = TestMmsApp.sms.threadIdFor("+8613800000002");
		// A number that already has a thread in the provider must map to that same thread id.
		assertEquals(known, Conversation.getOrCreateThreadId(app, RecipientList.from("+8613800000002", false, false), 0));
		long created = Conversation.getOrCreateThreadId(app, RecipientList.from("+8613800000009", false, false), 0);
		// A number with no thread gets a new id, and the provider then reports that id for it, so
		// the thread was written to the provider and not only handed back.
		assertNotEquals(known, created);
		assertEquals(created, TestMmsApp.sms.threadIdFor("+8613800000009"));
	}

	@Test
	public void searchSuggestionsAnswerTheTypedPrefixFromTheSmsProvider() {
		TestMmsApp.sms.giveThreads();
		MmsApp app = MmsApp.getInstance();
		// As the system's search box asks the searchable's suggestion provider.
		Cursor suggestions = app.getContentResolver().query(
				Uri.parse("content://ect.emessager.main.SuggestionsProvider/" + SearchManager.SUGGEST_URI_PATH_QUERY),
				null, "pattern", new String[] { "parc" }, null);
		// Exactly one suggestion must match the prefix among the given threads, and its first text
		// column must hold the whole word.
		assertEquals(1, suggestions.getCount());
		suggestions.moveToFirst();
		assertEquals("parcel", suggestions.getString(suggestions.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));

		// Only activities of the app's own package are asked, so exactly one of them must handle
		// ACTION_SEARCH, and it must be SearchActivity.
		List<ResolveInfo> search = app.getPackageManager().queryIntentActivities(
				new Intent(Intent.ACTION_SEARCH).setPackage(app.getPackageName()), 0);
		assertEquals(1, search.size());
		assertEquals(SearchActivity.class.getName(), search.get(0).activityInfo.name);
	}

	/**
	 * Runs the main looper's pending work, then checks the condition; it returns on the first
	 * true, sleeps 50 ms otherwise, and fails with the description after 200 tries.
	 */
	static void waitFor(String what, Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		// The assertion always fails here; the description names what never happened.
		assertFalse("timed out waiting for " + what, true);
	}
}

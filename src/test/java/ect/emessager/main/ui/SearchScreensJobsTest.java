/*
 * Inserts SMS into the phone's provider and runs SearchActivity on a SEARCH intent. It waits, by
 * bounded looper idling, for the results adapter, then taps a row and checks the conversation
 * intent that the tap starts. A second test lays out a TextViewSnippet just wide enough for the
 * search term and checks that the term alone is shown.
 */
package ect.emessager.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * Message search: the SEARCH intent queries the phone's SMS/MMS search for the pattern, lists the
 * matching messages, and tapping one opens its conversation at that message.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensJobsTest {

	/** A received SMS in the phone's provider; answers its thread. */
	static long receive(String address, String body) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("body", body);
		// Stored as read.
		values.put("read", 1);
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// The provider assigns the thread, which is read back through the returned row URI.
		Uri uri = resolver.insert(Telephony.Sms.Inbox.CONTENT_URI, values);
		Cursor c = resolver.query(uri, new String[] { "thread_id" }, null, null, null);
		c.moveToFirst();
		long thread = c.getLong(0);
		c.close();
		return thread;
	}

	@Test
	public void searchListsMatchesAndOpensTheConversation() throws Exception {
		long thread = receive("+8613800000061", "meet at the harbour at noon");
		// A non-matching message, so the count of one below shows that the search filters.
		receive("+8613800000062", "nothing to see");

		Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "harbour");
		SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
		ListView list = screen.getListView();
		// Waits up to 100 rounds of 50 ms for the adapter to have rows.
		for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertNotNull("results are listed", list.getAdapter());
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(String.valueOf(screen.getTitle()).contains("harbour"));

		// Layout creates the row views so that child 0 can be clicked.
		list.measure(480, 800);
		list.layout(0, 0, 480, 800);
		list.getChildAt(0).performClick();
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertNotNull("a tap opens the conversation", open);
		assertEquals(ComposeMessageActivity.class.getName(), open.getComponent().getClassName());
		// The conversation opens on the matching message's thread, with the term to highlight.
		assertEquals(thread, open.getLongExtra("thread_id", -1));
		assertEquals("harbour", open.getStringExtra("highlight"));
	}

	@Test
	public void aResultRowJustWideEnoughForTheTermShowsTheTerm() {
		TextViewSnippet snippet = new TextViewSnippet(RuntimeEnvironment.getApplication(), null);
		snippet.setSnippet("meet at the harbour at noon", "harbour");
		// room for the term but not for the term with its two ellipses
		int width = (int) Math.ceil(snippet.getPaint().measureText("harbour"));
		// Layout at that width is what trims the text.
		snippet.layout(0, 0, width, 40);
		assertEquals("harbour", snippet.getText().toString());
	}
}

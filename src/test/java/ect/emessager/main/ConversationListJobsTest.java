/*
 * Drives the conversation list activity under Robolectric. Threads are seeded through TestMmsApp's
 * message store or through SmsStore and Conversation, and open builds the screen in the chosen
 * box. Rows, menus and dialogs are reached through helpers that poll, because the list fills its
 * cache and answers its queries on other threads: row, gone and find look for a thread by its from
 * text, pressing the reload button every second, while dialogMessage and dialogOf wait for a
 * dialog and contextMenu long-presses a row and clicks a named item. Deletions and moves are
 * checked both on screen and in the provider or the app's own database.
 */
package ect.emessager.main;

import static ect.emessager.main.StartJobsTest.idle;
import static ect.emessager.main.StartJobsTest.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.ixvafen.SmsStore;

import ect.emessager.main.ui.ArticleActivity;
import ect.emessager.main.ui.ConversationList;
import ect.emessager.main.ui.PassWordEnterView;
import ect.emessager.main.ui.SearchActivity;
import ect.emessager.main.ui.chat.IMConnectionService;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.ui.chat.RegisterHelper;

import security.Setting.util.InputDialogHelper;
import security.Setting.util.PreferenceStore;

/**
 * The conversation list: the threads it shows, the public/secure box switch, deleting threads,
 * the actions on a thread and the search from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationListJobsTest {
	/**
	 * The application context, used for strings, the content resolver and database paths.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** The box and the unlocked private space are process-wide: the next test starts as a new process would. */
	@After
	public void leaveThePublicBox() {
		// 0 is the public box, the one every test opens with.
		ConversationList.setViewMode(0);
		PassWordEnterView.setPasswordEntryActive(false);
	}

	@Test
	public void listShowsTheThreadsOfThePhoneWithSnippetDateAndUnreadState() throws Exception {
		TestMmsApp.sms.giveThreads();
		Calendar old = Calendar.getInstance();
		old.set(2020, Calendar.MARCH, 5, 10, 0);
		TestMmsApp.sms.receive("+8613800000004", "Old news", old.getTimeInMillis(), true);
		ConversationList list = open(0);

		View unread = row(list, "+8613800000001");
		assertEquals("Are we still meeting at six?", text(unread, R.id.subject));
		// Unread threads render the sender in bold, detected as a StyleSpan on the from text.
		assertTrue(bold(unread));
		assertEquals(View.VISIBLE, unread.findViewById(R.id.unread_indicator).getVisibility());
		View read = row(list, "+8613800000002");
		// The from text carries the message count in parentheses with a trailing space, here 2
		// messages.
		assertEquals("+8613800000002 (2) ", text(read, R.id.from));
		assertEquals("Thanks, I will pick it up tonight.", text(read, R.id.subject));
		assertFalse(bold(read));
		assertEquals(View.GONE, read.findViewById(R.id.unread_indicator).getVisibility());
		// An older message's date is shown with month, day and year.
		assertEquals("Mar 5, 2020", text(row(list, "+8613800000004"), R.id.date));
	}

	@Test
	public void secureBoxOpensOnlyWithItsPassword() throws Exception {
		// The secure password is put into the encrypted preferences first, so the box has
		// something to compare the entry with.
		PreferenceStore.putEncryptedString(context, "ESEC1003", "8642");
		// This message belongs to the secure box: it is expected in the list only once the box is
		// open.
		SmsStore.insertSmsIntoThread(context, System.currentTimeMillis(), "+8613800000021", "", "Secret plans", "", 0, 1, 0, 0, 0, true);
		TestMmsApp.sms.giveThreads();
		ConversationList list = open(0);
		// Waiting for a public row first makes sure the list has loaded before the box is
		// switched.
		row(list, "+8613800000001");
		View box = list.findViewById(R.id.conversation_box);

		box.performClick();
		// A wrong password entered and confirmed with OK gives a toast and leaves the mode at 0.
		InputDialogHelper.getInstance().getSecondInput().setText("1111");
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		idle();
		assertEquals(context.getString(R.string.wrong_secure_password), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ConversationList.getMode());

		box.performClick();
		// With the right password the mode becomes 1 as soon as the text is set, without pressing
		// OK.
		InputDialogHelper.getInstance().getSecondInput().setText("8642");
		assertEquals(1, ConversationList.getMode());
		assertEquals("Secret plans", text(row(list, "+8613800000021"), R.id.subject));
		// Public threads leave the list while the secure box is shown.
		assertNull(find(list, "+8613800000001"));

		// A third click on the box returns to the public box.
		box.performClick();
		assertEquals(0, ConversationList.getMode());
		row(list, "+8613800000001");
	}

	@Test
	public void deletingAThreadOrAllThreadsAsksAndRemovesTheirMessages() throws Exception {
		TestMmsApp.sms.giveThreads();
		// A message saved through Conversation goes to the app's own ect-msg database, checked at
		// the end of the test.
		com.ixvafen.Conversation.saveSms(context, "", "Sent from the app", "", "+8613800000051", System.currentTimeMillis(), 2, 1, 0);
		long thread = TestMmsApp.sms.threadIdFor("+8613800000003");
		ConversationList list = open(0);
		contextMenu(list, row(list, "+8613800000003"), context.getString(R.string.menu_delete));
		// The confirmation names the thread's number.
		assertEquals(context.getString(R.string.confirm_delete_conversation, "+8613800000003"), dialogMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		assertTrue(gone(list, "+8613800000003"));
		assertEquals(0, count(Uri.parse("content://sms"), "thread_id = " + thread));
		assertNotNull(find(list, "+8613800000001"));

		// The options menu is built and prepared on a RoboMenu; item matches only visible entries,
		// so the delete-all entry must be visible while threads exist.
		RoboMenu menu = new RoboMenu(list);
		list.onCreateOptionsMenu(menu);
		list.onPrepareOptionsMenu(menu);
		list.onOptionsItemSelected(item(menu, context.getString(R.string.menu_delete_all)));
		assertEquals(context.getString(R.string.confirm_delete_all_conversations), dialogMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		assertTrue(gone(list, "+8613800000001"));
		assertTrue(gone(list, "+8613800000002"));
		assertEquals(0, count(Uri.parse("content://sms"), null));
		// The app's own messages (ect-msg) go too.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("ect-msg").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			// ect-msg is emptied asynchronously, so the count is polled for up to 5 s before the
			// assertion.
			for (int i = 0; i < 50 && count(db, "Sent from the app") > 0; i++) {
				idle();
				Thread.sleep(100);
			}
			assertEquals(0, count(db, "Sent from the app"));
		} finally {
			db.close();
		}
	}

	@Test
	public void searchShowsTheMessagesWithTheTextAndOpensTheThreadOfOne() throws Exception {
		TestMmsApp.sms.giveThreads();
		long thread = TestMmsApp.sms.threadIdFor("+8613800000002");
		// setPackage limits resolution to this app, so the activity found is its own search
		// screen.
		Intent search = new Intent(Intent.ACTION_SEARCH).setPackage(context.getPackageName())
				.putExtra(SearchManager.QUERY, "parcel ");
		List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(search, 0);
		assertEquals(SearchActivity.class.getName(), found.get(0).activityInfo.name);

		SearchActivity results = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
		ListView hits = results.getListView();
		// Results load in the background; the loop waits up to 5 s for the first hit.
		for (int i = 0; i < 50 && hits.getCount() == 0; i++) {
			idle();
			Thread.sleep(100);
		}
		assertEquals(1, hits.getCount());
		// Laying the screen out gives the list its child views, so getChildAt finds the hit.
		layout(results);
		View hit = hits.getChildAt(0);
		assertEquals("The parcel has arrived.", text(hit, R.id.subtitle));
		assertTrue(text(hit, R.id.title).contains("+8613800000002"));
		hit.performClick();
		Intent open = shadowOf(results).getNextStartedActivity();
		assertEquals("ect.emessager.main.ui.ComposeMessageActivity", open.getComponent().getClassName());
		assertEquals(thread, open.getLongExtra("thread_id", 0));
		// The query's trailing space is gone from the highlight passed on.
		assertEquals("parcel", open.getStringExtra("highlight"));
	}

	@Test
	public void actionsOnAThreadOpenItAddItsNumberToContactsAndMoveItToTheSecureBox() throws Exception {
		TestMmsApp.sms.receive("+8613800000031", "Lunch tomorrow?", System.currentTimeMillis(), false);
		long thread = TestMmsApp.sms.threadIdFor("+8613800000031");
		ConversationList list = open(0);

		contextMenu(list, row(list, "+8613800000031"), context.getString(R.string.menu_view));
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals("ect.emessager.main.ui.ComposeMessageActivity", open.getComponent().getClassName());
		assertEquals(thread, open.getLongExtra("thread_id", 0));

		contextMenu(list, row(list, "+8613800000031"), context.getString(R.string.menu_add_to_contacts));
		Intent add = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT_OR_EDIT, add.getAction());
		assertEquals("+8613800000031", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));

		// Before the move the secure store holds no thread for the number, hence -1.
		assertEquals(-1L, SmsStore.getThreadIdByRecipients(context, "+8613800000031"));
		contextMenu(list, row(list, "+8613800000031"), context.getString(R.string.menu_moveto_secure));
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		assertTrue(gone(list, "+8613800000031"));
		// After the move no message from the number stays in the provider, while the secure store
		// now has a thread for it.
		assertEquals(0, count(Uri.parse("content://sms"), "address = '+8613800000031'"));
		assertTrue(SmsStore.getThreadIdByRecipients(context, "+8613800000031") > 0);
	}

	/** The message of the dialog the screen shows next (its queries answer on other threads). */
	private static String dialogMessage() throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			idle();
			TextView message = ShadowDialog.getLatestDialog() == null ? null
					: (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
			// An empty text means a dialog is up but its message not yet set; after 5 s without
			// one the result is null.
			if (message != null && message.getText().length() > 0) {
				return message.getText().toString();
			}
			Thread.sleep(100);
		}
		return null;
	}

	private ConversationList open(int box) {
		// The box is set before the activity is built and set up.
		ConversationList.setListType(box);
		return Robolectric.buildActivity(ConversationList.class).setup().get();
	}

	private static MenuItem item(Menu menu, String title) {
		// Hidden items are skipped so only entries a user could pick match; a missing title fails
		// the test.
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).isVisible() && menu.getItem(i).getTitle().toString().equals(title)) {
				return menu.getItem(i);
			}
		}
		throw new AssertionError(title + " not in the menu");
	}

	/** Long-presses the row and picks the item of its context menu; answers the items offered. */
	private static List<String> contextMenu(ConversationList list, View row, String item) {
		// showContextMenuForChild returns true only when a menu was built; the menu then appears
		// as the latest alert dialog, its list holding the items.
		assertTrue(list.getListView().showContextMenuForChild(row));
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
			items.add(((MenuItem) menu.getListView().getAdapter().getItem(i)).getTitle().toString());
		}
		assertTrue(items + "", items.contains(item));
		// The item is clicked by its position in the dialog's list.
		shadowOf(menu).clickOnItem(items.indexOf(item));
		idle();
		return items;
	}

	/**
	 * The row of the thread with the address, waiting up to 10 s for the list to show it. The list
	 * shows the app's cache of the threads, which the app fills at its start (here before the test
	 * gave the provider its threads): the list's reload button fills it again.
	 */
	private static View row(ConversationList list, String address) throws InterruptedException {
		View row = null;
		// Up to 100 tries 100 ms apart; on tries 5, 15, … 95 (i % 10 == 5) the reload button is
		// pressed, ten presses in all.
		for (int i = 0; i < 100 && (row = find(list, address)) == null; i++) {
			if (i % 10 == 5) {
				list.findViewById(R.id.conversation_reload).performClick();
			}
			Thread.sleep(100);
		}
		assertNotNull(address, row);
		return row;
	}

	/** Whether the thread's row leaves the list within 10 s (reloading it as row does). */
	private static boolean gone(ConversationList list, String address) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			if (find(list, address) == null) {
				return true;
			}
			if (i % 10 == 5) {
				list.findViewById(R.id.conversation_reload).performClick();
			}
			Thread.sleep(100);
		}
		return false;
	}

	private static View find(ConversationList list, String address) {
		// Each lookup runs pending main-thread work and lays the list out first so its children
		// show the latest data.
		idle();
		layout(list);
		ListView rows = list.getListView();
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			// A prefix match, since the from text may carry a message count after the number.
			if (text(row, R.id.from).startsWith(address)) {
				return row;
			}
		}
		return null;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static boolean bold(View row) {
		CharSequence from = ((TextView) row.findViewById(R.id.from)).getText();
		// Plain strings carry no spans, so any StyleSpan on the from text counts as bold.
		return from instanceof Spanned && ((Spanned) from).getSpans(0, from.length(), StyleSpan.class).length > 0;
	}

	private int count(Uri uri, String where) {
		// Counts rows through the content resolver, the view the app's provider gives.
		Cursor c = context.getContentResolver().query(uri, null, where, null, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	@Test
	public void delKeyDeletesTheConversationOfTheSelectedRowAfterAsking() throws Exception {
		TestMmsApp.sms.giveThreads();
		long thread = TestMmsApp.sms.threadIdFor("+8613800000003");
		ConversationList list = open(0);
		ListView rows = list.getListView();
		// The row is selected by its position so the DEL key acts on that thread.
		rows.setSelection(rows.getPositionForView(row(list, "+8613800000003")));
		rows.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		// dialogOf takes the confirmation owned by this screen, not any other dialog shown.
		Dialog confirm = dialogOf(list);
		assertEquals(context.getString(R.string.confirm_delete_conversation, "+8613800000003"), text(confirm.getWindow().getDecorView(), R.id.message));
		confirm.findViewById(R.id.button1).performClick();
		assertTrue(gone(list, "+8613800000003"));
		assertEquals(0, count(Uri.parse("content://sms"), "thread_id = " + thread));
		assertNotNull(find(list, "+8613800000001"));
	}

	@Test
	public void noticeButtonOpensTheBroadcastInfoOnceFetched() throws Exception {
		TestMmsApp.config.setConfig("BI", 1, "http://127.0.0.1:1/broadcast");
		ConversationList list = open(0);
		View notice = list.findViewById(R.id.noticeBtn);
		notice.performClick();
		Intent open = null;
		for (int i = 0; i < 100 && open == null; i++) {
			Thread.sleep(100);
			// The first click starts the fetch; once RegisterHelper holds the fetched info, a
			// second click opens the URL, polled for up to 10 s.
			if (RegisterHelper.getBindCodeInfo(context).length() > 0) {
				notice.performClick();
				open = shadowOf(list).getNextStartedActivity();
			}
		}
		assertNotNull(open);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://127.0.0.1:1/broadcast", open.getDataString());
	}

	@Test
	public void aBackupOfTheMessagesIsOfferedAtTheStartAndRestoredOnOk() throws Exception {
		com.ixvafen.Conversation.saveSms(context, "", "Kept in the backup", "", "+8613800000041", System.currentTimeMillis(), 1, 1, 0);
		// backupData copies the messages as they stand now, so the message saved after it is not
		// in the backup.
		ConversationList.backupData(context);
		com.ixvafen.Conversation.saveSms(context, "", "Written after it", "", "+8613800000042", System.currentTimeMillis(), 1, 1, 0);
		// the prompt at the list's start: OK puts the backup in place of the messages database
		dialogOf(open(0)).findViewById(R.id.button1).performClick();
		// After OK, the restored database holds only what existed at backup time.
		idle();
		SQLiteDatabase restored = SQLiteDatabase.openDatabase(context.getDatabasePath("ect-msg").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			assertEquals(1, count(restored, "Kept in the backup"));
			assertEquals(0, count(restored, "Written after it"));
		} finally {
			restored.close();
		}
	}

	private static int count(SQLiteDatabase db, String body) {
		// Counts sms rows with exactly this body in an already opened database file.
		Cursor c = db.rawQuery("select _id from sms where body = ?", new String[] { body });
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	@Test
	public void anUnregisteredUserWhoLeftTheTermsIsOfferedRegistrationAtTheListsStart() throws Exception {
		// no account, as the app's settings hold none (the IM engine is process-wide: an earlier test may have set one)
		ImManager.getInstance().setUserName("");
		ImManager.getInstance().setUserPhone("");
		// Cancelling the terms screen is what leads the list to offer registration at its next
		// start.
		Robolectric.buildActivity(ArticleActivity.class).setup().get().findViewById(R.id.article_activity_button_cancel).performClick();
		Dialog prompt = dialogOf(open(0));
		assertEquals(context.getString(R.string.im_register_text), text(prompt.getWindow().getDecorView(), R.id.message));
		// Started services are cleared so the next one found is the one the OK button starts.
		shadowOf((Application) context).clearStartedServices();
		prompt.findViewById(R.id.button1).performClick();
		Intent register = null;
		// Polls up to 5 s for the registration service to be started.
		for (int i = 0; i < 50 && (register = shadowOf((Application) context).getNextStartedService()) == null; i++) {
			idle();
			Thread.sleep(100);
		}
		assertEquals(IMConnectionService.class.getName(), register.getComponent().getClassName());
		assertEquals("register", register.getStringExtra("type"));
	}

	/** The dialog the screen shows, waiting up to 5 s (a dialog of another screen may come between). */
	private static Dialog dialogOf(Activity screen) throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			idle();
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				Context owner = dialog.getContext();
				// A dialog's context may wrap the activity, such as in a theme wrapper, so base
				// contexts are unwrapped until the screen or a non-wrapper is reached.
				while (owner instanceof ContextWrapper && owner != screen) {
					owner = ((ContextWrapper) owner).getBaseContext();
				}
				if (owner == screen && dialog.isShowing()) {
					return dialog;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog on " + screen);
	}
}

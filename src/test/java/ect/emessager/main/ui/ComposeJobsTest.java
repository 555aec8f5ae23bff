package ect.emessager.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import ect.emessager.main.R;
import ect.emessager.main.data.CommonPhrasesDbHelper;
import ect.emessager.main.transaction.SmsReceiverService;

/**
 * The compose screen's jobs, started from ComposeMessageActivity.createIntent: a conversation's
 * messages, composing and sending through SmsManager, delayed send, encryption and its gates,
 * inserted texts, the message and recipient menus.
 */
@RunWith(RobolectricTestRunner.class)
public class ComposeJobsTest {
	/**
	 * The address most tests store messages under and expect sends to reach; threadOf maps it to
	 * its conversation thread.
	 */
	static final String PEER = "+8613800000002";

	/**
	 * The Robolectric application serves as the context for the content resolver, preferences,
	 * string lookups and the queue of started services.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * phoneSends and nothingSent both read the last sent params, so a text left over from an
	 * earlier test would otherwise be counted as this test's send.
	 */
	@Before
	public void freshStart() {
		// SmsManager's default instance outlives a test.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		// The IM engine outlives a test too; at the app's start no chat mode is on.
		ect.emessager.main.ui.chat.ImManager.getInstance().setChatEnabled(false);
	}

	@After
	public void backToThePublicBox() {
		// The view mode is set through a static method, so the private-box mode (1) set by one
		// test would otherwise carry over into the tests after it.
		ConversationList.setViewMode(0);
	}

	/**
	 * read is set to 1, so stored rows count as read messages; the returned uri is what smsRow,
	 * column and parseId look up later.
	 */
	Uri store(String box, String address, String body, long date) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("body", body);
		values.put("date", date);
		values.put("read", 1);
		return app.getContentResolver().insert(Uri.parse("content://sms/" + box), values);
	}

	long threadOf(String address) {
		// For an address that already has a thread this returns the existing id, so a test may
		// compute it before or after storing that address's rows and still get the same value.
		return Telephony.Threads.getOrCreateThreadId(app, address);
	}

	/** Idles the main looper and lets the app's threads run until the check holds, for up to 10 s. */
	static boolean waitFor(Callable<Boolean> check) throws Exception {
		// Each round advances the main looper by 100 ms and then sleeps 50 ms of real time; 100
		// rounds come to 10 s of looper time. idleFor alone only runs the main thread's queue, so
		// the sleep is what lets background queries and the SMS service make progress.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (check.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/**
	 * Only the rows currently laid out are counted (getChildCount), not the adapter's full count;
	 * every row must contain R.id.text_message.
	 */
	static List<String> rowTexts(ListView list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(((TextView) list.getChildAt(i).findViewById(R.id.text_message)).getText().toString());
		}
		return texts;
	}

	ComposeMessageActivity open(long threadId) {
		// setup() takes the activity through create, start, resume and visible. Thread id 0 opens
		// an empty compose screen, where the recipient still has to be typed.
		return Robolectric.buildActivity(ComposeMessageActivity.class, ComposeMessageActivity.createIntent(app, threadId)).setup().get();
	}

	/** Opens the thread of address and waits until its rows show. */
	ComposeMessageActivity openShowing(String address, final int rows) throws Exception {
		// The conversation's rows are loaded after the screen opens, so reading the list straight
		// away could find it still empty.
		ComposeMessageActivity a = open(threadOf(address));
		final ListView list = a.messageList;
		assertTrue(waitFor(() -> list.getChildCount() == rows));
		return a;
	}

	/**
	 * A single controller is built on the first start and reused after that, so every later start
	 * reaches the same service instance; starts supplies a rising start id for each command.
	 */
	private org.robolectric.android.controller.ServiceController<SmsReceiverService> smsService;
	private int starts;

	/** Hands each start the app asked for to the one SMS service, as the phone does. */
	void runStartedServices() {
		// Each getNextStartedService call removes the intent from the queue, so each start is
		// delivered once; starts of any other service are dropped.
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
			if (SmsReceiverService.class.getName().equals(started.getComponent().getClassName())) {
				if (smsService == null) {
					smsService = Robolectric.buildService(SmsReceiverService.class, started).create();
				}
				// withIntent swaps in this start's intent before startCommand, so the service sees
				// the current request and not the first one.
				smsService.withIntent(started).startCommand(0, ++starts);
			}
		}
	}

	/**
	 * The texts the app hands to SmsManager, each reported sent by the radio as the phone does
	 * (the sent intent comes back with RESULT_OK), until count have gone or 10 s passed.
	 */
	List<ShadowSmsManager.TextSmsParams> phoneSends(final int count) throws Exception {
		// Each poll takes the last captured text and clears it, so the next send shows up as a new
		// value. With phoneSends(2) for a group send, two separate polls each find a new last
		// param and the list ends up with both. The waitFor result is ignored, so the list can
		// come back shorter than count; callers assert on its contents instead.
		final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		final List<ShadowSmsManager.TextSmsParams> sent = new ArrayList<ShadowSmsManager.TextSmsParams>();
		waitFor(() -> {
			runStartedServices();
			ShadowSmsManager.TextSmsParams last = sms.getLastSentTextMessageParams();
			if (last != null) {
				sms.clearLastSentTextMessageParams();
				sent.add(last);
				// getSavedIntent returns the intent wrapped by the app's sent PendingIntent.
				// Broadcasting it ordered with RESULT_OK is what tells the app's sent-status
				// handling that the radio sent it.
				Intent report = shadowOf(last.getSentIntent()).getSavedIntent();
				app.sendOrderedBroadcast(report, null, null, null, Activity.RESULT_OK, null, null);
			}
			return sent.size() >= count;
		});
		return sent;
	}

	/** Lets the app and the SMS service run for 2 s; true when no text reached SmsManager. */
	boolean nothingSent() throws Exception {
		// 20 rounds of 100 ms come to 2 s of looper time. Services run every round, so a queued
		// send would reach SmsManager before the final check.
		for (int i = 0; i < 20; i++) {
			runStartedServices();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() == null;
	}

	/**
	 * Each entry takes the form "address: body", for example "13800000005: See you at six", which
	 * lets recipient and text be checked together.
	 */
	List<String> texts(List<ShadowSmsManager.TextSmsParams> sent) {
		List<String> texts = new ArrayList<String>();
		for (ShadowSmsManager.TextSmsParams p : sent) {
			texts.add(p.getDestinationAddress() + ": " + p.getText());
		}
		return texts;
	}

	void setSendDelay(boolean on) {
		// commit() writes synchronously, so the compose screen opened next already reads the new
		// delay setting.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_key_sms_send_delay", on).commit();
	}

	static Dialog latestDialog() {
		// A dialog the app posts to the main looper only shows once that looper runs, so idling
		// first makes sure getLatestDialog finds it.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	static void click(Dialog dialog, int buttonId) {
		// Work that the button's click handler posts runs during the idle that follows, before the
		// caller asserts.
		dialog.findViewById(buttonId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Searches depth-first and returns the first ListView found, or null when the tree contains
	 * none.
	 */
	static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Picks the row whose text is text from the list of the dialog shown. */
	static void pickItem(Dialog dialog, String text) {
		ListView list = findList(dialog.getWindow().getDecorView());
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Adapters backed by maps keep the shown text under the key "text"; for any other item
			// its String.valueOf is compared instead.
			Object shown = item instanceof java.util.Map ? ((java.util.Map<?, ?>) item).get("text") : item;
			if (text.equals(String.valueOf(shown))) {
				list.performItemClick(null, i, adapter.getItemId(i));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no item " + text);
	}

	/** Long-presses a row (or view) and returns the context menu the app built for it. */
	static List<MenuItem> contextMenu(View parent, View child) {
		// When parent and child are the same view, that view's own context menu is shown (the
		// recipients editor); otherwise the list shows the menu for one of its rows. The assertion
		// requires that a menu was actually shown.
		assertTrue(parent == child ? child.showContextMenu() : ((ViewGroup) parent).showContextMenuForChild(child));
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		List<MenuItem> items = new ArrayList<MenuItem>();
		for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
			items.add((MenuItem) menu.getListView().getAdapter().getItem(i));
		}
		// The menu is dismissed so that the next latestDialog call finds the dialog that the
		// chosen item opens, and not this menu.
		menu.dismiss();
		return items;
	}

	/** Long-presses a row and picks the menu item with the title titleId. */
	void pickFromMenu(View parent, View child, int titleId) {
		String title = app.getString(titleId);
		for (MenuItem item : contextMenu(parent, child)) {
			if (title.equals(item.getTitle().toString())) {
				// invoke() runs the item's normal click path, which ends in the activity's
				// context-item handling; true means the item was handled.
				assertTrue(((com.android.internal.view.menu.MenuItemImpl) item).invoke());
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	static List<String> titles(List<MenuItem> items) {
		List<String> titles = new ArrayList<String>();
		for (MenuItem item : items) {
			titles.add(item.getTitle().toString());
		}
		return titles;
	}

	Cursor smsRow(Uri uri) {
		Cursor c = app.getContentResolver().query(uri, null, null, null, null);
		// Returns a cursor positioned on the row, or null once the row has been deleted; closing
		// the cursor is the caller's job.
		return c.moveToFirst() ? c : null;
	}

	// ---- jobs ----

	@Test
	public void openConversationShowsItsMessages() throws Exception {
		// Dates of -60 s, -30 s and -10 s fix the expected order: inbox row, sent row, then the IM
		// row. The row for the other address falls into a different thread and must not appear.
		long now = System.currentTimeMillis();
		store("inbox", PEER, "The parcel has arrived.", now - 60000L);
		store("sent", PEER, "Thanks, I will pick it up.", now - 30000L);
		store("inbox", "+8613800000009", "Another thread", now);
		long thread = threadOf(PEER);
		// An IM message of the thread, kept in the app's own store.
		com.ixvafen.Conversation.saveSmsWithType(app, "im-1", "Chat: on my way", null, PEER, now - 10000L, thread, 1, 0, 0, 0);
		final ComposeMessageActivity a = open(thread);
		final ListView list = a.messageList;
		// Three rows means the provider's two SMS rows and the app's own IM row are shown merged
		// in one list.
		assertTrue(waitFor(() -> list.getChildCount() == 3));
		assertEquals(Arrays.asList("The parcel has arrived.", "Thanks, I will pick it up.", "Chat: on my way"), rowTexts(list));
	}

	@Test
	public void composeToTypedRecipientAndSend() throws Exception {
		// With the delay off, the send button hands the text over at once instead of starting the
		// countdown.
		setSendDelay(false);
		final ComposeMessageActivity a = open(0L);
		a.recipientsEditor.setText("13800000005");
		a.textEditor.setText("See you at six");
		a.sendButton.performClick();
		assertEquals(Arrays.asList("13800000005: See you at six"), texts(phoneSends(1)));
		assertTrue(waitFor(() -> rowTexts(a.messageList).contains("See you at six")));
		// The editor is cleared only after a successful send, so an empty string here shows the
		// text left the editor.
		assertEquals("", a.textEditor.getText().toString());
	}

	@Test
	public void aTypedNameWithAnArrowKeepsTheNumberInAngleBrackets() throws Exception {
		ComposeMessageActivity a = open(0L);
		a.recipientsEditor.setText("Tom->work <13800000005>");
		// Only the digits inside the angle brackets count as the recipient; the name and the arrow
		// are not parsed as a number.
		assertEquals(Arrays.asList("13800000005"), a.recipientsEditor.getRecipientNumbers());
	}

	@Test
	public void composeToSeveralContactsPickedAndSend() throws Exception {
		setSendDelay(false);
		ComposeMessageActivity a = open(0L);
		a.findViewById(R.id.compose_pick_contact).performClick();
		// The pick button starts the contact picker for a result and does not fill the recipients
		// itself.
		Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(com.ixvafen.ContactControl.class.getName(), picker.getComponent().getClassName());
		// The contact picker answers with the chosen numbers.
		Intent chosen = new Intent().putStringArrayListExtra("totalnum", new ArrayList<String>(Arrays.asList("13800000005", "13800000006")));
		// The picker's answer arrives through onActivityResult, with request code 111 and the
		// chosen numbers under "totalnum".
		shadowOf(a).receiveResult(picker, 111, chosen);
		assertEquals(Arrays.asList("13800000005", "13800000006"), a.recipientsEditor.getRecipientNumbers());
		a.textEditor.setText("Meeting moved to seven");
		a.sendButton.performClick();
		// Group send asks whether the copies stay in each person's own conversation.
		click(latestDialog(), R.id.button2);
		// The order of the two sends is not checked, only that each number received the text.
		List<String> sent = texts(phoneSends(2));
		assertEquals(2, sent.size());
		assertTrue(sent.contains("13800000005: Meeting moved to seven"));
		assertTrue(sent.contains("13800000006: Meeting moved to seven"));
	}

	@Test
	public void emptyRecipientOrBodyIsRefused() throws Exception {
		setSendDelay(false);
		ComposeMessageActivity a = open(0L);
		a.textEditor.setText("Nobody to send to");
		// sendComposedMessage is called directly, so its checks run even where the button path
		// might stop earlier.
		a.sendComposedMessage();
		assertEquals(app.getString(R.string.import_or_input_phoneNumber), ShadowToast.getTextOfLatestToast());
		a.recipientsEditor.setText("13800000005");
		a.textEditor.setText("   ");
		a.sendComposedMessage();
		// A body of only spaces is refused just like an empty one.
		assertEquals(app.getString(R.string.input_can_not_none), ShadowToast.getTextOfLatestToast());
		// A recipient that is no number is sent to only after a confirmation.
		a.recipientsEditor.setText("not-a-number!");
		a.textEditor.setText("Hello");
		a.sendComposedMessage();
		Dialog confirm = latestDialog();
		assertTrue(confirm.isShowing());
		// button2 declines the confirmation; nothingSent then shows that nothing went out over 2
		// s.
		click(confirm, R.id.button2);
		assertTrue(nothingSent());
	}

	@Test
	public void delayedSendCanBeCancelled() throws Exception {
		setSendDelay(true);
		ComposeMessageActivity a = open(0L);
		a.recipientsEditor.setText("13800000005");
		a.textEditor.setText("Wait for it");
		a.sendButton.performClick();
		// With the delay on, the countdown view takes the send button's place until the count ends
		// or is tapped.
		assertEquals(View.VISIBLE, a.countdownView.getVisibility());
		assertEquals(View.GONE, a.sendButton.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Tapping the countdown 2 s in cancels the send, brings back the send button and keeps the
		// typed text.
		a.countdownView.performClick();
		assertEquals(View.VISIBLE, a.sendButton.getVisibility());
		assertEquals("Wait for it", a.textEditor.getText().toString());
		// Another 6 s of looper time with still nothing sent shows that the cancel held past the
		// point where the countdown would have ended.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(nothingSent());
		// Not cancelled, it goes when the count ends.
		a.sendButton.performClick();
		// These 6 s let the countdown run out, at which point the text is handed to SmsManager.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(Arrays.asList("13800000005: Wait for it"), texts(phoneSends(1)));
	}

	@Test
	public void replyAndFullScreenReply() throws Exception {
		setSendDelay(false);
		store("inbox", PEER, "Are we still meeting?", System.currentTimeMillis());
		ComposeMessageActivity a = openShowing(PEER, 1);
		a.textEditor.setText("Yes");
		a.sendButton.performClick();
		// The thread's own address is the recipient, so a reply needs no typed number.
		assertEquals(Arrays.asList(PEER + ": Yes"), texts(phoneSends(1)));
		// The full-screen editor starts with the compose text and sends what it holds.
		a.textEditor.setText("At the");
		// expandView opens the dialog kept in fullReplyDialog, which carries the compose text
		// over.
		a.expandView.performClick();
		Dialog full = a.fullReplyDialog;
		EditText fullText = (EditText) full.findViewById(R.id.full_reply_text);
		assertEquals("At the", fullText.getText().toString());
		fullText.append(" station");
		full.findViewById(R.id.full_send_msg).performClick();
		// Sending from the full-screen editor also closes its dialog.
		assertFalse(full.isShowing());
		assertEquals(Arrays.asList(PEER + ": At the station"), texts(phoneSends(1)));
	}

	@Test
	public void keywordEncryptionSendsTheCipherText() throws Exception {
		setSendDelay(false);
		store("inbox", PEER, "Tell me the code", System.currentTimeMillis());
		ComposeMessageActivity a = openShowing(PEER, 1);
		a.textEditor.setText("The code is 1234");
		// The encrypt button asks for a keyword and then replaces the editor's text with the
		// cipher text.
		a.encryptButton.performClick();
		Dialog keyword = latestDialog();
		type(keyword, "secret");
		click(keyword, R.id.button1);
		String cipher = a.textEditor.getText().toString();
		assertNotEquals("The code is 1234", cipher);
		assertEquals(1, a.encryptState);
		// Decrypting with the same keyword and the key length from SmsStore must return the plain
		// text, which proves the editor holds a real round-trip cipher.
		assertEquals("The code is 1234",
				new com.zaldevo.common.AesHexCipher("AES", "SHA1PRNG", com.ixvafen.SmsStore.getKeyLength(app)).decryptString("secret", cipher));
		a.sendButton.performClick();
		// The cipher text is sent exactly as it stands in the editor, with nothing added.
		assertEquals(Arrays.asList(PEER + ": " + cipher), texts(phoneSends(1)));
	}

	/** Types text into the dialog's visible fields. */
	static void type(Dialog dialog, String text) {
		// Every visible field gets the same text, so a dialog that asks for a keyword twice is
		// filled consistently; hidden fields are skipped.
		for (EditText field : editTexts(dialog.getWindow().getDecorView())) {
			if (field.isShown()) {
				field.setText(text);
			}
		}
	}

	/**
	 * Depth-first collection of EditTexts; an EditText is not a ViewGroup, so the recursion stops
	 * at it.
	 */
	static List<EditText> editTexts(View view) {
		List<EditText> found = new ArrayList<EditText>();
		if (view instanceof EditText) {
			found.add((EditText) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(editTexts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return found;
	}

	@Test
	public void fullScreenReplyEncryptsWithAKeywordInThePrivateBox() throws Exception {
		setSendDelay(false);
		// Mode 1 is the private box; the @After method sets it back to 0.
		ConversationList.setViewMode(1);
		// Transmission encryption with a key typed for the message, not the contact's key.
		security.Setting.data.Prefs.putBooleanPref(app, "ESEC1007", false);
		ComposeMessageActivity a = open(0L);
		a.recipientsEditor.setText("13800000005");
		a.textEditor.setText("Meet at the gate");
		a.expandView.performClick();
		Dialog full = a.fullReplyDialog;
		View encrypt = full.findViewById(R.id.btn_full_decrypt);
		// In this mode the full-screen dialog offers its own encrypt button.
		assertEquals(View.VISIBLE, encrypt.getVisibility());
		encrypt.performClick();
		Dialog keyword = latestDialog();
		type(keyword, "gate-key");
		click(keyword, R.id.button1);
		// The cipher text replaces the dialog's text, not the compose editor's, and that dialog
		// text is what gets sent.
		String cipher = ((EditText) full.findViewById(R.id.full_reply_text)).getText().toString();
		assertEquals("Meet at the gate",
				new com.zaldevo.common.AesHexCipher("AES", "SHA1PRNG", com.ixvafen.SmsStore.getKeyLength(app)).decryptString("gate-key", cipher));
		full.findViewById(R.id.full_send_msg).performClick();
		assertEquals(Arrays.asList("13800000005: " + cipher), texts(phoneSends(1)));
	}

	/** The number is a contact of the phone who uses the app too (as the IM contact sync stores it). */
	void appUserContact(String name, String number) {
		// One raw contact holds two data rows, a structured name and a phone number. The friend
		// row marks the number as an app user whose state is "off-line", and loadFriendsFromDb
		// loads it into the ImManager singleton.
		ContentValues raw = new ContentValues();
		raw.put("account_type", "local");
		long id = android.content.ContentUris.parseId(app.getContentResolver().insert(
				android.provider.ContactsContract.RawContacts.CONTENT_URI, raw));
		String[][] rows = { { android.provider.ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, name, null },
				{ android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, number, "2" } };
		for (String[] row : rows) {
			ContentValues data = new ContentValues();
			data.put("raw_contact_id", id);
			data.put("mimetype", row[0]);
			data.put("data1", row[1]);
			data.put("data2", row[2]);
			app.getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, data);
		}
		ContentValues friend = new ContentValues();
		friend.put("number", number);
		friend.put("state", "off-line");
		new ect.emessager.main.db.MyFirendsSQLiteOption(app.getContentResolver()).addFriends(app, Arrays.asList(friend));
		ect.emessager.main.ui.chat.ImManager.getInstance().loadFriendsFromDb(app);
	}

	@Test
	public void callBackRecallsASentMessageFromAnAppUser() throws Exception {
		setSendDelay(false);
		// No network: the friends keep the states stored by the last sync.
		shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
		// Saving registration info with the phone's own number and IMSI makes the app treat this
		// phone as registered.
		ect.emessager.main.ui.chat.RegisterHelper.saveRegisterInfo(app, "+8613900000000", "pw", "", "", "460001234567890");
		appUserContact("Li Lei", PEER);
		Uri sent = store("sent", PEER, "Wrong number, sorry", System.currentTimeMillis());
		ComposeMessageActivity a = openShowing(PEER, 1);
		// Call back is offered on the sent row because its address belongs to an app user.
		pickFromMenu(a.messageList, a.messageList.getChildAt(0), R.string.menu_call_back_message);
		List<ShadowSmsManager.TextSmsParams> recall = phoneSends(1);
		assertEquals(1, recall.size());
		String body = recall.get(0).getText();
		// Once the footer is stripped, the recall body is the original text. The F entry carries
		// the original row's id, which ties the recall to the message it recalls.
		assertEquals("Wrong number, sorry", com.zaldevo.common.TagCodec.stripFooter(body));
		assertEquals("0", new com.zaldevo.common.TagCodec().findEntry(body, "E"));
		assertEquals(String.valueOf(android.content.ContentUris.parseId(sent)), new com.zaldevo.common.TagCodec().findEntry(body, "F"));
		// Once it went out, the recalled message is marked called back.
		assertTrue(waitFor(() -> {
			runStartedServices();
			Cursor row = smsRow(sent);
			String stored = row.getString(row.getColumnIndex("body"));
			row.close();
			return new com.zaldevo.common.TagCodec().findEntry(stored, "J") != null;
		}));
	}

	@Test
	public void secureSendAndSelfDestructAreRefusedToAnUnpaidUser() throws Exception {
		store("inbox", PEER, "Hi", System.currentTimeMillis());
		ComposeMessageActivity a = openShowing(PEER, 1);
		// Both buttons show the same refusal toast and leave secureOption at 0.
		a.eMessageButton.performClick();
		assertEquals(app.getString(R.string.current_version_can_not_use), ShadowToast.getTextOfLatestToast());
		assertEquals(0, a.secureOption);
		// The reset clears the first toast, so the next assertion can only pass on a new toast
		// from the destroy button.
		ShadowToast.reset();
		a.destroyButton.performClick();
		assertEquals(app.getString(R.string.current_version_can_not_use), ShadowToast.getTextOfLatestToast());
		assertEquals(0, a.secureOption);
	}

	@Test
	public void insertCommonPhraseAndSmiley() throws Exception {
		// The phrase is written straight into the database before the screen opens, so the picker
		// lists it.
		CommonPhrasesDbHelper helper = new CommonPhrasesDbHelper(app, CommonPhrasesDbHelper.DATABASE_NAME);
		ContentValues phrase = new ContentValues();
		phrase.put("content", "I am driving, call you later.");
		helper.getWritableDatabase().insert("common_phrases", null, phrase);
		helper.close();
		ComposeMessageActivity a = open(0L);
		a.textEditor.setText("Sorry. ");
		a.findViewById(R.id.compose_phrase).performClick();
		pickItem(latestDialog(), "I am driving, call you later.");
		// The picked phrase is appended after the text already in the editor ("Sorry. " plus the
		// phrase), not put in its place.
		assertEquals("Sorry. I am driving, call you later.", a.textEditor.getText().toString());
		a.emojiView.performClick();
		pickItem(latestDialog(), ":-)");
		// The smiley is appended in the same way, right after the phrase with no space.
		assertEquals("Sorry. I am driving, call you later.:-)", a.textEditor.getText().toString());
	}

	/**
	 * Sets exactly one chosen column, so a row stored with "status" has no read value supplied
	 * here.
	 */
	Uri storeWith(String box, String body, long date, String column, int value) {
		ContentValues values = new ContentValues();
		values.put("address", PEER);
		values.put("body", body);
		values.put("date", date);
		values.put(column, value);
		return app.getContentResolver().insert(Uri.parse("content://sms/" + box), values);
	}

	int column(Uri uri, String column) {
		Cursor row = smsRow(uri);
		int value = row.getInt(row.getColumnIndex(column));
		row.close();
		return value;
	}

	@Test
	public void messageMenuItemsDoWhatTheySay() throws Exception {
		setSendDelay(false);
		long now = System.currentTimeMillis();
		Uri received = storeWith("inbox", "Door code 4711", now - 60000L, "read", 1);
		// A status of 0 gives the sent row a delivery status, and that is what makes its menu
		// offer the delivery report.
		Uri sent = storeWith("sent", "Got it", now - 30000L, "status", 0);
		Uri failed = storeWith("failed", "Not delivered", now - 10000L, "read", 1);
		ComposeMessageActivity a = openShowing(PEER, 3);
		// Rows are ordered by date: 0 is the received row, 1 the sent row and 2 the failed row.
		ListView list = a.messageList;

		pickFromMenu(list, list.getChildAt(0), R.string.copy_message_text);
		assertEquals("Door code 4711", app.getSystemService(ClipboardManager.class).getText().toString());

		pickFromMenu(list, list.getChildAt(0), R.string.menu_lock);
		// Lock and unlock toggle the row's locked column between 1 and 0.
		assertEquals(1, column(received, "locked"));
		pickFromMenu(list, list.getChildAt(0), R.string.menu_unlock);
		assertEquals(0, column(received, "locked"));

		pickFromMenu(list, list.getChildAt(0), R.string.view_message_details);
		// The details dialog's texts include the sender's address.
		assertTrue(dialogTexts(latestDialog()).contains(PEER));
		latestDialog().dismiss();

		// Only the sent message with a delivery status offers the report, and it says received.
		assertFalse(titles(contextMenu(list, list.getChildAt(0))).contains(app.getString(R.string.view_delivery_report)));
		pickFromMenu(list, list.getChildAt(1), R.string.view_delivery_report);
		assertTrue(dialogTexts(latestDialog()).contains(app.getString(R.string.status_received)));
		latestDialog().dismiss();

		pickFromMenu(list, list.getChildAt(0), R.string.menu_forward);
		Intent forward = shadowOf(a).getNextStartedActivity();
		assertEquals(ComposeMessageActivity.class.getName(), forward.getComponent().getClassName());
		// Forward opens a new compose screen, with the message text carried in the sms_body extra.
		assertEquals("Door code 4711", forward.getStringExtra("sms_body"));

		// Edit takes a failed message back into the editor.
		pickFromMenu(list, list.getChildAt(2), R.string.menu_edit);
		assertEquals("Not delivered", a.textEditor.getText().toString());
		// Taking a failed message into the editor also deletes its stored row.
		assertNull(smsRow(failed));

		// Even after the failed row is gone, index 1 is still the sent row, because it came before
		// the failed one.
		pickFromMenu(list, list.getChildAt(1), R.string.sms_resend);
		assertEquals(Arrays.asList(PEER + ": Got it"), texts(phoneSends(1)));

		pickFromMenu(list, list.getChildAt(1), R.string.delete_message);
		click(latestDialog(), R.id.button1);
		// The delete is confirmed with button1; only the chosen row disappears, and the received
		// row stays.
		assertTrue(waitFor(() -> smsRow(sent) == null));
		assertNotNull(smsRow(received));
	}

	/**
	 * Collects the text of every TextView and list item, one per line, so a contains check finds a
	 * value wherever the dialog shows it.
	 */
	static String dialogTexts(Dialog dialog) {
		StringBuilder texts = new StringBuilder();
		collectTexts(dialog.getWindow().getDecorView(), texts);
		return texts.toString();
	}

	static void collectTexts(View view, StringBuilder texts) {
		if (view instanceof TextView) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ListView) {
			ListAdapter adapter = ((ListView) view).getAdapter();
			// The null check skips ListViews that have no adapter yet.
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				texts.append(adapter.getItem(i)).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	@Test
	public void recipientChipMenuAddsAnUnknownNumberToContacts() throws Exception {
		ComposeMessageActivity a = open(0L);
		a.recipientsEditor.setText("13800000005");
		shadowOf(Looper.getMainLooper()).idle();
		a.recipientsEditor.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
		List<MenuItem> items = contextMenu(a.recipientsEditor, a.recipientsEditor);
		// For a number that matches no contact, the only item offered is add to contacts.
		assertEquals(Arrays.asList(app.getString(R.string.menu_add_to_contacts)), titles(items));
		assertTrue(((com.android.internal.view.menu.MenuItemImpl) items.get(0)).invoke());
		Intent add = shadowOf(a).getNextStartedActivityForResult().intent;
		// The contact editor is started for a result, with the typed number carried in its intent.
		assertTrue(add.toString(), add.toUri(0).contains("13800000005"));
	}

	/** A body with the app's footer entry tag (H return receipt asked, B self-destructing). */
	static String tagged(String text, String tag) {
		// The footer is made sure of first, then the tag's entry is added to it with the value
		// "1".
		com.zaldevo.common.TagCodec codec = new com.zaldevo.common.TagCodec();
		return codec.addEntry(codec.ensureFooter(text), tag, "1");
	}

	@Test
	public void receiptRequestIsAnsweredAndSelfDestructingMessageIsRemovedAfterReading() throws Exception {
		setSendDelay(false);
		long now = System.currentTimeMillis();
		store("inbox", PEER, tagged("Please confirm", "H"), now - 60000L);
		Uri secret = store("inbox", PEER, tagged("Burn after reading", "B"), now);
		ComposeMessageActivity a = openShowing(PEER, 2);
		ListView list = a.messageList;
		// Tapping the receipt-request row opens a dialog: button1 sends the receipt at once and
		// button3 puts it into the editor.
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		click(latestDialog(), R.id.button1);
		List<String> sent = texts(phoneSends(1));
		assertEquals(1, sent.size());
		assertTrue(sent.get(0), sent.get(0).startsWith(PEER + ": " + app.getString(R.string.returnReceiptDefaultText)));
		// Or the receipt is put into the editor to be changed first.
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		click(latestDialog(), R.id.button3);
		assertTrue(a.textEditor.getText().toString().startsWith(app.getString(R.string.returnReceiptDefaultText)));
		a.textEditor.setText("");

		// The sent receipt adds a third row. Its date comes after both stored rows (now - 60 s and
		// now), so the self-destructing message now sits at index 1.
		assertTrue(waitFor(() -> list.getChildCount() == 3));
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		click(latestDialog(), R.id.button1);
		// Confirming the self-destructing message opens DeleteSmsAlarm, which shows its text with
		// the tag stripped.
		Intent alarm = shadowOf(a).getNextStartedActivity();
		assertEquals(DeleteSmsAlarm.class.getName(), alarm.getComponent().getClassName());
		DeleteSmsAlarm shown = Robolectric.buildActivity(DeleteSmsAlarm.class, alarm).setup().get();
		assertEquals("Burn after reading", ((TextView) shown.findViewById(R.id.DeleteSms_MessageTextView)).getText().toString());
		// After 11 s of looper time the alarm screen has finished and the message row is deleted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertTrue(shown.isFinishing());
		assertTrue(waitFor(() -> smsRow(secret) == null));
		Intent explode = shadowOf(a).getNextStartedActivity();
		assertEquals(ExplodeActivity.class.getName(), explode.getComponent().getClassName());
		// The explode screen is then started with a destroy_time of 6.
		assertEquals(6, explode.getIntExtra("destroy_time", 0));
	}

	@Test
	public void voiceMessagePlaysOnTap() throws Exception {
		java.io.File voice = new java.io.File(app.getCacheDir(), "voice.amr");
		// An empty file is enough here, because ShadowMediaPlayer is told its duration is 3000 ms.
		new java.io.FileOutputStream(voice).close();
		org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
				org.robolectric.shadows.util.DataSource.toDataSource(voice.getAbsolutePath()),
				new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
		long thread = threadOf(PEER);
		// A voice message received over IM: the app's own store keeps its file and length, kind 7.
		com.ixvafen.Conversation.saveSmsWithType(app, "im-2", voice.getAbsolutePath() + "&3", null, PEER,
				System.currentTimeMillis(), thread, 1, 0, 0, 7);
		ComposeMessageActivity a = open(thread);
		final ListView list = a.messageList;
		assertTrue(waitFor(() -> list.getChildCount() == 1));
		MessageListItem row = (MessageListItem) list.getChildAt(0);
		// A received voice message shows the left-side sound image.
		assertEquals(View.VISIBLE, row.leftSoundImage.getVisibility());
		list.performItemClick(row, 0, list.getItemIdAtPosition(0));
		assertNotNull(MessageListItem.mediaPlayer);
		assertTrue(MessageListItem.mediaPlayer.isPlaying());
		// At its end the player is let go.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// 4 s is past the 3000 ms the file was given, so playback ends and the static player is
		// cleared.
		assertNull(MessageListItem.mediaPlayer);
	}

	@Test
	public void popupShowsTheNewMessageAndSendsTheReply() throws Exception {
		setSendDelay(false);
		long now = System.currentTimeMillis();
		Uri uri = store("inbox", PEER, "Dinner tonight?", now);
		// These extras are all the popup gets; smsId and threadId tie it to the stored row.
		Intent intent = new Intent(app, Popup.class).putExtra("smsSender", PEER).putExtra("smsMessageBody", "Dinner tonight?")
				.putExtra("timeMillis", now).putExtra("threadId", threadOf(PEER)).putExtra("smsId", android.content.ContentUris.parseId(uri));
		Popup popup = Robolectric.buildActivity(Popup.class, intent).setup().get();
		View page = Popup.viewFlipper.getCurrentView();
		assertEquals("Dinner tonight?", ((TextView) page.findViewById(R.id.MessageTextView)).getText().toString());
		// "1/1" is the page counter: one new message, and it is the first page.
		assertEquals("1/1", ((TextView) page.findViewById(R.id.currentTextView)).getText().toString());
		assertEquals(View.VISIBLE, popup.replyText.getVisibility());
		popup.replyText.setText("Sure, at eight");
		Popup.replyButton.performClick();
		assertEquals(Arrays.asList(PEER + ": Sure, at eight"), texts(phoneSends(1)));
		// Sending the reply also closes the popup.
		assertTrue(popup.isFinishing());
	}

	@Test
	public void popupReadMarksTheMessageRead() throws Exception {
		long now = System.currentTimeMillis();
		// Other messages first, so the message's id and its thread's id differ.
		store("inbox", "+8613800000009", "Earlier", now - 20000L);
		store("inbox", "+8613800000009", "Earlier still", now - 10000L);
		ContentValues unread = new ContentValues();
		unread.put("address", PEER);
		unread.put("body", "Call me");
		unread.put("date", now);
		unread.put("read", 0);
		Uri uri = app.getContentResolver().insert(Uri.parse("content://sms/inbox"), unread);
		Intent intent = new Intent(app, Popup.class).putExtra("smsSender", PEER).putExtra("smsMessageBody", "Call me")
				.putExtra("timeMillis", now).putExtra("threadId", threadOf(PEER)).putExtra("smsId", android.content.ContentUris.parseId(uri));
		assertNotEquals(threadOf(PEER), android.content.ContentUris.parseId(uri));
		Popup popup = Robolectric.buildActivity(Popup.class, intent).setup().get();
		// read_msg marks the row read by its own id and then closes the popup.
		popup.findViewById(R.id.read_msg).performClick();
		Cursor row = smsRow(uri);
		assertEquals(1, row.getInt(row.getColumnIndex("read")));
		row.close();
		assertTrue(popup.isFinishing());
	}

	@Test
	public void afterForwardTheFirstScreenListsItsOwnConversation() throws Exception {
		setSendDelay(false);
		store("inbox", PEER, "Door code 4711", System.currentTimeMillis());
		org.robolectric.android.controller.ActivityController<ComposeMessageActivity> first = Robolectric.buildActivity(
				ComposeMessageActivity.class, ComposeMessageActivity.createIntent(app, threadOf(PEER))).setup();
		ComposeMessageActivity a = first.get();
		assertTrue(waitFor(() -> a.messageList.getChildCount() == 1));
		pickFromMenu(a.messageList, a.messageList.getChildAt(0), R.string.menu_forward);
		// The forward opens a second compose screen, which closes once the forward is sent.
		first.pause();
		ComposeMessageActivity second = Robolectric.buildActivity(ComposeMessageActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		first.stop();
		second.recipientsEditor.setText("13800000005");
		second.textEditor.setText("Fwd: the code");
		second.sendButton.performClick();
		assertEquals(Arrays.asList("13800000005: Fwd: the code"), texts(phoneSends(1)));
		// The second screen closes once its forward has been sent.
		assertTrue(second.isFinishing());
		first.restart().resume();
		// After restarting, the first screen still lists only its own thread. The forward went to
		// a different number, so it does not appear here.
		assertTrue(waitFor(() -> rowTexts(a.messageList).equals(Arrays.asList("Door code 4711"))));
		a.textEditor.setText("Thanks");
		a.sendButton.performClick();
		assertEquals(Arrays.asList(PEER + ": Thanks"), texts(phoneSends(1)));
		// A reply typed in the restarted screen goes to the thread's address and shows up as that
		// thread's second row.
		assertTrue(waitFor(() -> rowTexts(a.messageList).equals(Arrays.asList("Door code 4711", "Thanks"))));
	}

	@Test
	public void backWithUnsentTextSavesItAsTheThreadsDraft() throws Exception {
		store("inbox", PEER, "Are you coming?", System.currentTimeMillis());
		ComposeMessageActivity a = openShowing(PEER, 1);
		a.textEditor.setText("Running late");
		// Pressing back with unsent text asks what to do with it instead of closing straight away.
		a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		Dialog choices = latestDialog();
		ListAdapter offered = findList(choices.getWindow().getDecorView()).getAdapter();
		assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.compose_draft_choices)),
				Arrays.asList(String.valueOf(offered.getItem(0)), String.valueOf(offered.getItem(1))));
		// Exactly the two choices from compose_draft_choices are offered.
		assertEquals(2, offered.getCount());
		// The item is picked by its literal text, which has to match the array's entry in the
		// resources in use.
		pickItem(choices, "Save as draft");
		assertTrue(a.isFinishing());
		final String where = "thread_id = " + threadOf(PEER) + " and body = 'Running late'";
		// The draft is written after the screen finishes, so the test waits for exactly one draft
		// row with this thread and body.
		assertTrue(waitFor(() -> {
			Cursor c = app.getContentResolver().query(Uri.parse("content://sms/draft"), null, where, null, null);
			boolean found = c.getCount() == 1;
			c.close();
			return found;
		}));
		// Opened again, the thread's editor holds the draft.
		assertEquals("Running late", open(threadOf(PEER)).textEditor.getText().toString());
	}
}

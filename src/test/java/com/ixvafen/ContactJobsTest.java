/*
 * Drives the contact browser ContactControl, the contact editor, the black list screen and the
 * phone number picker through the phone's contacts provider, with the private box selected through
 * the static view mode. Tests seed contacts with addContact, open the browser, find a row by name
 * through row, which polls until the contacts are loaded, click its buttons and confirm dialogs
 * with button1, then check the phone's contacts, the private contact store, the black list or the
 * started intents. Several screens share static state (ContactControl.contactList and listMode,
 * PhoneNumberList's settings, InputDialogHelper's last views), so the helpers read that state
 * directly and the @After step resets the box mode and the SmsManager shadow.
 */
package com.ixvafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import com.ixvafen.BlackList.BlackListActivity;
import com.ixvafen.BlackList.BlackListManager;
import com.ixvafen.contact.ContactEditActivity;

import ect.emessager.main.R;
import ect.emessager.main.ui.ComposeMessageActivity;
import ect.emessager.main.transaction.SmsReceiverService;
import ect.emessager.main.ui.ConversationList;

import security.Setting.util.InputDialogHelper;

/**
 * The contact browser over the phone's contacts: its list, search, the contact editor, and the
 * row actions that put a number into the private box or the black list.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {
	/**
	 * The application context; resolvers, preferences and the daos all use it.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** The box is process-wide, and so is the phone's one SmsManager: the next test starts afresh. */
	@After
	public void backToThePublicBox() {
		ConversationList.setViewMode(0);
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	@Test
	public void listShowsThePhonesContacts() throws Exception {
		// row waits up to 5 s for the contact to load before giving up with null.
		addContact("Alice Smith", "+8613811112222");
		ContactControl control = open();
		ContactListItem row = row(control, "Alice Smith");
		assertNotNull("no row for Alice", row);
	}

	@Test
	public void searchKeepsOnlyTheMatchingContacts() throws Exception {
		addContact("Alice Smith", "+8613811112222");
		addContact("Bob Brown", "+8613833334444");
		ContactControl control = open();
		assertNotNull(row(control, "Bob Brown"));
		((EditText) control.findViewById(R.id.contact_search_edit)).setText("alice");
		// Polls up to 100 times, idling and sleeping 50 ms, until Bob's row is gone; once he is
		// gone, row itself spends its full 5 s wait before returning null, which ends the loop.
		for (int i = 0; i < 100 && row(control, "Bob Brown") != null; i++) {
			idle();
			Thread.sleep(50);
		}
		assertNotNull(row(control, "Alice Smith"));
		assertEquals(null, row(control, "Bob Brown"));
	}

	@Test
	public void shorterSearchInTheUsualTabFindsWhatTheLongerOneLeftOut() throws Exception {
		addContact("Ann Lee", "+8613825250000");
		addContact("Anna Bell", "+8613826260000");
		ContactControl control = open();
		// Both contacts go into the usual group first, so the usual tab lists both.
		row(control, "Ann Lee").findViewById(R.id.droplist_add_to_usually).performClick();
		row(control, "Anna Bell").findViewById(R.id.droplist_add_to_usually).performClick();
		control.findViewById(R.id.CommonUser_Layout).performClick();
		EditText search = (EditText) control.findViewById(R.id.contact_search_edit);
		// "anna" leaves out Ann Lee; the loop waits until her row has gone.
		search.setText("anna");
		for (int i = 0; i < 100 && row(control, "Ann Lee") != null; i++) {
			idle();
			Thread.sleep(50);
		}
		// The shorter "ann" matches both names, so Ann Lee must come back from the whole usual
		// list rather than from the narrowed result.
		search.setText("ann");
		assertNotNull(row(control, "Ann Lee"));
	}

	@Test
	public void newContactIsSavedByTheEditorAndListed() throws Exception {
		ContactControl control = open();
		control.findViewById(R.id.btn_new_private_contact).performClick();
		// The new contact button only starts the editor, so the test builds the editor itself with
		// the recorded intent.
		Intent insert = shadowOf(control).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals(ContactEditActivity.class.getName(), insert.getComponent().getClassName());
		ContactEditActivity editor = Robolectric.buildActivity(ContactEditActivity.class, insert).setup().get();
		((EditText) editor.findViewById(R.id.name)).setText("Carol White");
		((EditText) editor.findViewById(R.id.number)).setText("+8613855556666");
		editor.findViewById(R.id.btn_contact_ok).performClick();
		// Saving finishes the editor.
		assertTrue(editor.isFinishing());
		assertEquals("Carol White", nameOfNumber("+8613855556666"));

		// A newly opened browser lists the saved contact.
		ContactControl again = open();
		assertNotNull(row(again, "Carol White"));
	}

	@Test
	public void editorChangesASystemContact() throws Exception {
		long id = addContact("Dan Green", "+8613877778888");
		// The raw contact id from addContact is used as the contact id of the edit uri.
		Intent edit = new Intent(Intent.ACTION_EDIT, Uri.parse("content://com.android.contacts/contacts/" + id));
		edit.setClass(context, ContactEditActivity.class);
		ContactEditActivity editor = Robolectric.buildActivity(ContactEditActivity.class, edit).setup().get();
		EditText name = (EditText) editor.findViewById(R.id.name);
		assertEquals("Dan Green", name.getText().toString());
		assertEquals("+8613877778888", ((EditText) editor.findViewById(R.id.number)).getText().toString());
		name.setText("Daniel Green");
		editor.findViewById(R.id.btn_contact_ok).performClick();
		assertEquals("Daniel Green", nameOfNumber("+8613877778888"));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isContactModified", false));
	}

	@Test
	public void blacklistButtonOfARowPutsTheNumberOnTheBlackList() throws Exception {
		addContact("Eve Black", "+8613899990000");
		ContactControl control = open();
		ContactListItem row = row(control, "Eve Black");
		assertFalse(BlackListManager.hasPhoneNumber(context, "+8613899990000"));
		// The row's black list button adds the number and toasts the success string.
		row.findViewById(R.id.droplist_add_blacklist).performClick();
		assertTrue(BlackListManager.hasPhoneNumber(context, "+8613899990000"));
		assertEquals(context.getString(R.string.add_black_list_seccess), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moveToPrivateBoxStoresTheNumberAsAPrivateContact() throws Exception {
		addContact("Fay Hidden", "+8613812120000");
		ContactControl control = open();
		ContactListItem row = row(control, "Fay Hidden");
		assertFalse(ContactDao.isNumberInList(context, "+8613812120000"));
		row.findViewById(R.id.droplist_add_box).performClick();
		// Moving to the private box asks twice: the first dialog is confirmed with button1, the
		// second, about the records, is answered with button2.
		Dialog keep = ShadowDialog.getLatestDialog();
		keep.findViewById(R.id.button1).performClick();
		idle();
		Dialog records = ShadowDialog.getLatestDialog();
		records.findViewById(R.id.button2).performClick();
		idle();
		// The number can reach the private contact store only after later work, so this polls up
		// to 50 times at 50 ms.
		for (int i = 0; i < 50 && !ContactDao.isNumberInList(context, "+8613812120000"); i++) {
			idle();
			Thread.sleep(50);
		}
		assertTrue(ContactDao.isNumberInList(context, "+8613812120000"));
	}

	@Test
	public void pickedNumbersGoBackToTheComposer() throws Exception {
		addContact("Gil Pick", "+8613813130000");
		ContactControl control = open();
		ListView list = (ListView) control.findViewById(R.id.userlist);
		// An item click checks the row; position is the index of the contact in the static
		// ContactControl.contactList.
		list.performItemClick(row(control, "Gil Pick"), position("Gil Pick"), 0);
		String picked;
		// A phone copies the result out of the process when the screen finishes; Robolectric keeps
		// the intent itself, whose list the screen's clean-up thread then clears. Holding the lock
		// of that clearing (ContactControl.clearSelections) until the copy is made is the phone's order.
		synchronized (ContactControl.class) {
			control.findViewById(R.id.btn_contact_ok).performClick();
			picked = String.valueOf(shadowOf(control).getResultIntent().getStringArrayListExtra("totalnum"));
		}
		// The pick result comes back with result code 111 and the checked numbers under
		// "totalnum".
		assertEquals(111, shadowOf(control).getResultCode());
		assertEquals("[+8613813130000]", picked);
		assertTrue(control.isFinishing());
	}

	@Test
	public void serviceNumberIsNoRecipientOfAPick() throws Exception {
		addContact("Uma Pick", "+8613826260000");
		// The scheduleMessage extra opens the browser as a recipient picker for a scheduled
		// message.
		Intent schedule = new Intent(context, ContactControl.class);
		schedule.putExtra("scheduleMessage", true);
		ContactControl control = Robolectric.buildActivity(ContactControl.class, schedule).setup().get();
		ListView list = (ListView) control.findViewById(R.id.userlist);
		ContactListItem uma = row(control, "Uma Pick");
		int service = -1;
		// Finds the row of the service number +8600000000000 in the loaded list; the last match
		// wins, and -1 stays when there is none.
		for (int p = 0; p < ContactControl.contactList.size(); p++) {
			service = "+8600000000000".equals(ContactControl.contactList.get(p).get("usernum")) ? p : service;
		}
		// Picking only the service number and confirming is refused: a toast is shown and the
		// screen stays open.
		list.performItemClick(list.getAdapter().getView(service, null, list), service, 0);
		control.findViewById(R.id.btn_contact_ok).performClick();
		assertEquals(context.getString(R.string.Can_not_be_Send_schedule_message_with_in_service_number),
				ShadowToast.getTextOfLatestToast());
		assertFalse(control.isFinishing());

		// With Uma picked as well, confirming returns only her number and a different toast is
		// shown.
		list.performItemClick(uma, position("Uma Pick"), 0);
		String picked;
		synchronized (ContactControl.class) {
			control.findViewById(R.id.btn_contact_ok).performClick();
			picked = String.valueOf(shadowOf(control).getResultIntent().getStringArrayListExtra("totalnum"));
		}
		assertEquals("[+8613826260000]", picked);
		assertEquals(context.getString(R.string.Can_not_be_Send_with_in_service_number), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void callButtonOfARowDialsTheContactAfterConfirming() throws Exception {
		addContact("Hal Call", "+8613814140000");
		ContactControl control = open();
		row(control, "Hal Call").findViewById(R.id.droplist_call).performClick();
		// Confirming the dial dialog starts the call from posted work, hence the idle before
		// reading it.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		idle();
		Intent call = shadowOf(control).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel://+8613814140000", call.getDataString());
	}

	@Test
	public void deleteModeDeletesTheCheckedNumbersFromThePhone() throws Exception {
		addContact("Ian Gone", "+8613815150000");
		ContactControl control = open();
		// The delete icon switches the list into delete mode, where item clicks check rows and ok
		// deletes the checked contacts.
		control.findViewById(R.id.img_delete).performClick();
		ListView list = (ListView) control.findViewById(R.id.userlist);
		list.performItemClick(row(control, "Ian Gone"), position("Ian Gone"), 0);
		control.findViewById(R.id.btn_contact_ok).performClick();
		assertEquals(null, nameOfNumber("+8613815150000"));
	}

	@Test
	public void deleteButtonOfARowDeletesTheContactFromThePhoneAndTheList() throws Exception {
		addContact("Ray Delete", "+8613825250000");
		ContactControl control = open();
		// The row's own delete asks first; after confirming, the contact is gone from the phone
		// and from contactList.
		row(control, "Ray Delete").findViewById(R.id.droplist_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		idle();
		assertEquals(null, nameOfNumber("+8613825250000"));
		assertEquals(-1, position("Ray Delete"));
	}

	@Test
	public void addToUsualPutsTheContactIntoTheVipGroup() throws Exception {
		long id = addContact("Joy Vip", "+8613816160000");
		ContactControl control = open();
		// Adding to usual toasts a confirmation and adds a group membership row whose data1 is the
		// group id.
		row(control, "Joy Vip").findViewById(R.id.droplist_add_to_usually).performClick();
		assertEquals(context.getString(R.string.toast_add_usual_contact), ShadowToast.getTextOfLatestToast());
		Cursor c = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] { "data1" },
				"raw_contact_id = ? AND mimetype = ?", new String[] { String.valueOf(id),
						ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE }, null);
		assertTrue(c.moveToFirst());
		long group = c.getLong(0);
		c.close();
		c = context.getContentResolver().query(ContactsContract.Groups.CONTENT_URI, new String[] { "title" }, "_id = " + group,
				null, null);
		assertTrue(c.moveToFirst());
		// The group that holds the usual contacts is titled Ect-VIP.
		assertEquals("Ect-VIP", c.getString(0));
		c.close();
	}

	@Test
	public void vipGroupIsSetUpAtStart() {
		// No screen is opened: the Ect-VIP group under account ECT already exists once the
		// application is up.
		Cursor c = context.getContentResolver().query(ContactsContract.Groups.CONTENT_URI, new String[] { "account_name" },
				"title = ?", new String[] { "Ect-VIP" }, null);
		assertTrue(c.moveToFirst());
		assertEquals("ECT", c.getString(0));
		c.close();
	}

	@Test
	public void privateBoxContactIsMadeAndEditedByTheEditor() throws Exception {
		ConversationList.setViewMode(1);
		ContactControl control = open();
		control.findViewById(R.id.btn_new_private_contact).performClick();
		Intent insert = shadowOf(control).getNextStartedActivity();
		// In private mode the new contact button asks for a secure insert instead of
		// ACTION_INSERT.
		assertEquals("ect.intent.action.INSERT_SECURE", insert.getAction());
		ContactEditActivity editor = Robolectric.buildActivity(ContactEditActivity.class, insert).setup().get();
		((EditText) editor.findViewById(R.id.name)).setText("Kim Secret");
		((EditText) editor.findViewById(R.id.number)).setText("+8613817170000");
		editor.findViewById(R.id.btn_contact_ok).performClick();
		assertTrue(ContactDao.isNumberInList(context, "+8613817170000"));
		// The private contact is stored only in the private contact store, not in the phone's
		// contacts.
		assertEquals(null, nameOfNumber("+8613817170000"));

		ContactControl list = open();
		// The private row's edit button starts the editor with the secure edit action, prefilled
		// with the stored name.
		row(list, "Kim Secret").findViewById(R.id.secure_edit_contact).performClick();
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals("ect.intent.action.EDIT_SECURE", edit.getAction());
		editor = Robolectric.buildActivity(ContactEditActivity.class, edit).setup().get();
		EditText name = (EditText) editor.findViewById(R.id.name);
		assertEquals("Kim Secret", name.getText().toString());
		name.setText("Kim Hidden");
		editor.findViewById(R.id.btn_contact_ok).performClick();
		assertNotNull(row(open(), "Kim Hidden"));
	}

	@Test
	public void privateContactsOwnKeyIsSavedAndUsedForItsMessages() throws Exception {
		ConversationList.setViewMode(1);
		Intent insert = new Intent("ect.intent.action.INSERT_SECURE");
		insert.setClass(context, ContactEditActivity.class);
		ContactEditActivity editor = Robolectric.buildActivity(ContactEditActivity.class, insert).setup().get();
		((EditText) editor.findViewById(R.id.name)).setText("Lee Key");
		((EditText) editor.findViewById(R.id.number)).setText("+8613818180000");
		editor.findViewById(R.id.btn_contact_ok).performClick();
		// The set key button builds its dialog through InputDialogHelper, whose singleton keeps
		// the views of that dialog, so the test types the key into its second input.
		row(open(), "Lee Key").findViewById(R.id.droplist_set_code).performClick();
		InputDialogHelper.getInstance().getSecondInput().setText("lee-own-key");
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		idle();
		assertEquals(context.getString(R.string.set_user_key_success), ShadowToast.getTextOfLatestToast());
		// The key is saved per number in SmsStore and read back as that number's cipher key.
		assertEquals("lee-own-key", SmsStore.getCipherKey(context, "+8613818180000"));
	}

	@Test
	public void rejectChoiceOfAPrivateContactIsWhatTheCallWatcherReads() throws Exception {
		ConversationList.setViewMode(1);
		savePrivateContact("Wes Reject", "+8613828280000");
		row(open(), "Wes Reject").findViewById(R.id.secure_call_option).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The call option dialog holds a list of choices; listIn finds it inside the dialog's view
		// tree and the choice at index 1 is taken.
		ListView choices = listIn(dialog.getWindow().getDecorView());
		choices.getAdapter().getView(1, null, choices).performClick();
		dialog.findViewById(R.id.button1).performClick();
		idle();
		// After confirming, ContactDao reports the number as private, the value the call watcher
		// reads.
		assertTrue(ContactDao.isPrivateNumber("+8613828280000"));
	}

	@Test
	public void privateContactIsDeletedFromThePrivateBox() throws Exception {
		ConversationList.setViewMode(1);
		savePrivateContact("Xia Gone", "+8613829290000");
		ContactControl control = open();
		row(control, "Xia Gone").findViewById(R.id.droplistPrivateDelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		idle();
		assertFalse(ContactDao.isNumberInList(context, "+8613829290000"));
		// The list drops the deleted contact only after a reload, so this polls up to 50 times at
		// 100 ms.
		for (int i = 0; i < 50 && position("Xia Gone") >= 0; i++) {
			idle();
			Thread.sleep(100);
		}
		assertEquals(-1, position("Xia Gone"));
	}

	@Test
	public void blackListScreenAddsListsAndDeletesNumbers() throws Exception {
		BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.userlist);
		assertEquals(0, list.getAdapter().getCount());
		screen.findViewById(R.id.btn_black_contact_add).performClick();
		// The add dialog is built by InputDialogHelper, and its second input takes the number.
		InputDialogHelper.getInstance().getSecondInput().setText("+8613819190000");
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		idle();
		assertTrue(BlackListManager.hasPhoneNumber(context, "+8613819190000"));
		assertEquals(1, list.getAdapter().getCount());

		// Checking the only row and pressing ok removes the number from the black list and the
		// list.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		screen.findViewById(R.id.btn_contact_ok).performClick();
		assertFalse(BlackListManager.hasPhoneNumber(context, "+8613819190000"));
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void blackListTakesNoDuplicateAndNoNonNumber() throws Exception {
		BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.userlist);
		// The same number twice, then text that is no number; each goes through the add dialog,
		// and only the first add is kept.
		for (String typed : new String[] { "+8613827270000", "+8613827270000", "not a number" }) {
			screen.findViewById(R.id.btn_black_contact_add).performClick();
			InputDialogHelper.getInstance().getSecondInput().setText(typed);
			ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
			idle();
		}
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(BlackListManager.hasPhoneNumber(context, "+8613827270000"));
	}

	@Test
	public void inviteSendsTheDownloadLinkBySms() throws Exception {
		addContact("Max Invite", "+8613820200000");
		ContactControl control = open();
		row(control, "Max Invite").findViewById(R.id.droplist_invite).performClick();
		// Confirming the invite hands the message to the app's send service, which runs only when
		// runStartedServices starts it.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// Polls up to 100 times at 100 ms until the shadow SmsManager has recorded a sent message.
		for (int i = 0; i < 100 && sms.getLastSentTextMessageParams() == null; i++) {
			runStartedServices();
			Thread.sleep(100);
		}
		assertEquals("+8613820200000", sms.getLastSentTextMessageParams().getDestinationAddress());
		// The radio reports it sent, so the app's send queue is done with it.
		sms.getLastSentTextMessageParams().getSentIntent().send(context, Activity.RESULT_OK, null);
		runStartedServices();
		// The service exists only if one of its starts was seen.
		if (smsService != null) {
			smsService.destroy();
		}
		assertTrue(sms.getLastSentTextMessageParams().getText().startsWith(context.getString(R.string.invite_msg)));
	}

	@Test
	public void contactsMessagesMoveToTheSecureStore() throws Exception {
		addContact("Ned Move", "+8613821210000");
		ContentValues sms = new ContentValues();
		sms.put("address", "+8613821210000");
		sms.put("body", "Meet me at noon");
		sms.put("date", System.currentTimeMillis());
		sms.put("read", 1);
		// A read message from the contact in the phone's inbox, the one the move should take.
		context.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
		ContactControl control = open();
		row(control, "Ned Move").findViewById(R.id.droplist_add_record).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		idle();
		assertEquals(context.getString(R.string.tranport_conversation_to_secure_success), ShadowToast.getTextOfLatestToast());
		Cursor c = context.getContentResolver().query(Uri.parse("content://sms"), null, "address = ?",
				new String[] { "+8613821210000" }, null);
		// After the move, the phone's messages hold nothing from that address, and the secure
		// database holds the message.
		assertEquals(0, c.getCount());
		c.close();
		c = SmsStore.getSecureDatabase(context).query("sms", new String[] { "address" }, null, null, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals("+8613821210000", c.getString(0));
		c.close();
	}

	@Test
	public void movingAContactsMessagesDeletesItsEmptiedThreadOnly() throws Exception {
		addContact("Pia Move", "+8613823230000");
		// Two threads with one message each; only the moved contact's thread is emptied by the
		// move.
		long kept = Conversation.saveSms(context, "", "Still here", "", "+8613824240000", System.currentTimeMillis(), 1, 1, 0);
		Conversation.saveSms(context, "", "Going private", "", "+8613823230000", System.currentTimeMillis(), 1, 1, 0);
		row(open(), "Pia Move").findViewById(R.id.droplist_add_record).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		idle();
		// The emptied thread is deleted (-1 when no thread is found); the other keeps its id.
		assertEquals(-1L, Conversation.findThreadByRecipients(context, "+8613823230000"));
		assertEquals(kept, Conversation.findThreadByRecipients(context, "+8613824240000"));
	}

	@Test
	public void usualTabListsTheVipContactsAndRemoveTakesOneOut() throws Exception {
		long id = addContact("Oda Usual", "+8613822220000");
		ContactControl control = open();
		row(control, "Oda Usual").findViewById(R.id.droplist_add_to_usually).performClick();
		control.findViewById(R.id.CommonUser_Layout).performClick();
		// Opening the usual tab sets the static list mode to 12.
		assertEquals(12, ContactControl.listMode);
		// In the usual tab, delete takes the contact out of the group only: its membership row
		// goes, its phone contact stays.
		row(control, "Oda Usual").findViewById(R.id.droplist_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		idle();
		Cursor c = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] { "data1" },
				"raw_contact_id = ? AND mimetype = ?", new String[] { String.valueOf(id),
						ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE }, null);
		assertEquals(0, c.getCount());
		c.close();
		assertEquals("Oda Usual", nameOfNumber("+8613822220000"));
	}

	@Test
	public void selectedContactsAreMessagedInTheComposer() throws Exception {
		addContact("Pam Write", "+8613823230000");
		Intent view = new Intent(context, ContactControl.class);
		// The ViewContact extra makes ok open the composer for the checked contacts instead of
		// returning a result.
		view.putExtra("ViewContact", true);
		ContactControl control = Robolectric.buildActivity(ContactControl.class, view).setup().get();
		ListView list = (ListView) control.findViewById(R.id.userlist);
		list.performItemClick(row(control, "Pam Write"), position("Pam Write"), 0);
		control.findViewById(R.id.btn_contact_ok).performClick();
		Intent compose = shadowOf(control).getNextStartedActivity();
		assertEquals(ComposeMessageActivity.class.getName(), compose.getComponent().getClassName());
		// A number with no thread yet goes to a new message addressed to it.
		assertEquals("+8613823230000,", compose.getStringExtra("toWhom"));
	}

	@Test
	public void oneOfAContactsNumbersIsChosen() {
		long id = addContact("Quin Two", "+8613824240000");
		ContentValues office = new ContentValues();
		office.put("raw_contact_id", id);
		office.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		office.put("data1", "+8613824241111");
		// Phone type 3 as a second number; the contact now has the mobile from addContact and this
		// one.
		office.put("data2", "3");
		context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, office);
		// PhoneNumberList reads its list type and contact id from static setters, so they are set
		// before the screen is built.
		PhoneNumberList.setListType(0);
		PhoneNumberList.setContactId(String.valueOf(id));
		PhoneNumberList screen = Robolectric.buildActivity(PhoneNumberList.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.phonenumberlist);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		screen.findViewById(R.id.getnumbutton).performClick();
		// Picking the second number returns result code 110 with only that number under
		// "phonelist".
		assertEquals(110, shadowOf(screen).getResultCode());
		assertEquals("[+8613824241111]", String.valueOf(shadowOf(screen).getResultIntent().getStringArrayListExtra("phonelist")));
	}

	// ----- the phone and the screens

	private ServiceController<SmsReceiverService> smsService;

	/** Runs the services the app started, as the phone would; Robolectric only records them. */
	private void runStartedServices() {
		idle();
		// Drains every recorded started service; only SmsReceiverService intents are run, the
		// others are dropped.
		for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			if (SmsReceiverService.class.getName().equals(started.getComponent().getClassName())) {
				if (smsService == null) {
					smsService = Robolectric.buildService(SmsReceiverService.class, started).create();
				}
				smsService.withIntent(started).startCommand(0, 1);
			}
		}
		idle();
	}

	static void idle() {
		// Runs the main looper's tasks due within the next 100 ms of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Adds a contact to the phone's contacts and lets the app see it, as after an edit. */
	long addContact(String name, String number) {
		ContentValues raw = new ContentValues();
		raw.put("account_type", "local");
		// A local raw contact; its id is the last segment of the returned uri.
		Uri rawUri = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, raw);
		long id = Long.parseLong(rawUri.getLastPathSegment());
		ContentValues values = new ContentValues();
		values.put("raw_contact_id", id);
		values.put("mimetype", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		values.put("data1", name);
		context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
		// The same values are reused for the phone row: raw_contact_id stays, mimetype and data1
		// are replaced, and data2 2 makes it a mobile number.
		values.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		values.put("data1", number);
		values.put("data2", "2");
		context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isContactModified", true).commit();
		return id;
	}

	/** Saves a contact of the private box through the contact editor. */
	void savePrivateContact(String name, String number) {
		Intent insert = new Intent("ect.intent.action.INSERT_SECURE");
		insert.setClass(context, ContactEditActivity.class);
		ContactEditActivity editor = Robolectric.buildActivity(ContactEditActivity.class, insert).setup().get();
		((EditText) editor.findViewById(R.id.name)).setText(name);
		((EditText) editor.findViewById(R.id.number)).setText(number);
		editor.findViewById(R.id.btn_contact_ok).performClick();
	}

	static ListView listIn(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		// Depth-first over child views; the first ListView found is returned, or null when the
		// tree has none.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView list = listIn(((ViewGroup) view).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	String nameOfNumber(String number) {
		// The number must match data1 exactly, plus sign included; null when no phone row has it.
		Cursor c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { "display_name" }, "data1 = ?", new String[] { number }, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	static ContactControl open() throws InterruptedException {
		// One idle after setup lets the first posted load start; row and position still poll for
		// the result.
		ContactControl control = Robolectric.buildActivity(ContactControl.class).setup().get();
		idle();
		return control;
	}

	static int position(String name) {
		// Reads the static list of the last opened browser: the first row with that username, or
		// -1.
		for (int p = 0; p < ContactControl.contactList.size(); p++) {
			if (name.equals(ContactControl.contactList.get(p).get("username"))) {
				return p;
			}
		}
		return -1;
	}

	/** The row of the contact with that name, waiting up to 5 s for the contacts to load. */
	static ContactListItem row(ContactControl control, String name) throws InterruptedException {
		ListView list = (ListView) control.findViewById(R.id.userlist);
		// Up to 50 tries at 100 ms; the adapter position is taken to match the index in
		// contactList, and null is returned when the name never shows.
		for (int i = 0; i < 50; i++) {
			idle();
			ListAdapter adapter = list.getAdapter();
			for (int p = 0; adapter != null && p < adapter.getCount(); p++) {
				if (name.equals(ContactControl.contactList.get(p).get("username"))) {
					return (ContactListItem) adapter.getView(p, null, list);
				}
			}
			Thread.sleep(100);
		}
		return null;
	}
}

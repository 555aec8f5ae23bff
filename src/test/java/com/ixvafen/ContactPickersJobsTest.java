/*
 * These Robolectric tests drive the contact-picking screens end to end. Each test builds an
 * activity, clicks its views or menu items, waits for background work with ContactJobsTest.idle,
 * and then checks list adapter rows or result intents. A child screen's result is handed back to
 * its caller through receiveResult, so the picker and the caller chain as they would on a device.
 * Static state in ContactControl (selections) and ContactTabControl (tab type) outlives a single
 * test, so it is reset around each test.
 */
package com.ixvafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

import ect.emessager.main.R;

/**
 * The screens that pick contacts or numbers for another screen: the private / black / white lists
 * with their tabbed chooser, the test compose screen, and the chooser of one number of a list.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactPickersJobsTest {
	/**
	 * Used only to build the explicit intent in the last test.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** A picker left by back keeps its checked numbers for the next one: each test starts without. */
	@Before
	@After
	public void noPickedNumbers() {
		// Runs both before and after every test, so a failing test cannot leave selections behind
		// for the next one.
		ContactControl.clearSelections();
	}

	@Test
	public void blackListOfTheListsScreenAddsAndDeletesANumber() {
		// setup() runs create, start and resume, so the views and the list adapter exist before
		// they are looked up.
		ContactView screen = Robolectric.buildActivity(ContactView.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.userlist);
		// Menu item 0 opens the add dialog, and the test takes it as the latest dialog shown.
		shadowOf(screen).clickMenuItem(0);
		AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.private_number_text)).setText("+8613831310000");
		// The positive button saves the number; idle lets the save and the list reload finish
		// before rowOf reads the adapter.
		add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ContactJobsTest.idle();
		assertTrue("the number is not on the black list", rowOf(list, "+8613831310000") >= 0);

		// Context item 2 on the number's own row deletes that entry.
		screen.onContextItemSelected(contextItem(2, list, rowOf(list, "+8613831310000")));
		ContactJobsTest.idle();
		assertEquals(-1, rowOf(list, "+8613831310000"));
		// A newly built screen shows that the deletion was stored, not just dropped from the first
		// screen's adapter.
		ContactView again = Robolectric.buildActivity(ContactView.class).setup().get();
		assertEquals(-1, rowOf((ListView) again.findViewById(R.id.userlist), "+8613831310000"));
	}

	@Test
	public void tabsOfTheListsScreenShowTheirOwnList() {
		ContactView screen = Robolectric.buildActivity(ContactView.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.userlist);
		// Switching to the white tab first makes the following add go to the white list.
		screen.findViewById(R.id.WhiteUser_linearLayout).performClick();
		shadowOf(screen).clickMenuItem(0);
		AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.private_number_text)).setText("+8613835350000");
		add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ContactJobsTest.idle();
		assertTrue(rowOf(list, "+8613835350000") >= 0);
		// The same ListView is refilled on each tab switch, so the white-list number must be
		// absent from the black tab here and from the private tab next.
		screen.findViewById(R.id.BlackUser_linearLayout).performClick();
		assertEquals(-1, rowOf(list, "+8613835350000"));
		screen.findViewById(R.id.PrivateUser_linearLayout).performClick();
		assertEquals(-1, rowOf(list, "+8613835350000"));
		screen.findViewById(R.id.WhiteUser_linearLayout).performClick();
		assertTrue(rowOf(list, "+8613835350000") >= 0);
	}

	@Test
	public void privateListOfTheTabbedChooserKeepsTheTypeItsTabHostSet() {
		// The type must be set before the build reads it; the finally block puts it back to 0 even
		// if the build throws.
		ContactTabControl.setTabType(2);
		ContactTabControl tabs;
		try {
			tabs = Robolectric.buildActivity(ContactTabControl.class).setup().get();
		} finally {
			ContactTabControl.setTabType(0);
		}
		// Robolectric gives no activity a parent: the private tab's screen gets the tab host as on a phone.
		ActivityController<ContactView> child = Robolectric.buildActivity(ContactView.class);
		// The parent is set before setup, so the screen already sees the tab host when it is
		// created.
		shadowOf(child.get()).setParent(tabs);
		ContactView screen = child.setup().get();
		// The visible bottom panel is the sign that the screen kept the private type.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.contactBottomPanel).getVisibility());
	}

	@Test
	public void listsScreenAddsASystemContactPickedInTheTabbedChooser() throws Exception {
		// A fresh ContactJobsTest instance is used only for its helper that inserts a system
		// contact.
		new ContactJobsTest().addContact("Sam System", "+8613832320000");
		ContactView screen = Robolectric.buildActivity(ContactView.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.userlist);
		// Context item 1 on row 0 starts the tabbed chooser, which the next two lines check.
		screen.onContextItemSelected(contextItem(1, list, 0));
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(ContactTabControl.class.getName(), pick.getComponent().getClassName());

		ContactTabControl tabs = Robolectric.buildActivity(ContactTabControl.class, pick).setup().get();
		// Robolectric's tab host only keeps each tab's intent: the first tab's screen starts as on a phone.
		ShadowTabHost.ShadowTabSpec first = Shadow.extract(shadowOf(tabs.getTabHost()).getCurrentTabSpec());
		ContactControl control = Robolectric.buildActivity(ContactControl.class, first.getContentAsIntent()).setup().get();
		ListView contacts = (ListView) control.findViewById(R.id.userlist);
		contacts.performItemClick(ContactJobsTest.row(control, "Sam System"), ContactJobsTest.position("Sam System"), 0);
		Intent result;
		// While the lock on ContactControl.class is held, back is pressed and both the result
		// intent and its number list are copied into new objects, so the checks below read the
		// test's own copy.
		synchronized (ContactControl.class) {
			tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			result = new Intent(shadowOf(tabs).getResultIntent());
			result.putStringArrayListExtra("totalnum", new ArrayList<String>(result.getStringArrayListExtra("totalnum")));
		}
		// The code 111 is passed unchanged to the lists screen's receiveResult below.
		assertEquals(111, shadowOf(tabs).getResultCode());
		// String.valueOf on the list gives its bracketed form, so this matches exactly one number.
		assertEquals("[+8613832320000]", String.valueOf(result.getStringArrayListExtra("totalnum")));
		assertTrue(tabs.isFinishing());

		// This delivers the chooser's result as if it had returned; idle then lets the lists
		// screen store the number.
		shadowOf(screen).receiveResult(pick, 111, result);
		ContactJobsTest.idle();
		assertTrue("the picked number is not on the black list", rowOf(list, "+8613832320000") >= 0);
	}

	@Test
	public void testComposeScreenFillsInThePickedContactsAndNumbers() throws Exception {
		new ContactJobsTest().addContact("Tom Compose", "+8613833330000");
		SmsHack screen = Robolectric.buildActivity(SmsHack.class).setup().get();
		// The select-contact button starts ContactControl, as the assertion after it checks.
		screen.findViewById(R.id.selcontact).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(ContactControl.class.getName(), pick.getComponent().getClassName());
		ContactControl control = Robolectric.buildActivity(ContactControl.class, pick).setup().get();
		ListView contacts = (ListView) control.findViewById(R.id.userlist);
		contacts.performItemClick(ContactJobsTest.row(control, "Tom Compose"), ContactJobsTest.position("Tom Compose"), 0);
		Intent result;
		synchronized (ContactControl.class) {
			control.findViewById(R.id.btn_contact_ok).performClick();
			result = new Intent(shadowOf(control).getResultIntent());
			result.putStringArrayListExtra("totalnum", new ArrayList<String>(result.getStringArrayListExtra("totalnum")));
		}
		shadowOf(screen).receiveResult(pick, shadowOf(control).getResultCode(), result);
		// Each picked number is written followed by a comma.
		assertEquals("+8613833330000,", ((EditText) screen.findViewById(R.id.PhoneNum)).getText().toString());

		screen.contactInput.setText("Tom");
		// The loop polls at most 50 times with 50 ms sleeps, about 2.5 seconds, until exactly one
		// suggestion is left; it gives up silently, and the later assertions catch that.
		for (int i = 0; i < 50 && screen.contactInput.getAdapter().getCount() != 1; i++) {
			ContactJobsTest.idle();
			Thread.sleep(50);
		}
		// Robolectric lays out no drop-down list: the tap on the one suggestion goes to the field's
		// listener over a list of its suggestions, as the drop-down hands it on.
		ListView suggestions = new ListView(screen);
		suggestions.setAdapter(screen.contactInput.getAdapter());
		// The tap is at position 0 with id 0 and no row view.
		screen.contactInput.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
		Intent numbers = shadowOf(screen).getNextStartedActivity();
		PhoneNumberList numberList = Robolectric.buildActivity(PhoneNumberList.class, numbers).setup().get();
		ListView rows = (ListView) numberList.findViewById(R.id.phonenumberlist);
		// Row 0 is built from the adapter so that the click has a real view to pass.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		numberList.findViewById(R.id.getnumbutton).performClick();
		// The number list's result goes back to the compose screen, which should then fill the
		// contact field.
		shadowOf(screen).receiveResult(numbers, shadowOf(numberList).getResultCode(), shadowOf(numberList).getResultIntent());
		assertEquals("+8613833330000,", screen.contactInput.getText().toString());
	}

	@Test
	public void oneNumberOfAPassedListIsChosen() {
		// Each entry holds its number under "shownum"; the whole list travels as a Serializable
		// extra under EXTRA_STREAM.
		ArrayList<Map<String, Object>> passed = new ArrayList<Map<String, Object>>();
		for (String number : new String[] { "+8613834340000", "+8613834341111" }) {
			Map<String, Object> entry = new HashMap<String, Object>();
			entry.put("shownum", number);
			passed.add(entry);
		}
		Intent choose = new Intent(context, SelectNumberEditActivity.class);
		choose.putExtra(Intent.EXTRA_STREAM, passed);
		SelectNumberEditActivity screen = Robolectric.buildActivity(SelectNumberEditActivity.class, choose).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.phonenumberlist);
		assertEquals(2, list.getAdapter().getCount());
		// The second row is chosen at position 1 with id 1, so "+8613834341111" is the expected
		// result.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		screen.findViewById(R.id.getnumbutton).performClick();
		assertTrue(screen.isFinishing());
		assertEquals("+8613834341111", shadowOf(screen).getResultIntent().getStringExtra("phone"));
	}

	// ----- the screens

	/** A context menu item as the list's long press hands it to the screen. */
	static RoboMenuItem contextItem(int id, final ListView list, final int position) {
		// Only getMenuInfo is overridden; it returns an AdapterContextMenuInfo with the list as
		// the target view and both the position and the id set to position.
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(list, position, position);
			}
		};
	}

	/** The list row whose text holds the number, or -1. */
	static int rowOf(ListView list, String number) {
		// A list without an adapter gives -1 because the loop never runs.
		ListAdapter adapter = list.getAdapter();
		for (int p = 0; adapter != null && p < adapter.getCount(); p++) {
			// This is a substring match on each item's string form (a null item becomes "null"),
			// so a row whose text contains the number anywhere counts as a hit.
			if (String.valueOf(adapter.getItem(p)).contains(number)) {
				return p;
			}
		}
		return -1;
	}

}

/*
 * Drives the scheduled-message screens end to end under Robolectric and checks their effects in
 * the scheduleMessage table and the shadow AlarmManager. Each test builds the screens itself and
 * passes results between them with receiveResult, since no real activity stack runs. Loads, sends
 * and restores are awaited by idling the main looper and sleeping in bounded loops, because that
 * work finishes outside the test thread. runStartedServices keeps one SmsReceiverService per test
 * instance in smsService, with starts as its start counter, and the @After hook clears the static
 * current task that the service may still hold.
 */
package ect.emessager.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import ect.emessager.common.ViewIds;
import ect.emessager.main.R;
import ect.emessager.main.data.ScheduleMessageDbHelper;
import ect.emessager.main.service.ScheduleMessageAlarmReceiver;
import ect.emessager.main.service.ScheduleMessageService;
import ect.emessager.main.transaction.SmsReceiverService;

/**
 * Scheduled messages: the list's "add" opens the editor; recipients, body and a daily repeat from
 * the repeat picker are saved as a row of scheduleMessage with its next run time, and an alarm to
 * ScheduleMessageAlarmReceiver is armed for it; deleting the row from the list cancels the alarm;
 * tapping a row edits that row; a schedule that came due while nothing ran raises the overdue alert.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {
	/**
	 * The application that every database helper, alarm lookup and started-service queue in these
	 * tests goes through.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	void idle() {
		// Runs every task queued on the main looper, so posted work such as loader callbacks,
		// selection callbacks and dialogs happens before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	Cursor rows() {
		// A new helper is opened on each call. Tests read the columns by index: 0 address, 1 body,
		// 2 scheduleTime, 3 repeatType, 4 nextStartTime, 5 _id, and the caller must close the
		// cursor.
		SQLiteDatabase db = new ScheduleMessageDbHelper(app, ScheduleMessageDbHelper.DATABASE_NAME).getReadableDatabase();
		return db.rawQuery("select address, body, scheduleTime, repeatType, nextStartTime, _id from scheduleMessage", null);
	}

	/** The armed alarms that go to ScheduleMessageAlarmReceiver. */
	List<ShadowAlarmManager.ScheduledAlarm> scheduleAlarms() {
		List<ShadowAlarmManager.ScheduledAlarm> found = new ArrayList<ShadowAlarmManager.ScheduledAlarm>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			// Alarms without an operation are skipped; the saved intent is the one the
			// PendingIntent was built from.
			Intent intent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
			// Matches on the component's class name, so alarms armed for other receivers are not
			// counted.
			if (intent != null && intent.getComponent() != null
					&& ScheduleMessageAlarmReceiver.class.getName().equals(intent.getComponent().getClassName()))
				found.add(alarm);
		}
		return found;
	}

	private org.robolectric.android.controller.ServiceController<SmsReceiverService> smsService;
	private int starts;

	/** Hands each start of the SMS service the app asked for to the one service, as the phone does. */
	void runStartedServices() {
		// Drains the app's queue of started services in order, and stops when the queue returns
		// null.
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
			if (SmsReceiverService.class.getName().equals(started.getComponent().getClassName())) {
				// Only the first start builds and creates the service. Later starts reuse it, so
				// its onCreate runs once per test instance.
				if (smsService == null)
					smsService = Robolectric.buildService(SmsReceiverService.class, started).create();
				// Start ids climb from 1 across the whole test, as they would for one long-lived
				// service.
				smsService.withIntent(started).startCommand(0, ++starts);
			}
		}
	}

	/**
	 * Waits (bounded) until the list's loader has handed its rows to the screen, so that no load
	 * of this test is still on its way when the next test starts.
	 */
	void awaitLoad(ScheduleMessage list, Object previous) throws InterruptedException {
		// Waits at most 100 rounds of 50 ms, about five seconds. The check is by identity, so a
		// reload that installs a new adapter object ends the wait, and passing null waits for the
		// first adapter.
		for (int i = 0; i < 100 && list.listAdapter == previous; i++) {
			idle();
			Thread.sleep(50);
		}
		assertTrue("the list is loaded", list.listAdapter != previous);
	}

	/** The list screens of this test are gone: the SMS service no longer reloads them. */
	@After
	public void forgetListScreen() {
		// Cleared so that a service started in a later test does not reload a screen from this
		// one.
		SmsReceiverService.setCurrentTask(null);
	}

	@Test
	public void createDailyScheduleStoresRowArmsAlarmAndDeleteCancelsIt() throws Exception {
		ScheduleMessage list = Robolectric.buildActivity(ScheduleMessage.class).setup().get();
		awaitLoad(list, null);
		list.findViewById(R.id.schedule_message_composeMessagBtn).performClick();
		// The shadow only records the started intent, so the editor is built from it by hand on
		// the next line.
		Intent add = shadowOf(list).getNextStartedActivity();
		assertEquals(ComposeScheduleMessage.class.getName(), add.getComponent().getClassName());
		ComposeScheduleMessage compose = Robolectric.buildActivity(ComposeScheduleMessage.class, add).setup().get();
		compose.recipientsEditor.setText("13800000009");
		((EditText) compose.findViewById(R.id.schedule_message_embedded_text_editor)).setText("Happy birthday");

		// the repeat picker: daily, starting an hour ago (to the minute)
		compose.findViewById(R.id.schedule_message_repeat_settings).performClick();
		// The intent is kept so that the picker's result can be delivered against it.
		Intent repeat = shadowOf(compose).getNextStartedActivity();
		schedule_message_select_repeat picker = Robolectric.buildActivity(schedule_message_select_repeat.class, repeat).setup().get();
		((Spinner) picker.findViewById(R.id.schedule_message_repeat_spinner)).setSelection(1);
		// Lets the posted selection callback react to position 1, daily, before the date and time
		// are set.
		idle();
		Calendar start = Calendar.getInstance();
		start.add(Calendar.HOUR_OF_DAY, -1);
		// Seconds and milliseconds are zeroed because the pickers hold only minutes, so the stored
		// scheduleTime can equal start exactly.
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		((DatePicker) picker.findViewById(R.id.schedule_message_date_picker)).updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
		TimePicker time = (TimePicker) picker.findViewById(R.id.schedule_message_time_picker);
		time.setCurrentHour(start.get(Calendar.HOUR_OF_DAY));
		time.setCurrentMinute(start.get(Calendar.MINUTE));
		picker.findViewById(R.id.schedule_message_select_repeat_OK).performClick();
		assertTrue(picker.isFinishing());
		// Delivers the picker's result to the editor, as the system would on return.
		shadowOf(compose).receiveResult(repeat, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		compose.findViewById(R.id.schedule_message_send_button).performClick();
		idle();
		assertTrue(compose.isFinishing());

		Cursor c = rows();
		assertTrue("the schedule is stored", c.moveToFirst());
		assertEquals("13800000009", c.getString(0));
		// Only the prefix of the stored body is checked.
		assertTrue(c.getString(1).startsWith("Happy birthday"));
		assertEquals(start.getTimeInMillis(), c.getLong(2));
		assertEquals(1, c.getInt(3));
		long next = c.getLong(4);
		Calendar expected = (Calendar) start.clone();
		expected.add(Calendar.DAY_OF_MONTH, 1);
		// Example: at 15:05 the start is 14:05 today, which has passed, so the next run is 14:05
		// tomorrow. The comparison is in whole minutes, so sub-minute differences do not fail it.
		assertEquals("a daily run an hour ago runs next tomorrow", expected.getTimeInMillis() / 60000, next / 60000);
		c.close();

		assertEquals("an alarm is armed", 1, scheduleAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = scheduleAlarms().get(0);
		// The alarm is armed at exactly the stored next run time.
		assertEquals(next, alarm.getTriggerAtMs());
		assertEquals("13800000009", shadowOf(alarm.operation).getSavedIntent().getStringExtra("toWhom"));

		// the alarm sends it and arms the next run after now (tomorrow's)
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		// Delivers the alarm's PendingIntent to the receiver.
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
		// Waits up to 200 rounds of 50 ms. Each round forwards any service start the receiver
		// asked for and runs the looper.
		for (int i = 0; i < 200 && shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() == null; i++) {
			runStartedServices();
			idle();
			Thread.sleep(50);
		}
		assertNotNull("the scheduled message is sent", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		assertEquals("13800000009", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		// Still one alarm after the send, and it is still at tomorrow's minute, so the run
		// re-armed the schedule rather than adding an alarm.
		assertEquals(1, scheduleAlarms().size());
		assertEquals(next / 60000, scheduleAlarms().get(0).getTriggerAtMs() / 60000);

		// the list shows it; its menu deletes it after the confirmation
		ScheduleMessage shown = Robolectric.buildActivity(ScheduleMessage.class).setup().get();
		// Waits until the adapter exists and holds the stored row.
		for (int i = 0; i < 100 && (shown.listAdapter == null || shown.listAdapter.getCount() == 0); i++) {
			idle();
			Thread.sleep(50);
		}
		assertEquals(1, shown.listAdapter.getCount());
		// Measuring and laying out the list creates its child views; without this, getChildAt(0)
		// has no row to long-press.
		shown.getListView().measure(480, 800);
		shown.getListView().layout(0, 0, 480, 800);
		MenuItem delete = null;
		// Item id 1 is the one these tests use to delete.
		for (MenuItem item : ComposeJobsTest.contextMenu(shown.getListView(), shown.getListView().getChildAt(0)))
			if (item.getItemId() == 1)
				delete = item;
		// invoke runs the item as if it were chosen and returns true when it is handled.
		assertTrue(((com.android.internal.view.menu.MenuItemImpl) delete).invoke());
		idle();
		// The current adapter is kept so that awaitLoad waits for the reload that follows the
		// delete.
		Object loaded = shown.listAdapter;
		// button1 is the confirming button of the dialog.
		ShadowDialog.getLatestDialog().findViewById(ViewIds.button1).performClick();
		awaitLoad(shown, loaded);
		c = rows();
		assertFalse("the schedule is deleted", c.moveToFirst());
		c.close();
		assertTrue("its alarm is cancelled", scheduleAlarms().isEmpty());
	}

	/** Stores a one-time schedule as the editor does (createDay orders the list, newest first). */
	long storeSchedule(String to, String body, long at, long createDay) {
		// Stores a one-time schedule: repeatType 0, nothing run yet, and next run at the given
		// time.
		SQLiteDatabase db = new ScheduleMessageDbHelper(app, ScheduleMessageDbHelper.DATABASE_NAME).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("address", to);
		values.put("body", body);
		values.put("scheduleTime", at);
		values.put("repeatType", 0);
		values.put("lastRunTime", 0);
		values.put("nextStartTime", at);
		values.put("status", 0);
		values.put("createDay", createDay);
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		long id = db.insert("scheduleMessage", null, values);
		db.close();
		return id;
	}

	String bodyOf(long id) {
		SQLiteDatabase db = new ScheduleMessageDbHelper(app, ScheduleMessageDbHelper.DATABASE_NAME).getReadableDatabase();
		Cursor c = db.rawQuery("select body from scheduleMessage where _id = ?", new String[] { String.valueOf(id) });
		// Returns null when no row has that id, which the tests read as "deleted".
		String body = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return body;
	}

	static void tap(ScheduleMessage list, int row) {
		// Passes the row's child view, its position and its adapter id, as a real tap on the list
		// would.
		list.getListView().performItemClick(list.getListView().getChildAt(row), row, list.getListView().getItemIdAtPosition(row));
	}

	/** The item of the context menu of a row of the schedule list. */
	static MenuItem menuItem(ScheduleMessage list, int row, int id) {
		for (MenuItem item : ComposeJobsTest.contextMenu(list.getListView(), list.getListView().getChildAt(row)))
			if (item.getItemId() == id)
				return item;
		// Fails the test when the row's menu has no item with that id.
		throw new AssertionError("no menu item " + id);
	}

	@Test
	public void tappingAScheduleEditsThatRowAndLongPressDeletesThatRow() throws Exception {
		long at = System.currentTimeMillis() + 3600000L;
		// first has the larger createDay, so with newest first it is row 0, and second is row 1.
		long first = storeSchedule("13800000011", "first", at, 2);
		long second = storeSchedule("13800000012", "second", at + 60000L, 1);
		ScheduleMessage list = Robolectric.buildActivity(ScheduleMessage.class).setup().get();
		// Waits until both stored rows are listed.
		for (int i = 0; i < 100 && (list.listAdapter == null || list.listAdapter.getCount() < 2); i++) {
			idle();
			Thread.sleep(50);
		}
		list.getListView().measure(480, 800);
		list.getListView().layout(0, 0, 480, 800);
		// a tap hands on the row's id as the list does, which puts the cursor on that row
		tap(list, 1);
		// Row 1 is second, so the editor opens with its body.
		assertEquals("the tapped row is edited", "second", shadowOf(list).getNextStartedActivity().getStringExtra("body"));
		tap(list, 0);
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals(ComposeScheduleMessage.class.getName(), edit.getComponent().getClassName());
		assertEquals("the tapped row is edited", "first", edit.getStringExtra("body"));

		// the long-pressed row is the one edited or deleted
		assertTrue(((com.android.internal.view.menu.MenuItemImpl) menuItem(list, 0, 2)).invoke());
		assertEquals("first", shadowOf(list).getNextStartedActivity().getStringExtra("body"));
		// Menu item 1 on row 1 deletes second after the confirmation below.
		assertTrue(((com.android.internal.view.menu.MenuItemImpl) menuItem(list, 1, 1)).invoke());
		idle();
		Object loaded = list.listAdapter;
		ShadowDialog.getLatestDialog().findViewById(ViewIds.button1).performClick();
		awaitLoad(list, loaded);
		assertEquals("the long-pressed row is deleted", null, bodyOf(second));
		assertEquals("first", bodyOf(first));

		// The editor is built from the earlier tap on row 0, so it edits first, which is still
		// stored.
		ComposeScheduleMessage compose = Robolectric.buildActivity(ComposeScheduleMessage.class, edit).setup().get();
		((EditText) compose.findViewById(R.id.schedule_message_embedded_text_editor)).setText("first, edited");
		compose.findViewById(R.id.schedule_message_send_button).performClick();
		idle();
		assertTrue(compose.isFinishing());
		assertTrue("the row is updated", bodyOf(first).startsWith("first, edited"));
		ShadowAlarmManager.ScheduledAlarm armed = null;
		// Finds the alarm whose mId extra is first's row id, ignoring any other armed schedule.
		for (ShadowAlarmManager.ScheduledAlarm alarm : scheduleAlarms())
			if (shadowOf(alarm.operation).getSavedIntent().getLongExtra("mId", -1) == first)
				armed = alarm;
		assertNotNull("the edited schedule's alarm is armed", armed);
		// A one-time schedule is armed at its stored time, an hour from the test's start.
		assertEquals(at, armed.getTriggerAtMs());
		assertTrue(shadowOf(armed.operation).getSavedIntent().getStringExtra("body").startsWith("first, edited"));
	}

	@Test
	public void anOverdueScheduleRaisesTheAlertThatSendsIt() throws Exception {
		// Cleared up front so that no screen from another test is reloaded during the restore.
		SmsReceiverService.setCurrentTask(null);
		// Due an hour ago, so it is overdue by the time the service restores it.
		long id = storeSchedule("13800000013", "missed while off", System.currentTimeMillis() - 3600000L, 1);
		// the schedule service wakes the restore of the stored schedules, as after a restart
		Robolectric.buildService(ScheduleMessageService.class).create().startCommand(0, 1);
		Intent alert = null;
		for (int i = 0; i < 100 && alert == null; i++) {
			idle();
			Thread.sleep(50);
			// Drains the started activities each round and keeps only the overdue alert.
			for (Intent started; alert == null && (started = shadowOf(app).getNextStartedActivity()) != null;)
				if (AlertScheduleMessageOutOfDate.class.getName().equals(started.getComponent().getClassName()))
					alert = started;
		}
		assertNotNull("the overdue alert opens", alert);
		AlertScheduleMessageOutOfDate screen = Robolectric.buildActivity(AlertScheduleMessageOutOfDate.class, alert).setup().get();
		// The alert's message shows the stored body.
		assertTrue(((android.widget.TextView) screen.findViewById(R.id.message)).getText().toString().contains("missed while off"));

		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		// button1 is the "yes" that sends the message now.
		screen.findViewById(R.id.button1).performClick();
		assertTrue(screen.isFinishing());
		for (int i = 0; i < 200 && shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() == null; i++) {
			runStartedServices();
			idle();
			Thread.sleep(50);
		}
		assertNotNull("yes sends it now", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		assertEquals("13800000013", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("missed while off", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		// After the send, the one-time row is gone from the table.
		assertEquals("a one-time schedule is removed", null, bodyOf(id));
	}

	@Test
	public void weeklyScheduleOnSundayRunsNextOnTheComingSunday() throws Exception {
		ScheduleMessage list = Robolectric.buildActivity(ScheduleMessage.class).setup().get();
		awaitLoad(list, null);
		list.findViewById(R.id.schedule_message_composeMessagBtn).performClick();
		ComposeScheduleMessage compose = Robolectric.buildActivity(ComposeScheduleMessage.class, shadowOf(list).getNextStartedActivity()).setup().get();
		compose.recipientsEditor.setText("13800000014");
		((EditText) compose.findViewById(R.id.schedule_message_embedded_text_editor)).setText("Sunday call");
		compose.findViewById(R.id.schedule_message_repeat_settings).performClick();
		Intent repeat = shadowOf(compose).getNextStartedActivity();
		schedule_message_select_repeat picker = Robolectric.buildActivity(schedule_message_select_repeat.class, repeat).setup().get();
		((Spinner) picker.findViewById(R.id.schedule_message_repeat_spinner)).setSelection(2);
		idle();
		Calendar start = Calendar.getInstance();
		// Seconds are left alone here because the check below compares whole minutes.
		start.add(Calendar.HOUR_OF_DAY, -1);
		((DatePicker) picker.findViewById(R.id.schedule_message_date_picker)).updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
		TimePicker time = (TimePicker) picker.findViewById(R.id.schedule_message_time_picker);
		time.setCurrentHour(start.get(Calendar.HOUR_OF_DAY));
		time.setCurrentMinute(start.get(Calendar.MINUTE));
		// The grid is measured at exactly 480 px wide with an unspecified height, so its day boxes
		// get created.
		picker.dayGrid.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY), 0);
		picker.dayGrid.layout(0, 0, 480, picker.dayGrid.getMeasuredHeight());
		// the grid runs Monday to Sunday
		((android.widget.CheckBox) picker.dayGrid.getChildAt(6)).setChecked(true);
		picker.findViewById(R.id.schedule_message_select_repeat_OK).performClick();
		shadowOf(compose).receiveResult(repeat, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		compose.findViewById(R.id.schedule_message_send_button).performClick();
		idle();

		Calendar expected = Calendar.getInstance();
		expected.set(Calendar.HOUR_OF_DAY, start.get(Calendar.HOUR_OF_DAY));
		expected.set(Calendar.MINUTE, start.get(Calendar.MINUTE));
		// Steps day by day to the first Sunday, at the start's hour and minute, that is after now.
		// Example: on a Wednesday it lands on this Sunday. On a Sunday, today's time passed an
		// hour ago, so it lands seven days later.
		while (expected.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY || expected.getTimeInMillis() <= System.currentTimeMillis())
			expected.add(Calendar.DAY_OF_MONTH, 1);
		Cursor c = rows();
		assertTrue(c.moveToFirst());
		assertEquals(2, c.getInt(3));
		// Compared in whole minutes.
		assertEquals("the next run is the coming Sunday", expected.getTimeInMillis() / 60000, c.getLong(4) / 60000);
		c.close();
	}

	@Test
	public void aYearlyScheduleStartedYearsAgoRunsNextOnItsAnniversary() {
		Calendar anniversary = Calendar.getInstance();
		anniversary.add(Calendar.DAY_OF_MONTH, 10);
		// Seconds are zeroed and milliseconds are left as is, since the check compares whole
		// minutes.
		anniversary.set(Calendar.SECOND, 0);
		Calendar start = (Calendar) anniversary.clone();
		start.add(Calendar.YEAR, -4);
		// Repeat type 4 is yearly. The start is the anniversary's date four years earlier, so the
		// next run should fall on the anniversary, 10 days from now, and not on today's date.
		long next = ComposeScheduleMessage.computeNextTime(start.getTimeInMillis(), 4, "", 0, false);
		assertEquals("the start's month and day, not today's", anniversary.getTimeInMillis() / 60000, next / 60000);
	}
}

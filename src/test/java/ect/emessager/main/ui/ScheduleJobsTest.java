package ect.emessager.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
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
import ect.emessager.main.transaction.SmsReceiverService;

/**
 * Scheduled messages: the list's "add" opens the editor; recipients, body and a daily repeat from
 * the repeat picker are saved as a row of scheduleMessage with its next run time, and an alarm to
 * ScheduleMessageAlarmReceiver is armed for it; deleting the row from the list cancels the alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {
	final Application app = RuntimeEnvironment.getApplication();

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	Cursor rows() {
		SQLiteDatabase db = new ScheduleMessageDbHelper(app, ScheduleMessageDbHelper.DATABASE_NAME).getReadableDatabase();
		return db.rawQuery("select address, body, scheduleTime, repeatType, nextStartTime, _id from scheduleMessage", null);
	}

	/** The armed alarms that go to ScheduleMessageAlarmReceiver. */
	List<ShadowAlarmManager.ScheduledAlarm> scheduleAlarms() {
		List<ShadowAlarmManager.ScheduledAlarm> found = new ArrayList<ShadowAlarmManager.ScheduledAlarm>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			Intent intent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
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
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
			if (SmsReceiverService.class.getName().equals(started.getComponent().getClassName())) {
				if (smsService == null)
					smsService = Robolectric.buildService(SmsReceiverService.class, started).create();
				smsService.withIntent(started).startCommand(0, ++starts);
			}
		}
	}

	@Test
	public void createDailyScheduleStoresRowArmsAlarmAndDeleteCancelsIt() throws Exception {
		ScheduleMessage list = Robolectric.buildActivity(ScheduleMessage.class).setup().get();
		list.findViewById(R.id.schedule_message_composeMessagBtn).performClick();
		Intent add = shadowOf(list).getNextStartedActivity();
		assertEquals(ComposeScheduleMessage.class.getName(), add.getComponent().getClassName());
		ComposeScheduleMessage compose = Robolectric.buildActivity(ComposeScheduleMessage.class, add).setup().get();
		compose.recipientsEditor.setText("13800000009");
		((EditText) compose.findViewById(R.id.schedule_message_embedded_text_editor)).setText("Happy birthday");

		// the repeat picker: daily, starting an hour ago (to the minute)
		compose.findViewById(R.id.schedule_message_repeat_settings).performClick();
		Intent repeat = shadowOf(compose).getNextStartedActivity();
		schedule_message_select_repeat picker = Robolectric.buildActivity(schedule_message_select_repeat.class, repeat).setup().get();
		((Spinner) picker.findViewById(R.id.schedule_message_repeat_spinner)).setSelection(1);
		idle();
		Calendar start = Calendar.getInstance();
		start.add(Calendar.HOUR_OF_DAY, -1);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		((DatePicker) picker.findViewById(R.id.schedule_message_date_picker)).updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
		TimePicker time = (TimePicker) picker.findViewById(R.id.schedule_message_time_picker);
		time.setCurrentHour(start.get(Calendar.HOUR_OF_DAY));
		time.setCurrentMinute(start.get(Calendar.MINUTE));
		picker.findViewById(R.id.schedule_message_select_repeat_OK).performClick();
		assertTrue(picker.isFinishing());
		shadowOf(compose).receiveResult(repeat, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		compose.findViewById(R.id.schedule_message_send_button).performClick();
		idle();
		assertTrue(compose.isFinishing());

		Cursor c = rows();
		assertTrue("the schedule is stored", c.moveToFirst());
		assertEquals("13800000009", c.getString(0));
		assertTrue(c.getString(1).startsWith("Happy birthday"));
		assertEquals(start.getTimeInMillis(), c.getLong(2));
		assertEquals(1, c.getInt(3));
		long next = c.getLong(4);
		Calendar expected = (Calendar) start.clone();
		expected.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals("a daily run an hour ago runs next tomorrow", expected.getTimeInMillis() / 60000, next / 60000);
		c.close();

		assertEquals("an alarm is armed", 1, scheduleAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = scheduleAlarms().get(0);
		assertEquals(next, alarm.getTriggerAtMs());
		assertEquals("13800000009", shadowOf(alarm.operation).getSavedIntent().getStringExtra("toWhom"));

		// the alarm sends it and arms the next run after now (tomorrow's)
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
		for (int i = 0; i < 200 && shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() == null; i++) {
			runStartedServices();
			idle();
			Thread.sleep(50);
		}
		assertNotNull("the scheduled message is sent", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		assertEquals("13800000009", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(1, scheduleAlarms().size());
		assertEquals(next / 60000, scheduleAlarms().get(0).getTriggerAtMs() / 60000);

		// the list shows it; its menu deletes it after the confirmation
		ScheduleMessage shown = Robolectric.buildActivity(ScheduleMessage.class).setup().get();
		for (int i = 0; i < 100 && (shown.listAdapter == null || shown.listAdapter.getCount() == 0); i++) {
			idle();
			Thread.sleep(50);
		}
		assertEquals(1, shown.listAdapter.getCount());
		shown.getListView().measure(480, 800);
		shown.getListView().layout(0, 0, 480, 800);
		MenuItem delete = null;
		for (MenuItem item : ComposeJobsTest.contextMenu(shown.getListView(), shown.getListView().getChildAt(0)))
			if (item.getItemId() == 1)
				delete = item;
		assertTrue(((com.android.internal.view.menu.MenuItemImpl) delete).invoke());
		idle();
		ShadowDialog.getLatestDialog().findViewById(ViewIds.button1).performClick();
		idle();
		c = rows();
		assertFalse("the schedule is deleted", c.moveToFirst());
		c.close();
		assertTrue("its alarm is cancelled", scheduleAlarms().isEmpty());
	}
}

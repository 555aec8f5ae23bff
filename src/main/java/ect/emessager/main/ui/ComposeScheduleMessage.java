/*
 * Lets the user compose a scheduled text message and works out when a repeating schedule should
 * next fire. onCreate finds the views, inflates the recipients editor and prefills the editors and
 * labels from the launching intent. It then hands this activity to one listener object for each
 * control. Results coming back in onActivityResult merge or replace the recipients, or replace the
 * chosen schedule and refresh the next-time preview. The static computeNextTime dispatches on the
 * repeat type to one helper per kind of repeat; each helper measures from now or from a future
 * start time, keeps the start's hour and minute, and takes a flag that moves past a slot not yet
 * gone by.
 */
package ect.emessager.main.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvafen.ContactDao;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;
import ect.emessager.main.data.RecipientList;
import ect.emessager.main.data.ScheduleMessageDbHelper;

import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ComposeScheduleMessage extends ECTActivity {

	/**
	 * Raw address string from the "add" extra, kept as received; the editor shows the
	 * RecipientList serialization of it joined with commas.
	 */
	private String initialAddresses;
	/**
	 * Shows the repeat label, set only once a repeat type is known.
	 */
	private TextView summaryView;
	/**
	 * Shows the next send time, formatted as yyyy/MM/dd HH:mm.
	 */
	private TextView nextTimeView;
	RecipientsEditor recipientsEditor;
	EditText bodyEditor;
	ScheduleMessageDbHelper dbHelper;
	private Context activityContext = this;
	/**
	 * -1 means no repeat type chosen; 0 to 5 pick the branches of computeNextTime, and any value
	 * above -1 is also used as an index into the schedule_message_select_repeat_entry array.
	 */
	int repeatType = -1;
	/**
	 * Start of the schedule in epoch milliseconds; 0 means none was given.
	 */
	long scheduleTime = 0;
	boolean fromComposeMessage;
	/**
	 * Read from the "_id" int extra with -1 as the default; see hasMessageId.
	 */
	long messageId;
	String draftText;
	/**
	 * Comma-separated entries whose meaning depends on repeatType: weekday or month-day indexes
	 * for the weekly and monthly helpers, a day count for the interval helper.
	 */
	String repeatDays;
	/**
	 * Selects every scheduleMessage row, newest createDay first.
	 */
	static String scheduleQuery = "select * from scheduleMessage order by createDay desc";

	/**
	 * Held only while onCreate runs; the finally block there closes it.
	 */
	SQLiteDatabase database = null;
	/**
	 * True only when the intent carried a positive _id, so both 0 and the -1 default count as no
	 * stored message.
	 */
	boolean hasMessageId = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom-title feature has to be requested before setContentView adds content, or
		// Android refuses the request with an exception.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setTheme(R.style.pref_title_bar);
		setContentView(R.layout.compose_schedule_message);

		dbHelper = new ScheduleMessageDbHelper(ComposeScheduleMessage.this,
				ScheduleMessageDbHelper.DATABASE_NAME);

		// The database stays open only for the rest of onCreate; the finally block closes it even
		// if view setup or listener wiring throws.
		database = dbHelper.getWritableDatabase();

		summaryView = (TextView) findViewById(R.id.schedule_message_summary);
		nextTimeView = (TextView) findViewById(R.id.schedule_message_nextStartTime);
		Button mSendButton = (Button) findViewById(R.id.schedule_message_send_button);
		bodyEditor = (EditText) findViewById(R.id.schedule_message_embedded_text_editor);
		ImageButton pickButton = (ImageButton) findViewById(R.id.contact_choose_button);
		ImageButton editButton = (ImageButton) findViewById(R.id.contact_edit_button);
		ViewStub stub = (ViewStub) findViewById(R.id.schedule_message_recipients_editor_stub);
		LinearLayout mRepeatLayout = (LinearLayout) findViewById(R.id.schedule_message_repeat_settings);
		try {

			// Once inflated, the stub is gone from the hierarchy, so the else branch looks the
			// editor up directly and makes it visible instead.
			if (stub != null) {
				recipientsEditor = (RecipientsEditor) stub.inflate();
			} else {
				recipientsEditor = (RecipientsEditor) findViewById(R.id.recipients_editor);
				recipientsEditor.setVisibility(View.VISIBLE);
			}

			// Must run after recipientsEditor and bodyEditor are assigned, because it writes the
			// intent's addresses and body straight into them.
			readIntentExtras();

			mSendButton.setOnClickListener(new SaveScheduleClickListener(this));
			pickButton.setOnClickListener(new PickContactClickListener(this));
			editButton
					.setOnClickListener(new EditRecipientsClickListener(this));
			mRepeatLayout.setOnClickListener(new RepeatSelectClickListener(this));

		} finally {
			database.close();
		}
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		// Without an intent every field keeps its default, so the screen opens with empty editors
		// and no repeat or next-time text.
		if (intent == null) {
			return;
		}
		messageId = intent.getIntExtra("_id", -1);
		initialAddresses = intent.getStringExtra("add");
		if (initialAddresses != null) {
			RecipientList jRecipients = RecipientList.from(initialAddresses, false,
					false);
			// The raw address string is parsed and re-serialized with commas before being shown.
			recipientsEditor.setText(jRecipients.serialize(","));

		}
		String body = intent.getStringExtra("body");
		scheduleTime = intent.getLongExtra("scheduleTime", 0);
		// A missing extra leaves -1, which the check below treats as no repeat.
		repeatType = intent.getIntExtra("repeatType", -1);
		repeatDays = intent.getStringExtra("repeatDay");
		fromComposeMessage = intent.getBooleanExtra(
				"fromComposeMessageActivity", false);
		long nextTime = intent.getLongExtra("nextStartTime", 0);

		bodyEditor.setText(body);

		// The repeat label appears only when both a start time and a repeat type arrived;
		// repeatType is used directly as an array index, so it must be below the array's length.
		if (scheduleTime > 0 && repeatType > -1) {
			String[] mRepeatLabels = getResources().getStringArray(
					R.array.schedule_message_select_repeat_entry);

			StringBuilder sb = new StringBuilder();
			sb.append(getResources().getString(R.string.repeat));
			sb.append(mRepeatLabels[repeatType]);
			summaryView.setText(sb.toString());
		}
		// nextStartTime is displayed as sent, not recomputed; a time at 9:05 in the evening shows
		// as its date followed by 21:05.
		if (nextTime > 0) {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy/MM/dd HH:mm");

			String nextStartTimeStr = formatter.format(nextTime);
			StringBuilder sb1 = new StringBuilder();
			sb1.append(getResources().getString(
					R.string.messageNextScheduleTime));
			sb1.append(nextStartTimeStr);
			nextTimeView.setText(sb1.toString());
		}
		this.hasMessageId = messageId > 0;
	}

	@Override
	public void finish() {
		super.finish();

	}

	/**
	 * Fills the resource's single format argument, so a resource holding one %s placeholder gets
	 * string in its place.
	 */
	String getLocalizedString(int id, String string) {
		return getResources().getString(id, string);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back records RESULT_OK before the default handling finishes the activity, so the caller
		// gets OK whenever the user leaves this way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume rather than once in onCreate, so the title is applied again each
		// time the activity returns to the foreground.
		TitleBar.getInstance(activityContext).setTitle(
				getResources().getString(R.string.new_schedule_message), true);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		String reValues;
		switch (requestCode) {
		// Request code 111 returns picked numbers in the "totalnum" string list; they are merged
		// into the recipients already in the editor.
		case 111:
			if (data != null) {
				final Bundle inBundle = data.getExtras();
				if (inBundle != null) {
					reValues = new String();
					ArrayList<String> pickValues = inBundle
							.getStringArrayList("totalnum");
					boolean toast = false;
					// Picked numbers are normalized and skipped if already present. Numbers held
					// by ContactDao are dropped, and a single toast covers all dropped
					// numbers.
					List<String> nums = recipientsEditor.getRecipientNumbers();
					// nums starts from the editor's current recipients, so the contains check
					// compares each normalized pick with those and with picks added earlier in
					// this loop; picking the same number twice adds it once.
					for (int i = 0; i < pickValues.size(); i++) {
						final String tempNum = ComposeMessageActivity
								.normalizeNumber(pickValues.get(i));
						if (nums.contains(tempNum)) {

						} else {
							if (ContactDao.isStoredNumber(
									activityContext, tempNum))
								toast = true;
							else
								nums.add(tempNum);
						}
					}
					if (toast) {
						Toast t = new Toast(activityContext);
						t.makeText(activityContext, getResources().getString(
								R.string.filter_secure_contact),
								Toast.LENGTH_LONG).show();
					}
					// Every number is followed by a comma, so two numbers x and y give "x,y,", and
					// RecipientList.from receives that string with its trailing comma.
					StringBuffer sb = new StringBuffer();
					for (String num : nums) {
						sb.append(num).append(",");
					}
					RecipientList jRecipients = RecipientList
							.from(sb.toString(), false, false);

					recipientsEditor.setText(jRecipients.serialize(","));
				}
			}
			break;
		// Request code 5 returns maps in the EXTRA_STREAM list and only their "usernum" values are
		// used; unlike request 111 the editor text is replaced, not merged, and the numbers are
		// neither normalized nor filtered.
		case 5:
			if (data != null) {
				final ArrayList pickValues = data
						.getParcelableArrayListExtra(Intent.EXTRA_STREAM);

				StringBuffer sb = new StringBuffer();
				for (Map map : (ArrayList<Map>) pickValues) {
					sb.append((String) map.get("usernum")).append(",");
				}
				RecipientList jRecipients = RecipientList
						.from(sb.toString(), false, false);
				recipientsEditor.setText(jRecipients.serialize(","));
			}
			break;
		// Request code 1234 returns the chosen schedule; missing extras fall back to 0, null and
		// -1 and overwrite the fields all the same.
		case 1234:
			if (data != null) {
				scheduleTime = data.getLongExtra("date", 0);
				repeatDays = data.getStringExtra("repeat_days");
				repeatType = data.getIntExtra("repeat_Type", -1);

				// The preview uses lastScheduleTime 0 and isNextDay false, so a start minute still
				// ahead today counts as today; a zero date leaves the previous next-time text in
				// place.
				if (scheduleTime != 0) {

					this.nextTimeView
							.setText(new StringBuilder(getResources()
									.getString(R.string.messageNextScheduleTime))
									.append(new SimpleDateFormat(
											"yyyy/MM/dd HH:mm")
											.format(ComposeScheduleMessage
													.computeNextTime(
															scheduleTime,
															repeatType,
															repeatDays, 0,
															false)))
									.toString());
				}

				// While repeatType stays -1 the summary keeps whatever text it had.
				if (repeatType > -1) {
					String[] mRepeatLabels = getResources().getStringArray(
							R.array.schedule_message_select_repeat_entry);
					summaryView.setText(new StringBuilder(getResources()
							.getString(R.string.repeat)).append(
							mRepeatLabels[repeatType]).toString());
				}
			}

			break;
		}
	}

	/**
	 * Dispatches on repeatType: 0 returns startTime unchanged, 1 to 5 call the daily, weekly,
	 * monthly, yearly and interval helpers in that order, and any other value yields 0. repeatDay
	 * and isNextDay are forwarded as given.
	 */
	public static long computeNextTime(long startTime, int repeatType,
			String repeatDay, long lastScheduleTime, boolean isNextDay) {
		long time = 0;
		switch (repeatType) {
		case 0:
			time = startTime;
			break;
		case 1:
			time = nextDailyTime(startTime, lastScheduleTime, isNextDay);
			break;
		case 2:
			time = nextWeeklyTime(startTime, repeatDay, lastScheduleTime,
					isNextDay);
			break;
		case 3:
			time = nextMonthlyTime(startTime, repeatDay, lastScheduleTime,
					isNextDay);
			break;
		case 4:
			time = nextYearlyTime(startTime, repeatDay, lastScheduleTime,
					isNextDay);
			break;
		case 5:
			time = nextIntervalTime(startTime, repeatDay, lastScheduleTime,
					isNextDay);
			break;
		default:
			time = 0;
		}
		return time;

	}

	/**
	 * Returns startTime itself while it is still in the future; otherwise the next occurrence of
	 * its hour and minute, today if still ahead, else tomorrow. With a start of 08:30, now at
	 * 07:10 gives today 08:30, and now at 10:15 gives tomorrow 08:30.
	 */
	public static long nextDailyTime(long startTime, long lastScheduleTime,
			boolean isNextDay) {
		long nextTime = startTime;
		Calendar st = Calendar.getInstance();
		st.setTimeInMillis(startTime);

		if (startTime <= System.currentTimeMillis()) {
			Calendar nowTime = Calendar.getInstance();
			nowTime.setTimeInMillis(System.currentTimeMillis());

			// startTime 小于当前当前时间时
			if (nowTime.get(Calendar.HOUR_OF_DAY) <= st
					.get(Calendar.HOUR_OF_DAY)) {
				// startTime小时位于当前小时之后，即只剩下分钟，应在当前日
				if (nowTime.get(Calendar.HOUR_OF_DAY) < st
						.get(Calendar.HOUR_OF_DAY)) {
					// 不是当天，则将小时和分钟设为设定时间
					if (nowTime.get(Calendar.DAY_OF_MONTH) != st
							.get(Calendar.DAY_OF_MONTH)) {
						Calendar nextTimeCal = Calendar.getInstance();
						nextTimeCal
								.set(Calendar.YEAR, nowTime.get(Calendar.YEAR));
						nextTimeCal.set(Calendar.MONTH,
								nowTime.get(Calendar.MONTH));
						nextTimeCal.set(Calendar.DAY_OF_MONTH,
								nowTime.get(Calendar.DAY_OF_MONTH));
						nextTimeCal.set(Calendar.HOUR_OF_DAY,
								st.get(Calendar.HOUR_OF_DAY));
						nextTimeCal.set(Calendar.MINUTE,
								st.get(Calendar.MINUTE));
						nextTimeCal.set(Calendar.SECOND, 0);
						nextTime = nextTimeCal.getTimeInMillis();
					}
					// 是当天，则为当前时间
					else {
						Calendar nextTimeCal = Calendar.getInstance();
						nextTimeCal.setTimeInMillis(nowTime.getTimeInMillis());
						nextTimeCal.set(Calendar.HOUR_OF_DAY,
								st.get(Calendar.HOUR_OF_DAY));
						nextTimeCal.set(Calendar.MINUTE,
								st.get(Calendar.MINUTE));
						nextTimeCal.set(Calendar.SECOND, 0);
						nextTime = nextTimeCal.getTimeInMillis();
					}
				}
				// 当前小时等于开始小时,检测分钟
				else if (nowTime.get(Calendar.HOUR_OF_DAY) == st
						.get(Calendar.HOUR_OF_DAY)) {
					if (nowTime.get(Calendar.MINUTE) <= st
							.get(Calendar.MINUTE)) {
						// At the start hour with the minute not yet passed, isNextDay pushes the
						// time to tomorrow. Otherwise today's start minute is returned, or the
						// current time once that minute has come.
						if (isNextDay) {
							Calendar nextTimeCal = Calendar.getInstance();
							nextTimeCal
									.set(Calendar.YEAR, nowTime.get(Calendar.YEAR));
							nextTimeCal.set(Calendar.MONTH,
									nowTime.get(Calendar.MONTH));
							nextTimeCal.set(Calendar.DAY_OF_MONTH,
									nowTime.get(Calendar.DAY_OF_MONTH)+1);
							nextTimeCal.set(Calendar.HOUR_OF_DAY,
									st.get(Calendar.HOUR_OF_DAY));
							nextTimeCal.set(Calendar.MINUTE,
									st.get(Calendar.MINUTE));
							nextTimeCal.set(Calendar.SECOND, 0);
							nextTime = nextTimeCal.getTimeInMillis();
						} else
						
						{
							Calendar nextTimeCal = Calendar.getInstance();
							nextTimeCal.setTimeInMillis(nowTime.getTimeInMillis());
							nextTimeCal.set(Calendar.MINUTE,
									st.get(Calendar.MINUTE));
							nextTimeCal.set(Calendar.SECOND, 0);
							nextTime = Math.max(nowTime.getTimeInMillis(),
									nextTimeCal.getTimeInMillis());
						}
					} else {
						// 分钟已过，则为第二天的设定时间
						Calendar nextTimeCal = Calendar.getInstance();
						nextTimeCal
								.set(Calendar.YEAR, nowTime.get(Calendar.YEAR));
						nextTimeCal.set(Calendar.MONTH,
								nowTime.get(Calendar.MONTH));
						nextTimeCal.set(Calendar.DAY_OF_MONTH,
								nowTime.get(Calendar.DAY_OF_MONTH) + 1);
						nextTimeCal.set(Calendar.HOUR_OF_DAY,
								st.get(Calendar.HOUR_OF_DAY));
						nextTimeCal.set(Calendar.MINUTE,
								st.get(Calendar.MINUTE));
						nextTimeCal.set(Calendar.SECOND, 0);
						nextTime = nextTimeCal.getTimeInMillis();
					}

				}
			} else {
				// A fresh instance starts at the current moment, so fields not set below, such as
				// milliseconds, come from that moment.
				Calendar nextTimeCal = Calendar.getInstance();
				nextTimeCal.set(Calendar.YEAR, nowTime.get(Calendar.YEAR));
				nextTimeCal.set(Calendar.MONTH, nowTime.get(Calendar.MONTH));
				// Adding 1 to the day of month relies on Calendar's default lenient mode: day 31
				// plus one becomes day 32, which resolves to day 1 of the next month.
				nextTimeCal.set(Calendar.DAY_OF_MONTH,
						nowTime.get(Calendar.DAY_OF_MONTH) + 1);
				nextTimeCal.set(Calendar.HOUR_OF_DAY,
						st.get(Calendar.HOUR_OF_DAY));
				nextTimeCal.set(Calendar.MINUTE, st.get(Calendar.MINUTE));
				nextTimeCal.set(Calendar.SECOND, 0);
				nextTime = nextTimeCal.getTimeInMillis();
			}

		}
		return nextTime;
	}

	/**
	 * Returns the next time, measured from now once startTime has passed or from startTime while
	 * it is still ahead, that lands on one of the listed weekdays at startTime's hour and minute.
	 */
	public static long nextWeeklyTime(long startTime, String weekDays,
			long lastScheduleTime, boolean isNextWeek) {
		long nextTime = 0;
		Calendar st = Calendar.getInstance();
		st.setTimeInMillis(startTime);
		// 星期数的顺序
		String[] days = weekDays.split(",");
		// Sorting lets the loop stop at the earliest qualifying day; the order is by string, which
		// matches numeric order for single-digit entries.
		Arrays.sort(days, Collator.getInstance(Locale.CHINA));
		Calendar nowTime = Calendar.getInstance();

		if (startTime <= System.currentTimeMillis()) {
			nowTime.setTimeInMillis(System.currentTimeMillis());
		} else {
			nowTime.setTimeInMillis(startTime);
		}
		for (int i = 0; i < days.length; i++) {
			Calendar nextTimeCal = Calendar.getInstance();
			// Entry d is matched to Calendar.DAY_OF_WEEK d + 2; Calendar numbers Sunday 1 through
			// Saturday 7, so entry 0 lines up with Monday.
			int dayOfWeek = Integer.parseInt(days[i]);
			// Skips days already behind in this week, and the reference day itself once the start
			// hour has passed, or at the start hour when the minute has passed or isNextWeek is
			// set.
			if ((nowTime.get(Calendar.DAY_OF_WEEK)) > (dayOfWeek + 2)
					|| (nowTime.get(Calendar.DAY_OF_WEEK)) == (dayOfWeek + 2)
					&& ((nowTime.get(Calendar.HOUR_OF_DAY) > st
							.get(Calendar.HOUR_OF_DAY))
							|| (nowTime.get(Calendar.HOUR_OF_DAY) == st
									.get(Calendar.HOUR_OF_DAY)) && ((nowTime
							.get(Calendar.MINUTE) > st.get(Calendar.MINUTE)) || isNextWeek))) {
				continue;
			}
			nextTimeCal.set(Calendar.YEAR, nowTime.get(Calendar.YEAR));
			nextTimeCal.set(Calendar.MONTH, nowTime.get(Calendar.MONTH));
			// Moves from the reference day to the target day within the same week: reference day
			// 10 with DAY_OF_WEEK 4 and entry 3 gives 3 + 2 + 10 - 4, which is day 11.
			nextTimeCal.set(Calendar.DAY_OF_MONTH, dayOfWeek + 2
					+ nowTime.get(Calendar.DAY_OF_MONTH)
					- nowTime.get(Calendar.DAY_OF_WEEK));
			nextTimeCal.set(Calendar.HOUR_OF_DAY, st.get(Calendar.HOUR_OF_DAY));
			nextTimeCal.set(Calendar.MINUTE, st.get(Calendar.MINUTE));
			nextTimeCal.set(Calendar.SECOND, 0);

			nextTime = nextTimeCal.getTimeInMillis();
			break;

		}
		// A result of 0 means no listed day is left this week, so the first entry is placed in
		// next week: reference day 12 with DAY_OF_WEEK 6 and entry 0 gives 0 + (7 - 6) + 2 + 12,
		// which is day 15, the following Monday.
		if (nextTime == 0) {
			Calendar nextTimeCal = Calendar.getInstance();
			nextTimeCal.set(Calendar.YEAR, nowTime.get(Calendar.YEAR));
			nextTimeCal.set(Calendar.MONTH, nowTime.get(Calendar.MONTH));
			nextTimeCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(days[0])
					+ (7 - nowTime.get(Calendar.DAY_OF_WEEK)) + 2
					+ nowTime.get(Calendar.DAY_OF_MONTH));
			nextTimeCal.set(Calendar.HOUR_OF_DAY, st.get(Calendar.HOUR_OF_DAY));
			nextTimeCal.set(Calendar.MINUTE, st.get(Calendar.MINUTE));
			nextTimeCal.set(Calendar.SECOND, 0);
			nextTime = nextTimeCal.getTimeInMillis();
		}

		return nextTime;
	}

	/**
	 * Same scheme as nextWeeklyTime over days of the month: entry d means day d + 1, so entries
	 * are zero-based. They are not sorted here, so the first qualifying entry in the given order
	 * wins.
	 */
	public static long nextMonthlyTime(long startTime, String monthDays,
			long lastScheduleTime, boolean isNextMonth) {
		long nextTime = 0;
		Calendar st = Calendar.getInstance();
		st.setTimeInMillis(startTime);
		// 日期的顺序
		String[] days = monthDays.split(",");
		Calendar nowTime = Calendar.getInstance();

		if (startTime <= System.currentTimeMillis()) {
			nowTime.setTimeInMillis(System.currentTimeMillis());
		} else {
			nowTime.setTimeInMillis(startTime);
		}

		for (int i = 0; i < days.length; i++) {
			Calendar nextTimeCal = Calendar.getInstance();
			// Skips days already past this month, and today once the start hour has passed, or at
			// the start hour when the minute has passed or isNextMonth is set.
			if ((nowTime.get(Calendar.DAY_OF_MONTH)) > (Integer
					.parseInt(days[i]) + 1)
					|| (nowTime.get(Calendar.DAY_OF_MONTH)) == (Integer
							.parseInt(days[i]) + 1)
					&& ((nowTime.get(Calendar.HOUR_OF_DAY) > st
							.get(Calendar.HOUR_OF_DAY))
							|| (nowTime.get(Calendar.HOUR_OF_DAY) == st
									.get(Calendar.HOUR_OF_DAY)) && ((nowTime
							.get(Calendar.MINUTE) > st.get(Calendar.MINUTE)) || isNextMonth))) {
				continue;
			}
			nextTimeCal.set(Calendar.YEAR, nowTime.get(Calendar.YEAR));
			nextTimeCal.set(Calendar.MONTH, nowTime.get(Calendar.MONTH));
			nextTimeCal.set(Calendar.DAY_OF_MONTH,
					Integer.parseInt(days[i]) + 1);
			nextTimeCal.set(Calendar.HOUR_OF_DAY, st.get(Calendar.HOUR_OF_DAY));
			nextTimeCal.set(Calendar.MINUTE, st.get(Calendar.MINUTE));
			nextTimeCal.set(Calendar.SECOND, 0);

			nextTime = nextTimeCal.getTimeInMillis();
			break;

		}
		// No entry is left this month, so the first entry is used next month, with lenient
		// Calendar turning month index 12 into January of the next year. Entries 4,19 with
		// reference day 21 skip days 5 and 20 and give day 5 of next month.
		if (nextTime == 0) {
			Calendar nextTimeCal = Calendar.getInstance();
			nextTimeCal.set(Calendar.YEAR, nowTime.get(Calendar.YEAR));
			nextTimeCal.set(Calendar.MONTH, nowTime.get(Calendar.MONTH) + 1);
			nextTimeCal.set(Calendar.DAY_OF_MONTH,
					Integer.parseInt(days[0]) + 1);
			nextTimeCal.set(Calendar.HOUR_OF_DAY, st.get(Calendar.HOUR_OF_DAY));
			nextTimeCal.set(Calendar.MINUTE, st.get(Calendar.MINUTE));
			nextTimeCal.set(Calendar.SECOND, 0);
			nextTime = nextTimeCal.getTimeInMillis();
		}

		return nextTime;
	}

	/**
	 * Returns the first day, from the reference moment up to intervalDay days ahead, whose
	 * whole-day distance from startTime is a multiple of intervalDay, at startTime's hour and
	 * minute, or 0 if none matches. intervalDay must parse as one integer, and 0 makes the modulo
	 * throw ArithmeticException.
	 */
	public static long nextIntervalTime(long startTime, String intervalDay,
			long lastScheduleTime, boolean isNextDay) {
		long nextTime = 0;
		String[] days = intervalDay.split(",");
		Calendar st = Calendar.getInstance();
		st.setTimeInMillis(startTime);

		Calendar nowTime = Calendar.getInstance();
		if (startTime <= System.currentTimeMillis()) {
			nowTime.setTimeInMillis(System.currentTimeMillis());
		} else {
			nowTime.setTimeInMillis(startTime);
		}

		// Runs intervalDay + 1 times; every pass after the first moves the reference forward by
		// exactly 24 hours, so its time of day is kept.
		for (int i = 0; i <= Integer.parseInt(intervalDay); i++) {
			nowTime.setTimeInMillis(nowTime.getTimeInMillis() + ((i > 0 ? 1
					: 0)) * 24 * 3600 * 1000);
			// The division truncates, so only complete days since startTime count.
			if ((nowTime.getTimeInMillis() - startTime) / (24 * 3600 * 1000)
					% Integer.parseInt(intervalDay) == 0) {
				// A candidate on today's day of month is skipped once the start hour, or the start
				// minute within that hour, has passed, and always when isNextDay is set. With
				// interval 3, a start at 09:00 on day D and now at 10:00 on D+3, today is skipped
				// and D+6 at 09:00 is returned.
				if (nowTime.get(Calendar.DAY_OF_MONTH) == Calendar.getInstance()
						.get(Calendar.DAY_OF_MONTH)) {
					if ((nowTime.get(Calendar.HOUR_OF_DAY) > st
							.get(Calendar.HOUR_OF_DAY))
							|| (nowTime.get(Calendar.HOUR_OF_DAY) == st
									.get(Calendar.HOUR_OF_DAY))
							&& (nowTime.get(Calendar.MINUTE) > st
									.get(Calendar.MINUTE)) || isNextDay) {
						continue;
					}
				}
				// 间隔几天
				Calendar nextTimeCal = Calendar.getInstance();

				nextTimeCal.set(Calendar.YEAR, nowTime.get(Calendar.YEAR));
				nextTimeCal.set(Calendar.MONTH, nowTime.get(Calendar.MONTH));
				nextTimeCal.set(Calendar.DAY_OF_MONTH,
						nowTime.get(Calendar.DAY_OF_MONTH));
				nextTimeCal.set(Calendar.HOUR_OF_DAY, st.get(Calendar.HOUR_OF_DAY));
				nextTimeCal.set(Calendar.MINUTE, st.get(Calendar.MINUTE));
				nextTimeCal.set(Calendar.SECOND, 0);

				nextTime = nextTimeCal.getTimeInMillis();
				break;
			}

		}
		return nextTime;
	}

	/**
	 * Repeats on startTime's month, day, hour and minute every year, and a future startTime is
	 * returned unchanged. Within the start year the result is the current moment only when now
	 * falls on that day and hour with the minute not yet past and isNextYear unset; in every other
	 * case it is the same date next year.
	 */
	public static long nextYearlyTime(long startTime, String monthDays,
			long lastScheduleTime, boolean isNextYear) {
		long nextTime = startTime;
		Calendar st = Calendar.getInstance();
		Calendar nowTime = Calendar.getInstance();
		st.setTimeInMillis(startTime);
		if (startTime <= System.currentTimeMillis()) {
			nowTime.setTimeInMillis(System.currentTimeMillis());
			Calendar nextTimeCal = Calendar.getInstance();
			// Since startTime is not after now here, a year not later than the start year can only
			// be the same year, and the month test below likewise passes only for the start month.
			if (nowTime.get(Calendar.YEAR) <= st.get(Calendar.YEAR)) {
				// startTime的年份在当前年
				if (nowTime.get(Calendar.YEAR) == st.get(Calendar.YEAR)) {
					if (nowTime.get(Calendar.MONTH) <= st.get(Calendar.MONTH)) {
						// startTime和当前时间在同一天，则比较时间和分钟
						if (nowTime.get(Calendar.MONTH) == st.get(Calendar.MONTH)
								&& nowTime.get(Calendar.DAY_OF_MONTH) == st
										.get(Calendar.DAY_OF_MONTH)) {
							if (nowTime.get(Calendar.HOUR_OF_DAY) <= st
									.get(Calendar.HOUR_OF_DAY)) {
								//当前小时等于开始小时,检测分钟
								if (nowTime.get(Calendar.HOUR_OF_DAY) == st
										.get(Calendar.HOUR_OF_DAY)) {
									if (nowTime.get(Calendar.MINUTE) <= st
											.get(Calendar.MINUTE)) {
										if (isNextYear) {
											nextTimeCal.set(Calendar.YEAR,
													nowTime.get(Calendar.YEAR) + 1);
											nextTimeCal.set(Calendar.MONTH,
													st.get(Calendar.MONTH));
											nextTimeCal.set(Calendar.DAY_OF_MONTH,
													st.get(Calendar.DAY_OF_MONTH));
											nextTimeCal.set(Calendar.HOUR_OF_DAY,
													st.get(Calendar.HOUR_OF_DAY));
											nextTimeCal.set(Calendar.MINUTE,
													st.get(Calendar.MINUTE));
											nextTimeCal.set(Calendar.SECOND, 0);
											nextTime = nextTimeCal
													.getTimeInMillis();
										} else

										nextTime = nowTime.getTimeInMillis();
									} else {
										nextTimeCal.set(Calendar.YEAR,
												nowTime.get(Calendar.YEAR) + 1);
										nextTimeCal.set(Calendar.MONTH,
												st.get(Calendar.MONTH));
										nextTimeCal.set(Calendar.DAY_OF_MONTH,
												st.get(Calendar.DAY_OF_MONTH));
										nextTimeCal.set(Calendar.HOUR_OF_DAY,
												st.get(Calendar.HOUR_OF_DAY));
										nextTimeCal.set(Calendar.MINUTE,
												st.get(Calendar.MINUTE));
										nextTimeCal.set(Calendar.SECOND, 0);
										nextTime = nextTimeCal
												.getTimeInMillis();
									}
								}
							} else {
								nextTimeCal.set(Calendar.YEAR,
										nowTime.get(Calendar.YEAR) + 1);
								nextTimeCal.set(Calendar.MONTH,
										st.get(Calendar.MONTH));
								nextTimeCal.set(Calendar.DAY_OF_MONTH,
										st.get(Calendar.DAY_OF_MONTH));
								nextTimeCal.set(Calendar.HOUR_OF_DAY,
										st.get(Calendar.HOUR_OF_DAY));
								nextTimeCal.set(Calendar.MINUTE,
										st.get(Calendar.MINUTE));
								nextTimeCal.set(Calendar.SECOND, 0);
								nextTime = nextTimeCal.getTimeInMillis();
							}
						} else {
							nextTimeCal.set(Calendar.YEAR,
									nowTime.get(Calendar.YEAR) + 1);
							nextTimeCal.set(Calendar.MONTH,
									st.get(Calendar.MONTH));
							nextTimeCal.set(Calendar.DAY_OF_MONTH,
									st.get(Calendar.DAY_OF_MONTH));
							nextTimeCal.set(Calendar.HOUR_OF_DAY,
									st.get(Calendar.HOUR_OF_DAY));
							nextTimeCal.set(Calendar.MINUTE,
									st.get(Calendar.MINUTE));
							nextTimeCal.set(Calendar.SECOND, 0);
							nextTime = nextTimeCal.getTimeInMillis();
						}
					}
					// startTime的月份位于当前月之前
					else {
						nextTimeCal.set(Calendar.YEAR, nowTime.get(Calendar.YEAR) + 1);
						nextTimeCal.set(Calendar.MONTH, st.get(Calendar.MONTH));
						nextTimeCal
								.set(Calendar.DAY_OF_MONTH, st.get(Calendar.DAY_OF_MONTH));
						nextTimeCal
								.set(Calendar.HOUR_OF_DAY, st.get(Calendar.HOUR_OF_DAY));
						nextTimeCal.set(Calendar.MINUTE, st.get(Calendar.MINUTE));
						nextTimeCal.set(Calendar.SECOND, 0);
						nextTime = nextTimeCal.getTimeInMillis();
					}
				}
			} else {
				// The current year is after the start year, so the result is the start's month,
				// day, hour and minute in this year, or in the next year once that has passed.
				nextTimeCal.set(Calendar.YEAR, nowTime.get(Calendar.YEAR));
				nextTimeCal.set(Calendar.MONTH, st.get(Calendar.MONTH));
				nextTimeCal.set(Calendar.DAY_OF_MONTH,
						st.get(Calendar.DAY_OF_MONTH));
				nextTimeCal.set(Calendar.HOUR_OF_DAY, st.get(Calendar.HOUR_OF_DAY));
				nextTimeCal.set(Calendar.MINUTE, st.get(Calendar.MINUTE));
				nextTimeCal.set(Calendar.SECOND, 0);
				// Whole minutes are compared, so the slot is kept while now is still within its
				// minute, and the max below then yields now. isNextYear pushes a slot that is not
				// after now into next year. A date a week past this year moves to next year; one a
				// week ahead stays in this year.
				if (nowTime.getTimeInMillis() / 60000 > nextTimeCal.getTimeInMillis() / 60000
						|| isNextYear && !nextTimeCal.after(nowTime)) {
					nextTimeCal.add(Calendar.YEAR, 1);
				}
				nextTime = Math.max(nowTime.getTimeInMillis(),
						nextTimeCal.getTimeInMillis());
			}
		}

		return nextTime;
	}

	/**
	 * Looks through at most 30 services returned by ActivityManager.getRunningServices and matches
	 * the class name exactly, so a service beyond that count reads as not running.
	 */
	public static boolean isServiceRunning(Context context, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		java.util.List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().toString()
					.equals(className)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;

	}

}

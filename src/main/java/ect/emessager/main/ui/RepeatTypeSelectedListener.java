/*
 * Reacts to a choice in the repeat-type selector by recording the index on the activity, showing
 * only the input sections that type uses, and filling them in. Positions 2 and 3 install a fresh
 * RepeatOptionAdapter over the week or month labels, position 4 fills the month and day fields,
 * and position 5 fills the interval field. Finally, both pickers are set to the saved scheduleTime
 * when the chosen type equals the stored repeatType, or to the current time otherwise.
 */
package ect.emessager.main.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.Calendar;

class RepeatTypeSelectedListener implements
		AdapterView.OnItemSelectedListener {
	final schedule_message_select_repeat activity;

	RepeatTypeSelectedListener(schedule_message_select_repeat context) {
		activity = context;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// This must be stored first: RepeatOptionAdapter.getView reads selectedIndex to decide
		// pre-checking, and RepeatConfirmListener later branches on it.
		activity.selectedIndex = position;
		switch (position) {
		case 0:// 一次性
			activity.dayGrid.setVisibility(View.GONE);
			activity.repeatText.setVisibility(View.GONE);
			activity.selectTimeLayout.setVisibility(View.VISIBLE);
			activity.selectDateLayout.setVisibility(View.VISIBLE);
			activity.daysIntervalLayout.setVisibility(View.GONE);
			activity.selectMonthDayLayout.setVisibility(View.GONE);

			break;

		case 1:// 每天
			activity.dayGrid.setVisibility(View.GONE);
			activity.repeatText.setVisibility(View.GONE);
			activity.selectTimeLayout.setVisibility(View.VISIBLE);
			activity.selectDateLayout.setVisibility(View.GONE);
			activity.daysIntervalLayout.setVisibility(View.GONE);
			activity.selectMonthDayLayout.setVisibility(View.GONE);
			break;

		case 2:// 每周
			activity.dayGrid.setVisibility(View.VISIBLE);
			activity.selectTimeLayout.setVisibility(View.VISIBLE);
			activity.selectDateLayout.setVisibility(View.GONE);
			activity.repeatText.setVisibility(View.VISIBLE);
			activity.daysIntervalLayout.setVisibility(View.GONE);
			activity.selectMonthDayLayout.setVisibility(View.GONE);

			// A new adapter on each selection makes the grid rebuild its checkboxes, so the
			// pre-checked state is recomputed against the selectedIndex just stored.
			activity.dayGrid.setAdapter(new RepeatOptionAdapter(
					activity, activity, activity.weekNames));
			((RepeatOptionAdapter) activity.dayGrid.getAdapter())
					.notifyDataSetChanged();
			break;

		case 3:// 每月
			activity.dayGrid.setVisibility(View.VISIBLE);
			activity.selectTimeLayout.setVisibility(View.VISIBLE);
			activity.selectDateLayout.setVisibility(View.GONE);
			activity.repeatText.setVisibility(View.VISIBLE);
			activity.daysIntervalLayout.setVisibility(View.GONE);
			activity.dayGrid.setAdapter(new RepeatOptionAdapter(
					activity, activity, activity.monthNames));
			activity.selectMonthDayLayout.setVisibility(View.GONE);
			break;
		case 4:// 每年
		{
			activity.dayGrid.setVisibility(View.GONE);
			activity.selectTimeLayout.setVisibility(View.VISIBLE);
			activity.selectDateLayout.setVisibility(View.GONE);

			activity.repeatText.setVisibility(View.GONE);
			activity.daysIntervalLayout.setVisibility(View.GONE);
			activity.selectMonthDayLayout.setVisibility(View.VISIBLE);
			Calendar localCalendar2 = Calendar.getInstance();
			// Calendar.MONTH is zero-based, so a saved March date yields 2 and is shown as "3";
			// RepeatConfirmListener subtracts the one again when reading it back.
			localCalendar2.setTimeInMillis(activity.scheduleTime);
			activity.monthPicker.setText("" + (1 + localCalendar2.get(Calendar.MONTH)));
			activity.dayPicker.setText("" + localCalendar2.get(Calendar.DAY_OF_MONTH));
			break;
		}

		case 5:// 每隔n天
			activity.dayGrid.setVisibility(View.GONE);
			activity.selectTimeLayout.setVisibility(View.VISIBLE);
			activity.selectDateLayout.setVisibility(View.GONE);
			activity.repeatText.setVisibility(View.GONE);
			activity.daysIntervalLayout.setVisibility(View.VISIBLE);
			activity.selectMonthDayLayout.setVisibility(View.GONE);
			// The saved interval is reused only when the stored type is also position 5 and
			// selectedDays holds a value; otherwise the field starts at 1.
			if ((activity.selectedDays.size() > 0) && (activity.repeatType == 5))
				activity.intervalEditText.setText("" + activity.selectedDays.first());
			else
				activity.intervalEditText.setText("1");
			break;
		default:
			break;
		}

		// Switching to a type other than the stored one drops the saved time: the pickers jump to
		// now with no date-change listener attached, and the method returns before the saved value
		// is applied.
		if (activity.selectedIndex != activity.repeatType) {
			Calendar localCalendar1 = Calendar.getInstance();
			activity.datePicker.init(localCalendar1.get(Calendar.YEAR),
					localCalendar1.get(Calendar.MONTH),
					localCalendar1.get(Calendar.DAY_OF_MONTH), null);
			activity.timePicker.setCurrentHour(Integer.valueOf(localCalendar1
					.get(Calendar.HOUR_OF_DAY)));
			activity.timePicker.setCurrentMinute(Integer.valueOf(localCalendar1
					.get(Calendar.MINUTE)));
			return;
		}
		// Reselecting the stored type, for example after switching away and back, puts the pickers
		// back on the saved scheduleTime.
		Calendar localCalendar = Calendar.getInstance();
		localCalendar.setTimeInMillis(activity.scheduleTime);
		activity.datePicker.init(localCalendar.get(Calendar.YEAR),
				localCalendar.get(Calendar.MONTH),
				localCalendar.get(Calendar.DAY_OF_MONTH), null);
		activity.timePicker.setCurrentHour(Integer.valueOf(localCalendar
				.get(Calendar.HOUR_OF_DAY)));
		activity.timePicker.setCurrentMinute(Integer.valueOf(localCalendar
				.get(Calendar.MINUTE)));
	}

	public void onNothingSelected(AdapterView<?> paramAdapterView) {
	}
}

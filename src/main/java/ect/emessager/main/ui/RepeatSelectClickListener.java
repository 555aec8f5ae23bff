/*
 * Opens the repeat selection screen from the schedule composer with the current repeat days,
 * repeat type and schedule time, and waits for its result under request code 1234, the same code
 * OpenRepeatSelectListener uses.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.view.View;

class RepeatSelectClickListener implements View.OnClickListener {
    final ComposeScheduleMessage activity;

    RepeatSelectClickListener(ComposeScheduleMessage composeschedulemessage) {
        super();
        activity = composeschedulemessage;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity, ect.emessager.main.ui.schedule_message_select_repeat.class);
        intent.putExtra("repeat_days", activity.repeatDays);
        intent.putExtra("repeat_type", activity.repeatType);
        intent.putExtra("scheduleTime", activity.scheduleTime);
        activity.startActivityForResult(intent, 1234);
    }
}

/*
 * Button handler for the past-time dialog of SaveScheduleClickListener: it reopens the repeat
 * selection screen with the current repeat days, repeat type and schedule time, so the user can
 * pick the schedule again.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.content.Intent;

class OpenRepeatSelectListener implements android.content.DialogInterface.OnClickListener{
	final SaveScheduleClickListener saveListener;
	
	OpenRepeatSelectListener(SaveScheduleClickListener saveclicklistener)
	{
		super();
		this.saveListener = saveclicklistener;
		
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(saveListener.activity, ect.emessager.main.ui.schedule_message_select_repeat.class);
        intent.putExtra("repeat_days", saveListener.activity.repeatDays);
        intent.putExtra("repeat_type", saveListener.activity.repeatType);
        intent.putExtra("scheduleTime", saveListener.activity.scheduleTime);
        // Request code 1234 is the one RepeatSelectClickListener also uses, so the result cannot
        // be told apart from a normal repeat selection.
        saveListener.activity.startActivityForResult(intent, 1234);
	}
	

}

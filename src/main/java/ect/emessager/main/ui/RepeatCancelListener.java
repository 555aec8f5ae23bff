/*
 * Click handler that closes the repeat-selection activity without setting a result, so the caller
 * gets a cancelled result.
 */
package ect.emessager.main.ui;

import android.view.View;

class RepeatCancelListener implements View.OnClickListener{

	final schedule_message_select_repeat activity;

	RepeatCancelListener(schedule_message_select_repeat context)
	{
		activity = context;
	}
	
	public void onClick(View paramView)
	{
		activity.finish();
	}
}

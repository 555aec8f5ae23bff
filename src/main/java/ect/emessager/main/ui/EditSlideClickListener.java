/*
 * Click handler that hands confirmation of the edited slide duration back to its owning activity.
 */
package ect.emessager.main.ui;

import android.view.View;

class EditSlideClickListener implements View.OnClickListener
{
	final EditSlideDurationActivity activity;

	EditSlideClickListener(EditSlideDurationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.confirmDuration();
	}

}

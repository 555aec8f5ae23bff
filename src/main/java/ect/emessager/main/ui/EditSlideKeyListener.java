/*
 * Key handler that confirms the slide duration through the owning activity when a key is pressed.
 */
package ect.emessager.main.ui;

import android.view.KeyEvent;
import android.view.View;

class EditSlideKeyListener implements View.OnKeyListener
{
	final EditSlideDurationActivity activity;

	 EditSlideKeyListener(EditSlideDurationActivity activity)
	 {
		 this.activity = activity;
	 }


	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// confirm on the D-pad centre key going down
		if (event.getAction() == 0){
			
			switch (keyCode){
			case 23: activity.confirmDuration(); break;
			}
		
		}
		
		// Returning false leaves the event unconsumed, so the view still runs its default handling
		// even after a confirm.
		return false;
	}

}

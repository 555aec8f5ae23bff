/*
 * Applies the item picked from the slide-duration list. A preset sets the current slide's duration
 * directly. Any other item opens the custom duration screen with the slide's position, the slide
 * count and the current duration.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.content.Intent;

class SlideDurationDialogListener implements DialogInterface.OnClickListener {
	final SlideEditorActivity activity;
	SlideDurationDialogListener(SlideEditorActivity activity) { this.activity = activity; }

	public void onClick(DialogInterface dialog, int which) {
		// The first ten items are preset durations of 1 to 10 seconds
		if (which >= 0 && which < 10) {
			// Durations are in milliseconds, so item 0 gives 1000 and item 9 gives 10000.
			activity.presenter.setDuration(activity.slideIndex, (which + 1) * 1000);
		} else {
			Intent customDuration = new Intent(activity, EditSlideDurationActivity.class);
			customDuration.putExtra("slide_index", activity.slideIndex);
			customDuration.putExtra("slide_total", activity.slideModel.size());
			// The stored milliseconds are sent as whole seconds, so 4500 becomes 4.
			customDuration.putExtra("dur",
					activity.slideModel.getElement(activity.slideIndex).getDuration() / 1000);
			// The custom duration comes back to the activity's result callback under request code
			// 6.
			activity.startActivityForResult(customDuration, 6);
		}
	}
}

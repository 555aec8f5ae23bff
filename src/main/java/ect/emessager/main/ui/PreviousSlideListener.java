/*
 * Moves the slide editor back one slide and redraws it. On the first slide the tap is ignored.
 */
package ect.emessager.main.ui;

import android.view.View;

class PreviousSlideListener implements View.OnClickListener {
	final SlideEditorActivity activity;
	PreviousSlideListener(SlideEditorActivity activity) { this.activity = activity; }

	public void onClick(View v) {
		if (activity.slideIndex > 0) {
			activity.slideIndex = activity.slideIndex - 1;
			activity.refreshSlide();
		}
	}
}

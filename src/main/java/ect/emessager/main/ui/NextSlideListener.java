/*
 * Moves the slide editor forward one slide and redraws it. On the last slide the tap is ignored.
 */
package ect.emessager.main.ui;

import android.view.View;

class NextSlideListener implements View.OnClickListener {
	final SlideEditorActivity activity;
	NextSlideListener(SlideEditorActivity activity) { this.activity = activity; }

	public void onClick(View v) {
		// size() - 1 is the last valid index. On an empty model it is -1, so nothing moves.
		if (activity.slideIndex < activity.slideModel.size() - 1) {
			activity.slideIndex = activity.slideIndex + 1;
			activity.refreshSlide();
		}
	}
}

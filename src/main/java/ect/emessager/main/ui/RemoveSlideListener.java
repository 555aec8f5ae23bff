/*
 * Deletes the current slide through the presenter, then shows a neighbouring slide. If no slides
 * are left, it closes the editor.
 */
package ect.emessager.main.ui;

import android.view.View;

class RemoveSlideListener implements View.OnClickListener {
	final SlideEditorActivity activity;
	RemoveSlideListener(SlideEditorActivity activity) { this.activity = activity; }

	public void onClick(View v) {
		if (activity.slideIndex >= 0 && activity.slideIndex < activity.slideModel.size()) {
			activity.presenter.removeSlide(activity.slideIndex);
			final int size = activity.slideModel.size();
			if (size > 0) {
				// Removing the last slide steps back one. For example, index 2 of 3 leaves size 2,
				// so the index becomes 1.
				if (activity.slideIndex >= size) {
					activity.slideIndex = activity.slideIndex - 1;
				}
				activity.refreshSlide();
			} else {
				activity.finish();
			}
		}
	}
}

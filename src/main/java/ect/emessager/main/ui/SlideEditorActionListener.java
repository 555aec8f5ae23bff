/*
 * Click listener that adds a new slide through the editor activity.
 */
package ect.emessager.main.ui;

import android.view.View;

class SlideEditorActionListener implements View.OnClickListener {
	final SlideEditorActivity activity;
	SlideEditorActionListener(SlideEditorActivity activity) { this.activity = activity; }

	public void onClick(View v) {
		activity.addSlide();
	}
}

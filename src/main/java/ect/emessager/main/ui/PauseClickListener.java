/*
 * Click handler that halts the slideshow activity's player on any click of the attached view.
 */
package ect.emessager.main.ui;

import android.view.View;

class PauseClickListener implements View.OnClickListener {
	final SlideshowActivity activity ;
	PauseClickListener(SlideshowActivity _activity) {
		activity = _activity;
	}
	public void onClick(View v) {
		activity.player.halt();
	}
}

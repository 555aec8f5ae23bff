/*
 * Click handler that calls play on the slideshow activity's player on any click of the attached
 * view.
 */
package ect.emessager.main.ui;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
	final SlideshowActivity activity;

	PlayClickListener(SlideshowActivity _activity) {
		activity = _activity;
	}
	public void onClick(View v) {
		activity.player.play();
	}
}

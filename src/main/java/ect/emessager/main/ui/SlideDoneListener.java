/*
 * Finishes the slide editor with RESULT_OK and a done extra set to true. The caller can then tell
 * this exit from a plain model-change result.
 */
package ect.emessager.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SlideDoneListener implements View.OnClickListener {
	final SlideEditorActivity activity;
	SlideDoneListener(SlideEditorActivity activity) { this.activity = activity; }

	public void onClick(View v) {
		Intent result = new Intent();
		result.putExtra("done", true);
		activity.setResult(Activity.RESULT_OK, result);
		activity.finish();
	}
}

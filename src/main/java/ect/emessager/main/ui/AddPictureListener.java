/*
 * Handles a tap on the slide editor's add-picture control. It shows a short toast and does nothing
 * else when the current slide element already holds an image or video. Otherwise it opens a
 * content picker limited to image types.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import ect.emessager.main.R;
import ect.emessager.main.model.SlideElement;

class AddPictureListener implements View.OnClickListener {
	final SlideEditorActivity activity;
	AddPictureListener(SlideEditorActivity activity) { this.activity = activity; }

	public void onClick(View v) {
		SlideElement e = activity.slideModel.getElement(activity.slideIndex);
		// A null element is treated as empty, so the picker opens.
		if (e != null && e.hasImageOrVideo()) {
			Toast.makeText(activity, R.string.cannot_add_picture_and_video, Toast.LENGTH_SHORT)
					.show();
		} else {
			Intent intent = new Intent("android.intent.action.GET_CONTENT", null);
			intent.setType("image/*");
			// The chosen image comes back to the activity's result callback under request code 1.
			activity.startActivityForResult(intent, 1);
		}
	}
}

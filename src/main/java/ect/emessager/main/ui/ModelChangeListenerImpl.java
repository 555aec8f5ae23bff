/*
 * Marks the slide editor dirty on any model change and sets RESULT_OK. The activity therefore
 * reports success even if it is finished later without the done button.
 */
package ect.emessager.main.ui;

import android.app.Activity;

import ect.emessager.main.model.ModelChangeListener;
import ect.emessager.main.model.SlideModel;

class ModelChangeListenerImpl implements ModelChangeListener {
	final SlideEditorActivity activity;
	ModelChangeListenerImpl(SlideEditorActivity activity) { this.activity = activity; }

	@Override
	public void onModelChanged(SlideModel model, boolean dataChanged) {
		// The write happens under the activity's monitor, so code that synchronizes on the
		// activity sees it.
		synchronized (activity) {
			activity.dirty = true;
		}

		activity.setResult(Activity.RESULT_OK);
	}
}

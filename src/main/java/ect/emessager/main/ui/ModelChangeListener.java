/*
 * Reacts to slideshow model changes by marking the editing activity dirty, setting an OK result
 * with its result intent, and refreshing the activity.
 */
package ect.emessager.main.ui;

import android.app.Activity;

import ect.emessager.main.model.IModelChangedObserver;
import ect.emessager.main.model.SlideModel;

class ModelChangeListener implements IModelChangedObserver {
    final SlideshowEditActivity activity;
    ModelChangeListener(SlideshowEditActivity _activity) {
    	activity = _activity;
    }
    public void onModelChanged(SlideModel model,boolean dataChanged) {
    	  synchronized (activity) {
              activity.dirty = true;
          }
          activity.setResult(Activity.RESULT_OK, activity.resultIntent);
          activity.refresh();
    }
}

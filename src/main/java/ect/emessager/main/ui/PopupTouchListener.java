/*
 * Feeds every touch to Popup's shared gestureDetector and returns its result, so an event counts
 * as consumed only when the detector handles it.
 */
package ect.emessager.main.ui;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements android.view.View.OnTouchListener {
    final Popup popup;
    
    PopupTouchListener(Popup popup) {
        this.popup = popup;
    }
    
    public boolean onTouch(View view, MotionEvent motionevent) {
        return Popup.gestureDetector.onTouchEvent(motionevent);
    }
}

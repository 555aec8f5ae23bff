package ect.emessager.main.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Popup's gestures: a horizontal fling of more than 100 px shows the next (leftwards) or the
 * previous (rightwards) message.
 */
class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
    final Popup popup;

    MyGestureDetector(Popup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null || Popup.viewFlipper.getChildCount() < 2)
            return false;
        float dx = e2.getX() - e1.getX();
        if (dx < -100) {
            Popup.viewFlipper.showNext();
            return true;
        } else if (dx > 100) {
            Popup.viewFlipper.showPrevious();
            return true;
        }
        return false;
    }
}

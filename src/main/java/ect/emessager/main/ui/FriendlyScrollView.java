/*
 * A ScrollView that also feeds every touch event to a supplied GestureDetector, so gestures are
 * seen even while scrolling. A detector must be set before the first touch, since both overrides
 * call it without a check.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class FriendlyScrollView extends ScrollView {

	GestureDetector gestureDetector;

	public FriendlyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FriendlyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		// Always reports the event as handled, whatever the detector or the scroll view returned.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		super.onTouchEvent(ev);
		// The gesture detector's answer, not the scroll view's, decides whether the touch counts
		// as consumed.
		return  gestureDetector.onTouchEvent(ev);
	}

}

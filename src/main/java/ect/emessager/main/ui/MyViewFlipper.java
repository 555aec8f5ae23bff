/*
 * ViewFlipper holding the popup's MessageView pages. The two add methods wrap message data in a
 * MessageView and append it. removeCurrentView drops the shown page and closes Popup when none
 * remain. showNext and showPrevious apply Popup's slide animations, refresh the "n/m" counter on
 * the new page and call Popup.toggleReturnReceipt. Finger drags move the current page sideways as
 * the touch moves.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import ect.emessager.main.R;

public class MyViewFlipper extends ViewFlipper {
	/**
	 * X position of the last touch event, used to turn each move into a relative shift.
	 */
	float touchX;

	private Context context;

	public MyViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	private void setContext(Context context) {
		this.context = context;
	}

	public void addMessage(String address, String body, long threadId,
			Long date, String request, long messageId) {
		// MessageView reads Popup.viewFlipper's child count while being built, so its counter
		// assumes it will be the last page.
		addView(new MessageView(context, address, body, threadId, date,
				request, messageId));
	}

	public void addMessageWithUri(String address, String body, Uri attachmentUri, Long date,
			String request, long messageId) {
		addView(new MessageView(context, address, body,
				attachmentUri, date, request, messageId));
	}


	public boolean removeCurrentView() {
		removeViewAt(getDisplayedChild());
		// Checks Popup.viewFlipper rather than this flipper. When no pages remain it finishes
		// Popup.instance; otherwise it refreshes the counter on the newly shown page.
		if (Popup.viewFlipper.getChildCount() == 0) {
			Popup.instance.finish();
		} else {
			((TextView)getCurrentView().findViewById(R.id.currentTextView)).setText((getDisplayedChild() + 1) + "/" + getChildCount());
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchX = event.getX();
			break;
			case MotionEvent.ACTION_MOVE:
				View messageView = getCurrentView();
				// A move from x=100 to x=130 gives dx 30 and shifts the page 30 px right.
				// Resetting touchX below keeps each shift relative to the previous event.
				int dx = (int)(event.getX() - touchX);
				int left = messageView.getLeft() + dx;
				int top = messageView.getTop();
				int right = messageView.getRight() + dx;
				int bottom = messageView.getBottom();
				messageView.layout(left, top, right, bottom);
				touchX = event.getX();
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void showNext() {
		// Popup.instance must be set, as its animations are read here.
		setInAnimation(Popup.instance.slideLeftIn);
		setOutAnimation(Popup.instance.slideLeftOut);
		super.showNext();
		((TextView)getCurrentView().findViewById(R.id.currentTextView)).setText((getDisplayedChild() + 1) + "/" + getChildCount());
		Popup.toggleReturnReceipt();
	}

	@Override
	public void showPrevious() {
		setInAnimation(Popup.instance.slideRightIn);
		setOutAnimation(Popup.instance.slideRightOut);
		super.showPrevious();
		((TextView)getCurrentView().findViewById(R.id.currentTextView)).setText((getDisplayedChild() + 1) + "/" + getChildCount());
		Popup.toggleReturnReceipt();
	}
}

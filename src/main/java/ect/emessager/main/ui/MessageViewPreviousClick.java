/*
 * Steps Popup's shared view flipper back one page, setting the slide-right animations before
 * showPrevious so that they take effect.
 */
package ect.emessager.main.ui;

import android.view.View;

class MessageViewPreviousClick implements android.view.View.OnClickListener {

	final MessageView messageView;

	MessageViewPreviousClick(MessageView messageview) {
		super();
		messageView = messageview;
	}

	public void onClick(View view) {
		Popup.viewFlipper.setInAnimation(messageView.slideRightIn);
		Popup.viewFlipper.setOutAnimation(messageView.slideRightOut);
		Popup.viewFlipper.showPrevious();
	}
}

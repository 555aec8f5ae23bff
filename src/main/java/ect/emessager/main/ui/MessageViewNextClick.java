/*
 * Advances Popup's shared view flipper by one page, setting the slide-left animations first so
 * that showNext uses them.
 */
package ect.emessager.main.ui;

import android.view.View;

class MessageViewNextClick implements android.view.View.OnClickListener {

	final MessageView messageView;

	MessageViewNextClick(MessageView messageview) {
		super();
		messageView = messageview;
	}

	public void onClick(View view) {
		Popup.viewFlipper.setInAnimation(messageView.slideLeftIn);
		Popup.viewFlipper.setOutAnimation(messageView.slideLeftOut);
		Popup.viewFlipper.showNext();
	}
	
}

/*
 * AsyncQueryHandler bound to a MessageView's resolver; it overrides no completion callbacks, so
 * finished operations report nothing back.
 */
package ect.emessager.main.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;

final class MessageViewQueryHandler extends AsyncQueryHandler {

	final MessageView messageView;

	public MessageViewQueryHandler(MessageView messageview,
			ContentResolver contentresolver) {
		super(contentresolver);
		messageView = messageview;
	}

}

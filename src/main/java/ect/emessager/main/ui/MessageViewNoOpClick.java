/*
 * Click listener whose onClick does nothing; the stored MessageView is never read.
 */
package ect.emessager.main.ui;

import android.view.View;

class MessageViewNoOpClick implements View.OnClickListener {
    final MessageView messageView;

    MessageViewNoOpClick(MessageView messageview) {
        messageView = messageview;
    }

    @Override
	public void onClick(View view) {
    }
}

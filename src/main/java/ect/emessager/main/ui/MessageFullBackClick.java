/*
 * Click handler that closes the Message_Full screen by calling finish, whatever view was clicked.
 */
package ect.emessager.main.ui;

import android.view.View;

class MessageFullBackClick implements View.OnClickListener {
    final Message_Full messageFull;

    MessageFullBackClick(Message_Full message_full) {
        messageFull = message_full;
    }
	
	@Override
	public void onClick(View view) {
		messageFull.finish();
	}
}

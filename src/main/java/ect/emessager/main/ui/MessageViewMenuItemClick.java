/*
 * Menu handler in which item id 1 opens a confirm dialog wired to MessageViewDeleteClick for the
 * attachment uri; other ids return false, leaving the item unconsumed.
 */
package ect.emessager.main.ui;

import android.view.MenuItem;

class MessageViewMenuItemClick implements MenuItem.OnMenuItemClickListener {

	final MessageView messageView;

	MessageViewMenuItemClick(MessageView messageview) {
		super();
		messageView = messageview;
	}

	public boolean onMenuItemClick(MenuItem menuitem) {
		boolean flag = true;
		switch (menuitem.getItemId()) {
		default:
			flag = false;
			break;

		case 1:
			// flag is still true here, so the delete runs with locked set and no selection.
			MessageViewDeleteClick messageview = new MessageViewDeleteClick(messageView, messageView.attachmentUri, flag);
			messageView.showConfirmDialog(messageview, flag);
			break;
			
		}
		return flag;
	}
}

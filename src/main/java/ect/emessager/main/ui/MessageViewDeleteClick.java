/*
 * Confirm-button handler that deletes the content at uri through the view's async query handler,
 * then drops the current page from Popup's flipper.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.net.Uri;

class MessageViewDeleteClick implements android.content.DialogInterface.OnClickListener {
    final MessageView messageView;
    private final boolean locked;
    private final Uri uri;

    public MessageViewDeleteClick(MessageView messageview, Uri uri1, boolean flag) {
        messageView = messageview;
        uri = uri1;
        locked = flag;
    }

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// When locked is true no selection is passed and every row at uri goes; when false only
		// rows with locked=0 go. The page is removed without waiting for the delete.
		messageView.queryHandler.startDelete(messageView.swipeThreshold, null, uri, locked ? null : "locked=0", null);
		Popup.viewFlipper.removeCurrentView();
	}
}

package ect.emessager.main.ui;

import android.view.View;

/**
 * Popup's delete button: asks, then deletes the message shown (locked messages stay).
 */
class DeleteClickListener implements View.OnClickListener {
    final Popup popup;

    DeleteClickListener(Popup popup) {
        this.popup = popup;
    }

    public void onClick(View v) {
        MessageView page = (MessageView) Popup.viewFlipper.getCurrentView();
        if (page != null && page.attachmentUri != null)
            page.showConfirmDialog(new MessageViewDeleteClick(page, page.attachmentUri, false), false);
    }
}

/*
 * Handles the popup's read button. It takes the page that the shared view flipper currently shows
 * and, when the page has an attachmentUri, marks that message read and seen and refreshes the
 * notification indicator. The page is then removed from the flipper.
 */
package ect.emessager.main.ui;

import android.content.ContentValues;
import android.view.View;

import ect.emessager.main.transaction.MessagingNotification;

/**
 * Marks the message shown as read and removes its page.
 */
class ReadClickListener implements View.OnClickListener {
    final Popup popup;

    ReadClickListener(Popup popup) {
        this.popup = popup;
    }

    public void onClick(View v) {
        MessageView page = (MessageView) Popup.viewFlipper.getCurrentView();
        if (page == null)
            return;
        if (page.attachmentUri != null) {
            ContentValues values = new ContentValues(2);
            values.put("read", 1);
            values.put("seen", 1);
            popup.getContentResolver().update(page.attachmentUri, values, null, null);
            MessagingNotification.startUpdateIndicatorThread(popup, false, false);
        }
        // The page is removed even without a URI, in which case no database update or indicator
        // refresh happens.
        Popup.viewFlipper.removeCurrentView();
    }
}

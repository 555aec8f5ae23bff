/*
 * Starts ComposeMessageActivity for the page the popup's flipper is showing, then closes the
 * popup.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the conversation of the message shown and closes Popup.
 */
class ViewMessageClickListener implements View.OnClickListener {
    final Popup popup;

    ViewMessageClickListener(Popup popup) {
        this.popup = popup;
    }

    public void onClick(View v) {
        // The flipper is static on Popup; with no page showing, the tap does nothing.
        MessageView page = (MessageView) Popup.viewFlipper.getCurrentView();
        if (page == null)
            return;
        Intent intent = ComposeMessageActivity.createIntent(popup, page.getThreadId());
        // At a thread id of 0 or below, the page's address goes along as "toWhom".
        if (page.getThreadId() <= 0)
            intent.putExtra("toWhom", page.getAddress());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        popup.startActivity(intent);
        popup.finish();
    }
}

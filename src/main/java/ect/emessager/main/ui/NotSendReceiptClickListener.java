package ect.emessager.main.ui;

import android.view.View;

/**
 * Declines the return receipt: the reply field comes back and the message's page goes.
 */
class NotSendReceiptClickListener implements View.OnClickListener {
    final Popup popup;

    NotSendReceiptClickListener(Popup popup) {
        this.popup = popup;
    }

    public void onClick(View v) {
        popup.showReplyView();
        Popup.viewFlipper.removeCurrentView();
    }
}

package ect.emessager.main.ui;

import android.view.View;

/**
 * Keeps the message shown for later: its page goes, the message stays unread.
 */
class HoldClickListener implements View.OnClickListener {
    final Popup popup;

    HoldClickListener(Popup popup) {
        this.popup = popup;
    }

    public void onClick(View v) {
        if (Popup.viewFlipper.getCurrentView() != null)
            Popup.viewFlipper.removeCurrentView();
    }
}

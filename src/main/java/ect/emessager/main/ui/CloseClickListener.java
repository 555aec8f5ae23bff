package ect.emessager.main.ui;

import android.view.View;

/**
 * Popup's close icon.
 */
class CloseClickListener implements View.OnClickListener {
    final Popup popup;

    CloseClickListener(Popup popup) {
        this.popup = popup;
    }

    public void onClick(View v) {
        popup.finish();
    }
}

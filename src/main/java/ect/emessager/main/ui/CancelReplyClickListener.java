package ect.emessager.main.ui;

import android.view.View;

/**
 * Stops Popup's reply countdown; the reply stays in the field.
 */
class CancelReplyClickListener implements View.OnClickListener {
    final Popup popup;

    CancelReplyClickListener(Popup popup) {
        this.popup = popup;
    }

    public void onClick(View v) {
        popup.countDownTimer.cancel();
        Popup.cancelReplyButton.setVisibility(View.GONE);
        Popup.replyButton.setVisibility(View.VISIBLE);
    }
}

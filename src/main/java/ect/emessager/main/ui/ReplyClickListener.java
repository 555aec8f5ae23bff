package ect.emessager.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

/**
 * Popup's reply button: with delayed sending on, the reply goes when the countdown ends (cancel
 * stops it); otherwise at once. An empty reply is not sent.
 */
class ReplyClickListener implements View.OnClickListener {
    final Popup popup;

    ReplyClickListener(Popup popup) {
        this.popup = popup;
    }

    public void onClick(View v) {
        if (popup.replyText.getText().toString().trim().length() == 0)
            return;
        if (PreferenceManager.getDefaultSharedPreferences(popup).getBoolean("pref_key_sms_send_delay", true)) {
            Popup.replyButton.setVisibility(View.GONE);
            Popup.cancelReplyButton.setVisibility(View.VISIBLE);
            popup.countDownTimer.start();
        } else {
            popup.sendReply(null, null);
        }
    }
}

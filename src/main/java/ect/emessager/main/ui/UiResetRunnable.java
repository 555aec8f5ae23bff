/*
 * Switches the compose screen to its chat layout. It hides the switch, content, media, emoji,
 * send-status and extra views, shows the online indicator row, and applies the chat styling to the
 * buttons. The indicator and state text follow whether the IM session is online. The divider is
 * hidden when XMPP is off or offline mode is on, and otherwise left as it was.
 */
package ect.emessager.main.ui;

import ect.emessager.main.R;
import android.view.View;

class UiResetRunnable implements Runnable {
    final ComposeMessageActivity activity;

    UiResetRunnable(ComposeMessageActivity activity1) {
        super();
        activity = activity1;
    }

    public void run() {
        activity.switchButton.setVisibility(8/*GONE*/);
        activity.contentView.setVisibility(8/*GONE*/);
        activity.mediaView.setVisibility(8/*GONE*/);
        activity.emojiView.setVisibility(8/*GONE*/);
        activity.sendStatusView.setVisibility(8/*GONE*/);
        activity.onlineIndicator.setVisibility(0/*VISIBLE*/);
        activity.onlineStateText.setVisibility(0/*VISIBLE*/);
        activity.onlineContainer.setVisibility(0/*VISIBLE*/);
        if (ect.emessager.main.ui.chat.ImManager.getInstance().isOnline()) {
            activity.onlineIndicator.setBackgroundResource(R.drawable.online_indicator);
            activity.onlineStateText.setText(activity.getString(R.string.my_state_available));
        } else {
            activity.onlineIndicator.setBackgroundResource(R.drawable.offline_indicator);
            activity.onlineStateText.setText(activity.getString(R.string.my_state_unavailable));
        }
        activity.extraView.setVisibility(8/*GONE*/);
        activity.callButton.setBackgroundResource(R.drawable.btn_call_1);
        activity.switchButton.setBackgroundResource(R.drawable.chat_switch);
        activity.sendButton.setBackgroundResource(R.drawable.chat_send_background);
        // Chat is enabled here whether or not the session is online.
        ect.emessager.main.ui.chat.ImManager.getInstance().setChatEnabled(true);
        // This only ever hides the divider; it never makes it visible again.
        if(!ect.emessager.main.ui.chat.ImManager.getInstance().isXmppEnabled() || ect.emessager.main.ui.chat.ImManager.getInstance().isOfflineMode())
        	activity.dividerView.setVisibility(View.GONE);
    }
}

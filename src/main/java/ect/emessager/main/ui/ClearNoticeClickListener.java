/*
 * Click handler for the notice button on the conversation list: it calls
 * RegisterHelper.setKirbEnabled with true, resets the notice button background and cancels the
 * activity's notice timer.
 */
package ect.emessager.main.ui;

import android.view.View;

import ect.emessager.main.R;
import ect.emessager.main.ui.chat.RegisterHelper;

class ClearNoticeClickListener implements View.OnClickListener {
    final ConversationList activity;

    ClearNoticeClickListener(ConversationList conversationlist) {
        super();
        activity = conversationlist;
    }

    public void onClick(View v) {
        RegisterHelper.setKirbEnabled(activity, true);
        activity.noticeButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_notice));
        activity.noticeTimer.cancel();
    }
}

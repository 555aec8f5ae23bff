/*
 * Dismiss handler for the notice dialog: whenever the dialog closes, it calls
 * RegisterHelper.setKirbEnabled with true and restores the notice button background. It matches
 * ClearNoticeClickListener but does not cancel the notice timer.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

import ect.emessager.main.R;
import ect.emessager.main.ui.chat.RegisterHelper;

class DismissNoticeListener implements DialogInterface.OnDismissListener {
    final ConversationList activity;

    DismissNoticeListener(ConversationList conversationlist) {
        super();
        activity = conversationlist;
    }

    public void onDismiss(DialogInterface arg0) {
        RegisterHelper.setKirbEnabled(activity, true);
        activity.noticeButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_notice));
    }
}

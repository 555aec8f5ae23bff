package ect.emessager.main.ui;

import android.content.DialogInterface;

class ExitClickListener
        implements DialogInterface.OnClickListener {
    final ComposeMessageActivity activity;

    ExitClickListener(ComposeMessageActivity activity1) {
        super();
        activity = activity1;
    }

    /**
     * Discards the unsent text and its draft before finishing, and opens the conversation list
     * when the compose screen was the task's root.
     */
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.discardDraft();
        activity.finish();
        if (activity.shouldOpenConversationList())
            ConversationList.open(activity);
    }
}

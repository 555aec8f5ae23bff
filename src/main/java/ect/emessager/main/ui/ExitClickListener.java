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
     * Releases the held cursors before finishing, and returns to the conversation list only when
     * shouldExitAfterDelete is true.
     */
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.cursorHolder.clear();
        activity.finish();
        if (activity.shouldExitAfterDelete())
            ConversationList.returnToList(activity);
    }
}

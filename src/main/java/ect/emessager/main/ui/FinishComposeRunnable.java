/*
 * Closes the compose activity and, when shouldOpenConversationList allows it, opens the
 * conversation list from it.
 */
package ect.emessager.main.ui;

class FinishComposeRunnable implements Runnable {
    final ComposeMessageActivity activity;

    FinishComposeRunnable(ComposeMessageActivity _activity) {
        this.activity = _activity;
    }

    public void run() {
        activity.finish();
        if(activity.shouldOpenConversationList())
            ConversationList.open(activity);
    }
}

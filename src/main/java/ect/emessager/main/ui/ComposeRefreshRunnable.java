/*
 * Wraps refreshComposeState in a Runnable so the refresh can be handed to anything that accepts
 * one.
 */
package ect.emessager.main.ui;

class ComposeRefreshRunnable implements Runnable {
    final ComposeMessageActivity activity;


    ComposeRefreshRunnable(ComposeMessageActivity composemessageactivity) {
        activity = composemessageactivity;
    }

    @Override
    public void run() {
        activity.refreshComposeState();
    }
}

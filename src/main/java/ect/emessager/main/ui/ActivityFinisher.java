/*
 * Runnable that finishes the compose activity and then opens the conversation list from it, but
 * only when the activity asks for that.
 */
package ect.emessager.main.ui;

class ActivityFinisher implements Runnable {
	final ComposeMessageActivity activity;

	ActivityFinisher(ComposeMessageActivity activity) {
		this.activity = activity;
	}
	
    public void run() {
        activity.finish();

        if (activity.shouldOpenConversationList()) {
            ConversationList.open(activity);
        }
    }
}

/*
 * Runs ConversationList.backupData for the activity on a separate thread once started.
 */
package ect.emessager.main.ui;

class ConversationListThread extends Thread {
	final MessagingPreferenceActivity activity;
	ConversationListThread(MessagingPreferenceActivity messagingpreferenceactivity) {
		activity = messagingpreferenceactivity;
	}
	public void run() {
		ConversationList.backupData(activity);
	}
}

/*
 * Runnable that only calls notifyDataSetChanged on the list adapter, so it must run on the UI
 * thread.
 */
package ect.emessager.main.ui;

class NotifyDataSetRunnable implements Runnable{
	final ConversationList conversationList;

	NotifyDataSetRunnable(ConversationList conversationList) {
		this.conversationList = conversationList;
	}

	public void run() {
        conversationList.adapter.notifyDataSetChanged();
	}
}

/*
 * Deferred draft update run on the executing thread: it resolves the conversation's thread id,
 * marks it read, and then passes the text to the owner's updateDraft.
 */
package ect.emessager.main.data;


class ProcessTask implements Runnable {
	final MessageSender owner;
	private final Conversation target;
	private final String text;

	ProcessTask(MessageSender sender, Conversation conversation, String str) {
		this.owner = sender;
		this.target = conversation;
		this.text = str;
	}

	public void run() {
		long threadId = this.target.resolveThreadId();
		this.target.setReadStatus(true);
		// A ready thread id is announced through com.ixvafen.Conversation; otherwise the owner is
		// asked to refresh that thread.
		if (this.target.isThreadIdReady()) {
			com.ixvafen.Conversation.notifyThreadStatusChanged(threadId);
		} else {
			this.owner.refreshThread(threadId);
		}
		this.owner.updateDraft(threadId, this.text);
	}
}

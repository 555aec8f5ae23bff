package ect.emessager.main.data;

import com.ixvafen.ThreadStatusNotifier;

class ProcessTask implements Runnable {
	final MessageSender owner;
	private final Conversation target;
	private final String text;

	ProcessTask(MessageSender sender, Conversation conversation, String str) {
		this.owner = sender;
		this.target = conversation;
		this.text = str;
	}

	/**
	 * The thread id is resolved once and used by both branches and the final call.
	 */
	public void run() {
		long threadId = this.target.resolveThreadId();
		this.target.setReadStatus(true);
		// A ready thread id is announced via ThreadStatusNotifier; otherwise MessageSender handles
		// it.
		if (this.target.isThreadIdReady()) {
			ThreadStatusNotifier.notifyThreadStatusChanged(threadId);
		} else {
			MessageSender.access$1000(this.owner, threadId);
		}
		MessageSender.access$1100(this.owner, threadId, this.text);
	}
}

/*
 * Deferred send: when run, it passes the stored conversation and text to the owner's sendNow.
 */
package ect.emessager.main.data;

class SendNowTask implements Runnable {
	final MessageSender owner;
	private final Conversation target;
	private final String text;

	SendNowTask(MessageSender sender, Conversation conversation, String str) {
		this.owner = sender;
		this.target = conversation;
		this.text = str;
	}

	public void run() {
		this.owner.sendNow(this.target, this.text);
	}
}

/*
 * Clears the pending state, prepares recipients from first and second, then calls sendMessage with
 * one of them, third and true.
 */
package ect.emessager.main.ui;

import ect.emessager.main.ui.chat.ImManager;

class SendMessageRunnable implements Runnable {
    private final String third;
	private final String second;
	private final String first;
	final ComposeMessageActivity activity;

    SendMessageRunnable(ComposeMessageActivity _activity,String _first, String _first_2, String _third) {
        this.activity = _activity;
        this.first = _first;
    	this.second = _first_2;
        this.third = _third;
    }

    public void run() {
        ImManager.getInstance().setPendingState(0);
    	activity.prepareRecipients(first,second);
		// second is used unless it is exactly the empty string: ("a","") sends to "a", and
		// ("a","b") sends to "b". A null second also goes to the else branch.
		if("".equals(second)){
			activity.sendMessage(first, third,true);
		}else
			activity.sendMessage(second, third,true);
    }

}

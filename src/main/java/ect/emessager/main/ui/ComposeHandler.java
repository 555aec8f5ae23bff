/*
 * Handler that takes what 1 as an mms and what 2 as an sms, finds that message item by the id in
 * obj, copies its text into the activity and refreshes the message list. Other codes are only
 * logged.
 */
package ect.emessager.main.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ComposeHandler extends Handler {
	final ComposeMessageActivity activity;

	ComposeHandler(ComposeMessageActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		String type;

		switch (msg.what) {
		case 1:
			type = "mms";
			break;
		case 2:
			type = "sms";
			break;
		default:
			Log.w("Mms/compose", new StringBuilder().append("Unknown message: ").append(msg.what).toString());
			return;
		}

		// obj must hold a Long id, or the cast throws ClassCastException.
		MessageItem item = ComposeMessageActivity.findMessageItem(activity, type, (Long) msg.obj, false);
		// A null item means nothing was found, and the list is then left as it is.
		if (item != null) {
			ComposeMessageActivity.copyText(activity, item);
			activity.updateMessageList();
		}
	}
}

/*
 * Switches the conversation list screen between its two view modes while holding the activity's
 * lock. It relabels the titles, swaps the tab and new-message button backgrounds, and replaces the
 * list adapter with threads from the matching source. Mode 1 lists SmsStore.getAllThreads() and
 * mode 0 lists Conversation.queryAll(); any other mode leaves the screen untouched. A new adapter
 * is built on each run, so the list shows the data as it was queried at that moment.
 */
package ect.emessager.main.ui;

import ect.emessager.main.R;
import ect.emessager.main.data.Conversation;
import com.ixvafen.SmsStore;

class RefreshListModeRunnable implements Runnable {
    final ConversationList activity;

    RefreshListModeRunnable(ConversationList conversationlist) {
        super();
        activity = conversationlist;
    }

    public void run() {
        // Holding activity.lock keeps this adapter swap from running at the same time as other
        // code that locks the same object.
        synchronized (activity.lock) {
            if (ConversationList.viewMode == 1) {
                // In mode 1 the public title shows the public-message string and the secure title
                // the secure-message string; mode 0 swaps the two texts.
                activity.publicTitle.setText(activity.getResources().getString(R.string.public_message));
                activity.publicTab.setBackgroundResource(R.drawable.btn_message_box);
                activity.contactTab.setBackgroundResource(R.drawable.btn_private_contact_box);
                activity.newMessageButton.setBackgroundResource(R.drawable.btn_new_privatemg);
                activity.secureTitle.setText(R.string.secure_message);
                activity.adapter = new ConversationListAdapter(activity, SmsStore.getAllThreads());
                activity.mList.setAdapter(activity.adapter);
            } else
            if (ConversationList.viewMode == 0) {
                activity.secureTitle.setText(R.string.public_message);
                activity.newMessageButton.setBackgroundResource(R.drawable.btn_new_msg);
                activity.publicTab.setBackgroundResource(R.drawable.btn_private_box);
                activity.contactTab.setBackgroundResource(R.drawable.btn_contact_box);
                activity.publicTitle.setText(activity.getResources().getString(R.string.secure_message));
                activity.adapter = new ConversationListAdapter(activity, Conversation.queryAll());
                activity.mList.setAdapter(activity.adapter);
            }
        }
    }
}

/*
 * View click handler that opens the conversation list from the compose activity.
 */
package ect.emessager.main.ui;

import android.view.View;

class OpenConversationListListener implements View.OnClickListener {
	final ComposeMessageActivity activity;
	
	OpenConversationListListener(ComposeMessageActivity _activity) {
		this.activity = _activity;
	}
	
    public void onClick(View v) {
    	ConversationList.open(activity);
    }
}

/*
 * Click listener that closes the simple conversation list by finishing it.
 */
package ect.emessager.main.ui;

import android.view.View;

class ConversationListCloseListener implements View.OnClickListener {
	final SimpleConversationList list;
	ConversationListCloseListener(SimpleConversationList list) { this.list = list; }
	public void onClick(View v) {
		list.finish();
	}
}

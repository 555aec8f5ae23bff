/*
 * Forwards a click on the attached view to the owning list item's performAction.
 */
package ect.emessager.main.ui;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final MessageListItem messageListItem;
	
		ActionClickListener(MessageListItem MessageListItem) {
			this.messageListItem = MessageListItem;
		}

		@Override
		public void onClick(View v) {
			messageListItem.performAction();
		}
	}

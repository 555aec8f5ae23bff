package ect.emessager.main.ui;

import android.view.View;

/**
 * Shows the view's context menu on long click.
 */
class ContextMenuLongClickListener implements View.OnLongClickListener {
	final MessageListItem messageListItem;
	
		ContextMenuLongClickListener(MessageListItem MessageListItem) {
			this.messageListItem = MessageListItem;
		}

		@Override
		public boolean onLongClick(View v) {
			// Returns whether the menu was shown, which decides if the long click counts as
			// consumed.
			return v.showContextMenu();
		}
	}

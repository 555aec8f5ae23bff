/*
 * Implements View.OnCreateContextMenuListener with an empty callback. It keeps the list item it
 * receives but never reads it.
 */
package ect.emessager.main.ui;

import android.view.ContextMenu;
import android.view.View;

/**
 * Context menu listener that adds no items.
 */
class EmptyContextMenuListener implements View.OnCreateContextMenuListener {
	final MessageListItem messageListItem;
	
		EmptyContextMenuListener(MessageListItem MessageListItem) {
			this.messageListItem = MessageListItem;
		}

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		}
	}

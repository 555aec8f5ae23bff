/*
 * Queries the pending-threads cursor and hands it to the list adapter through changeCursor,
 * replacing the adapter's current cursor.
 */
package ect.emessager.main.ui;

import android.database.Cursor;

import com.ixvafen.Conversation;

class CursorRefreshRunnable implements Runnable{
	final ConversationList conversationList;

	CursorRefreshRunnable(ConversationList conversationList) {
		this.conversationList = conversationList;
	}

	public void run() {
		Cursor cursor = Conversation.getPendingThreadsCursor(conversationList);
        conversationList.adapter.changeCursor(cursor);
	}
}

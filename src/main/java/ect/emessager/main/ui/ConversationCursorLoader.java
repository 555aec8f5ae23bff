/*
 * Queries the message cursor for the thread of the static current conversation and swaps that
 * cursor into the activity's message list adapter.
 */
package ect.emessager.main.ui;

import android.database.Cursor;

import com.ixvafen.ConversationQueries;

class ConversationCursorLoader
  implements Runnable
{
  final ComposeMessageActivity activity;

  ConversationCursorLoader(ComposeMessageActivity paramComposeMessageActivity)
  {
    this.activity = paramComposeMessageActivity;
  }
  
  public void run()
  {
	  // This reads the static ComposeMessageActivity.currentConversation, so that field must be
	  // set before this runs.
	  Cursor cursor = ConversationQueries.getMessageCursor(this.activity, ComposeMessageActivity.currentConversation.getThreadId());
	  this.activity.messageListAdapter.changeCursor(cursor);
  }
}

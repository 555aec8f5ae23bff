/*
 * Runnable that, only in mode 1, replaces the activity's adapter with a new
 * ConversationListAdapter over the given cursor and attaches it to the list; in other modes it
 * does nothing.
 */
package ect.emessager.main.ui;

import android.database.Cursor;

class SetAdapterTask
  implements Runnable
{
  final ConversationList conversationList;
  private final Cursor cursor;

  SetAdapterTask(ConversationList paramConversationList, Cursor paramCursor)
  {
    this.conversationList = paramConversationList;
    this.cursor = paramCursor;
  }

  public void run()
  {
    if (ConversationList.getMode() == 1)
    {
      this.conversationList.adapter = new ConversationListAdapter(this.conversationList, this.cursor);
      this.conversationList.mList.setAdapter(this.conversationList.adapter);
    }
  }
}

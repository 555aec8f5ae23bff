/*
 * Runnable that swaps a freshly queried cursor into the list: it cancels the activity's progress
 * dialog, hands the cursor to the adapter and forces a redraw.
 */
package ect.emessager.main.ui;

import android.database.Cursor;

class CursorUpdateTask
  implements Runnable
{
  final ConversationList conversationList;
  private final Cursor cursor;

  CursorUpdateTask(ConversationList paramConversationList, Cursor paramCursor)
  {
    this.conversationList = paramConversationList;
    this.cursor = paramCursor;
  }

  public void run()
  {
    this.conversationList.progressDialog.cancel();
    if (this.cursor != null)
      this.cursor.getCount();
    // CursorAdapter.changeCursor closes the adapter's previous cursor, so no other code may keep
    // using it.
    this.conversationList.adapter.changeCursor(this.cursor);
    this.conversationList.adapter.notifyDataSetChanged();
  }
}

/*
 * Cursor-backed adapter for the conversation list. Each row is inflated from
 * conversation_list_item and bound by parsing the cursor into a Conversation, wrapping it in a
 * ConversationHeader and passing that to ConversationListItem.bind. Content changes are forwarded
 * to an optional ContentChangedListener rather than requerying, and rows moved to the scrap heap
 * drop their listeners.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;

import ect.emessager.main.R;
import ect.emessager.main.data.Conversation;

public class ConversationListAdapter extends CursorAdapter
  implements AbsListView.RecyclerListener
{
  private ContentChangedListener listener;
  private Context context;
  private final LayoutInflater inflater;

  public ConversationListAdapter(Context paramContext, Cursor paramCursor)
  {
    // autoRequery is false, so the adapter does not requery on content change; onContentChanged
    // below passes the event on instead.
    super(paramContext, paramCursor, false);
    this.inflater = LayoutInflater.from(paramContext);
    this.context = paramContext;
  }

  public void setContentChangedListener(ContentChangedListener paramContentChangedListener)
  {
    this.listener = paramContentChangedListener;
  }

  public void bindView(View paramView, Context paramContext, Cursor paramCursor)
  {
    if (!(paramView instanceof ConversationListItem))
    {
      Log.e("ConversationListAdapter", "Unexpected bound view: " + paramView);
      return;
    }
    try
    {
      ConversationListItem localConversationListItem = (ConversationListItem)paramView;
      Conversation localConversation;
      // The parser follows ConversationList.getMode(), as in the context menu; a null result
      // leaves the recycled view with whatever it showed before.
      if (ConversationList.getMode() == 0)
        localConversation = Conversation.updateFromCursor(paramContext, paramCursor);
      else
        localConversation = Conversation.updateFromDbCursor(paramContext, paramCursor);
      if (localConversation != null)
        localConversationListItem.bind(paramContext, new ConversationHeader(paramContext, localConversation));
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  public View newView(Context paramContext, Cursor paramCursor, ViewGroup paramViewGroup)
  {
    return this.inflater.inflate(R.layout.conversation_list_item, paramViewGroup, false);
  }

  /**
   * Notifies only when the cursor is open and a listener is set; with a closed or absent cursor
   * the change is ignored.
   */
  protected void onContentChanged()
  {
    if ((this.mCursor != null) && (!this.mCursor.isClosed()) && (this.listener != null))
      this.listener.onContentChanged(this);
  }

  /**
   * Called when the list recycles a row; the cast relies on every row coming from newView.
   */
  public void onMovedToScrapHeap(View paramView)
  {
    ((ConversationListItem)paramView).unregisterListeners();
  }
}

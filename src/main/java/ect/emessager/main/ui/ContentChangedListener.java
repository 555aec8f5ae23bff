/*
 * Callback through which ConversationListAdapter reports that its cursor's content changed.
 */
package ect.emessager.main.ui;

public abstract interface ContentChangedListener
{
  public abstract void onContentChanged(ConversationListAdapter paramConversationListAdapter);
}

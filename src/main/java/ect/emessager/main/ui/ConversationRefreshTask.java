/*
 * Runnable that works through the shared ConversationList.pendingUpdates counter, flushing the
 * Conversation cache and redrawing the list once per pending update; it also hides the compose
 * button while IM registration is present but XMPP is off.
 */
package ect.emessager.main.ui;

import ect.emessager.main.data.Conversation;
import ect.emessager.main.ui.chat.ImManager;
import android.view.View;

class ConversationRefreshTask
  implements Runnable
{
  final ConversationRefresher refresher;

  ConversationRefreshTask(ConversationRefresher paramConversationRefresher)
  {
    this.refresher = paramConversationRefresher;
  }

  public void run()
  {
    // Keep refreshing until every queued update has been consumed.
    do
    {
      // The decrement comes before the loop test, so with pendingUpdates at 3 the body runs three
      // times and leaves it at 0.
      ConversationList.pendingUpdates = -1 + ConversationList.pendingUpdates;
      Conversation.flushCache();
      if ((ImManager.getInstance().isRegistered()) && (!ImManager.getInstance().isXmppEnabled()))
        this.refresher.conversationList.composeButton.setVisibility(View.GONE);
      this.refresher.conversationList.adapter.notifyDataSetChanged();
    }
    while (ConversationList.pendingUpdates > 0);
  }
}

/*
 * Runnable that calls updateAvatarAndIndicators on one list item, so that refresh can be posted to
 * a queue.
 */
package ect.emessager.main.ui;

class ConversationItemRefreshTask
  implements Runnable
{
  final ConversationListItem item;

  ConversationItemRefreshTask(ConversationListItem paramConversationListItem)
  {
    this.item = paramConversationListItem;
  }

  public void run()
  {
    this.item.updateAvatarAndIndicators();
  }
}

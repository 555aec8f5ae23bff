/*
 * Runnable that disables the activity's compose button; it touches a view, so run it on the UI
 * thread.
 */
package ect.emessager.main.ui;

class DisableListTask
  implements Runnable
{
  final ConversationList conversationList;

  DisableListTask(ConversationList paramConversationList)
  {
    this.conversationList = paramConversationList;
  }

  public void run()
  {
    this.conversationList.composeButton.setEnabled(false);
  }
}

/*
 * Runnable that enables the activity's compose button; it touches a view, so run it on the UI
 * thread.
 */
package ect.emessager.main.ui;

class EnableListTask
  implements Runnable
{
  final ConversationList conversationList;

  EnableListTask(ConversationList paramConversationList)
  {
    this.conversationList = paramConversationList;
  }

  public void run()
  {
    this.conversationList.composeButton.setEnabled(true);
  }
}

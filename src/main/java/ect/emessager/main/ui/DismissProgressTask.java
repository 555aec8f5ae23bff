/*
 * Runnable that cancels the activity's progress dialog only while it is showing, so running it
 * twice does nothing more.
 */
package ect.emessager.main.ui;

class DismissProgressTask
  implements Runnable
{
  final ConversationList conversationList;

  DismissProgressTask(ConversationList paramConversationList)
  {
    this.conversationList = paramConversationList;
  }

  public void run()
  {
    if (this.conversationList.progressDialog.isShowing())
      this.conversationList.progressDialog.cancel();
  }
}

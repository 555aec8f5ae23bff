/*
 * Runnable that shows a long toast with the startBackupDB string, using the given ConversationList
 * as context and string source; it must run on a thread with a Looper, such as the main thread.
 */
package ect.emessager.main.ui;

import android.widget.Toast;

import ect.emessager.main.R;

class BackupStartToast
  implements Runnable
{
  final ConversationList conversationList;

  BackupStartToast(ConversationList paramConversationList)
  {
    this.conversationList = paramConversationList;
  }

  public void run()
  {
    Toast.makeText(this.conversationList, this.conversationList.getString(R.string.startBackupDB), Toast.LENGTH_LONG).show();
  }
}

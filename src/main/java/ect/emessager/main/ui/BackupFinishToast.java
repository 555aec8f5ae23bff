/*
 * Runnable that shows a long toast with the finishBackupDB string, using the given
 * ConversationList as context and string source; it must run on a thread with a Looper, such as
 * the main thread.
 */
package ect.emessager.main.ui;

import android.widget.Toast;

import ect.emessager.main.R;

class BackupFinishToast
  implements Runnable
{
  final ConversationList conversationList;

  BackupFinishToast(ConversationList paramConversationList)
  {
    this.conversationList = paramConversationList;
  }

  public void run()
  {
    Toast.makeText(this.conversationList, this.conversationList.getString(R.string.finishBackupDB), Toast.LENGTH_LONG).show();
  }
}

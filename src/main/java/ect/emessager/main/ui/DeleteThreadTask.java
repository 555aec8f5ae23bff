/*
 * Performs the deletion chosen in DeleteThreadListener, reading its threadId, deleteLocked flag,
 * query handler and context. Id -1 deletes all threads through AlarmScheduler.startDeleteAll plus
 * the SMS helper and fully resets the DownloadTask and DeviceStatus singletons. Any other id
 * deletes that thread's SMS, then either the app-database thread or an asynchronous provider
 * delete, and resets only that thread's state. In both cases the listener's progress dialog is
 * cancelled at the end.
 */
package ect.emessager.main.ui;

import com.ixvafen.Conversation;

import ect.emessager.main.data.AlarmScheduler;
import ect.emessager.main.util.DeviceStatus;
import ect.emessager.main.util.DownloadTask;

class DeleteThreadTask
  implements Runnable
{
  final DeleteThreadListener listener;

  DeleteThreadTask(DeleteThreadListener paramDeleteThreadListener)
  {
    this.listener = paramDeleteThreadListener;
  }

  public void run()
  {
    if (this.listener.threadId == -1L)
    {
      // Token 1801 makes ConversationQueryHandler reload the list when the delete completes.
      AlarmScheduler.startDeleteAll(this.listener.queryHandler, 1801, this.listener.deleteLocked);
      Conversation.deleteSmsFromThread(this.listener.context, this.listener.threadId, 0, this.listener.deleteLocked);
      DownloadTask.getInstance().reset();
      DeviceStatus.getInstance().reset();
    }
    else
    {
      int k = Conversation.deleteSmsFromThread(this.listener.context, this.listener.threadId, 0, this.listener.deleteLocked);
      int i = 0 + k;
      // Thread ids from 1000000 up belong to the app's own database.
      if (this.listener.threadId >= 1000000L)
      {
        Conversation.deleteThread(this.listener.context, this.listener.threadId);
      }
      else
      {
        // The provider delete is asynchronous and completes in ConversationQueryHandler under
        // token 1801, while notifyThreadRefresh is called right away.
        AlarmScheduler.startDelete(this.listener.queryHandler, 1801, this.listener.deleteLocked, this.listener.threadId);
        Conversation.notifyThreadRefresh(this.listener.threadId);
      }
      DownloadTask.getInstance().reset(this.listener.threadId, false);
      DeviceStatus.getInstance().reset(this.listener.threadId, false);
    }
    // progressDialog is null when the listener came from the three-argument constructor.
    if (this.listener.progressDialog != null)
      this.listener.progressDialog.cancel();
  }
}

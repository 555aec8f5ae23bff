/*
 * Runs the same background refresh as MoveSecureRunnable for the unchecked move path. It first
 * asks ContactManager to reload and then initializes it against the list, before ContactDao
 * reloads contacts.
 */
package ect.emessager.main.ui;

import com.ixvafen.ContactDao;
import com.ixvafen.SmsStore;

import ect.emessager.main.data.ContactManager;
import ect.emessager.main.data.Conversation;
import ect.emessager.main.transaction.MessagingNotification;

class MoveSecureWorkerRunnable implements Runnable {
   final MoveSecureDialogListener dialogListener;
   private final Conversation conversation;
   private final int position;

   MoveSecureWorkerRunnable(MoveSecureDialogListener dialogListener, int position, Conversation conversation) {
      this.dialogListener = dialogListener;
      this.position = position;
      this.conversation = conversation;
   }

   public void run() {
      // The reload request comes before initialize, and both run before the thread signal, so the
      // contact data is rebuilt first.
      ContactManager.requestReload();
      ContactManager.initialize(this.dialogListener.conversationList);
      ContactDao.reloadContacts(this.dialogListener.conversationList);
      // position is the count from deleteThread. A value above 0 sends a thread refresh. Zero or
      // less records an update with the value 1 and the current time, e.g. 0 deleted messages
      // takes the second branch.
      if(this.position > 0) {
         com.ixvafen.Conversation.notifyThreadRefresh(this.conversation.getThreadId());
      } else {
         com.ixvafen.Conversation.notifyThreadUpdatedWithTime(this.conversation.getThreadId(), 1, System.currentTimeMillis());
      }

      SmsStore.refreshThreads(this.dialogListener.conversationList);
      MessagingNotification.startUpdateIndicatorThread(this.dialogListener.conversationList, true, false);
   }
}

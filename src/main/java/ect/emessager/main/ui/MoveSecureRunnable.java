/*
 * Worker thread that runs after a confirmed move to the secure store. It reloads contacts, signals
 * the moved thread, resyncs the SMS thread list and starts the notification indicator update
 * thread.
 */
package ect.emessager.main.ui;

import com.ixvafen.ContactDao;
import com.ixvafen.SmsStore;

import ect.emessager.main.data.Conversation;
import ect.emessager.main.transaction.MessagingNotification;

class MoveSecureRunnable implements Runnable {
   final MoveSecureConfirmListener confirmListener;
   private final Conversation conversation;
   private final int position;

   MoveSecureRunnable(MoveSecureConfirmListener confirmListener, int position, Conversation conversation) {
      this.confirmListener = confirmListener;
      this.position = position;
      this.conversation = conversation;
   }

   public void run() {
      ContactDao.reloadContacts(this.confirmListener.conversationList);
      // position holds the count from SmsStore.deleteThread. A value above 0 sends a plain thread
      // refresh. A value of 0 or less marks the thread updated with the value 1 and the current
      // time, e.g. a count of 0 takes the second branch.
      if(this.position > 0) {
         com.ixvafen.Conversation.notifyThreadRefresh(this.conversation.getThreadId());
      } else {
         com.ixvafen.Conversation.notifyThreadUpdatedWithTime(this.conversation.getThreadId(), 1, System.currentTimeMillis());
      }

      SmsStore.refreshThreads(this.confirmListener.conversationList);
      MessagingNotification.startUpdateIndicatorThread(this.confirmListener.conversationList, true, false);
   }
}

/*
 * Moves a conversation to the secure store without checking any result. It saves the first
 * recipient's number and display name through saveContactPhone, deletes the thread, and starts
 * MoveSecureWorkerRunnable with the count.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

import com.ixvafen.ContactDao;
import com.ixvafen.SmsStore;

import ect.emessager.main.data.Conversation;

class MoveSecureDialogListener implements DialogInterface.OnClickListener {
   final ConversationList conversationList;
   private final Conversation conversation;

   MoveSecureDialogListener(ConversationList conversationList, Conversation conversation) {
      this.conversationList = conversationList;
      this.conversation = conversation;
   }

   public void onClick(DialogInterface dialog, int which) {
      ContactDao.saveContactPhone(this.conversationList, this.conversation.getRecipients().get(0).getNumber());
      ContactDao.saveContactPhone(this.conversationList, this.conversation.getRecipients().get(0).getDisplayName());
      // The delete runs on the calling thread before the worker starts, so the worker's refresh
      // happens after the thread is gone.
      int count = SmsStore.deleteThread(this.conversationList, this.conversation);
      (new Thread(new MoveSecureWorkerRunnable(this, count, this.conversation))).start();
   }
}

/*
 * Confirms moving a conversation to the secure store. It saves the first recipient's number as a
 * contact phone. Only on a positive result does it delete the thread from the normal store and
 * start the background refresh; otherwise it shows a failure toast.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ixvafen.ContactDao;
import com.ixvafen.SmsStore;

import ect.emessager.main.R;
import ect.emessager.main.data.Conversation;

class MoveSecureConfirmListener implements DialogInterface.OnClickListener {
   final ConversationList conversationList;
   private final Conversation conversation;

   MoveSecureConfirmListener(ConversationList conversationList, Conversation conversation) {
      this.conversationList = conversationList;
      this.conversation = conversation;
   }

   public void onClick(DialogInterface dialog, int which) {
      // Only get(0) is read, so the recipient list must hold at least one entry, and any further
      // recipients are not saved.
      long result = ContactDao.saveContactPhone(this.conversationList, this.conversation.getRecipients().get(0).getNumber());
      if(result > 0L) {
         // The returned count is passed on as MoveSecureRunnable's position and chooses which
         // thread signal it sends.
         int count = SmsStore.deleteThread(this.conversationList, this.conversation);
         (new Thread(new MoveSecureRunnable(this, count, this.conversation))).start();
      } else {
         Toast.makeText(this.conversationList, this.conversationList.getString(R.string.move_conversation_to_secure_failed), Toast.LENGTH_LONG).show();
      }

   }
}

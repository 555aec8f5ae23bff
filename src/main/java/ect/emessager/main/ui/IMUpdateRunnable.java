/*
 * Requests every contact's IM state. If the manager then reports friends ready, it posts the
 * success text to the list's handler and clears that flag.
 */
package ect.emessager.main.ui;

import android.os.Message;

import ect.emessager.main.R;
import ect.emessager.main.ui.chat.ImManager;

class IMUpdateRunnable implements Runnable {
   final ConversationList conversationList;

   IMUpdateRunnable(ConversationList conversationList) {
      this.conversationList = conversationList;
   }

   public void run() {
      ImManager.getInstance().requestAllContactStates(this.conversationList);
      if(ImManager.getInstance().isFriendsReady()) {
         Message message = this.conversationList.handler.obtainMessage();
         message.obj = this.conversationList.getString(R.string.im_update_success);
         // Sending through the handler moves the text onto the handler's thread, because this
         // runnable may be on another thread.
         message.sendToTarget();
         ImManager.getInstance().setFriendsReady(false);
      }

   }
}

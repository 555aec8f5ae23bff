/*
 * Background loop that reloads conversation data while ConversationList.pendingUpdates is
 * positive. Mode 0 queries the normal conversation list, and any other mode initializes the secure
 * SMS store.
 */
package ect.emessager.main.ui;

import com.ixvafen.SmsStore;

import ect.emessager.main.data.Conversation;
import ect.emessager.main.disposal.LogHelper;

class UpdateListRunnable implements Runnable {
   final ConversationList conversationList;

   UpdateListRunnable(ConversationList conversationList) {
      this.conversationList = conversationList;
   }

   public void run() {
      while(ConversationList.pendingUpdates > 0) {
         // The counter is zeroed before reloading, so a request made during a reload sets it again
         // and triggers one more pass. For example, 3 pending requests cause one pass, not three.
         ConversationList.pendingUpdates = 0;
         LogHelper.logVerbose("move to secure", "step : updateList");
         if(ConversationList.getMode() == 0) {
            // Exceptions are printed and swallowed, so a failed reload still returns to the
            // counter check instead of ending the thread.
            try {
               LogHelper.logVerbose("updateList", "time in = " + System.currentTimeMillis() + "--context = " + this.conversationList);
               Conversation.queryConversationList(this.conversationList);
            } catch (Exception e) {
               e.printStackTrace();
            }
         } else {
            try {
               LogHelper.logVerbose("updateList", "time in = " + System.currentTimeMillis() + "--context = " + this.conversationList);
               SmsStore.initSecureStore(this.conversationList);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }

   }
}

/*
 * Handles a draft change. It logs the thread id and draft flag when the "Mms:app" tag allows it,
 * then asks the list to refresh its draft state.
 */
package ect.emessager.main.ui;

import android.util.Log;

class DraftChangedLogRunnable implements Runnable {
   final ConversationList conversationList;
   private final boolean hasDraft;
   private final long threadId;

   DraftChangedLogRunnable(ConversationList conversationList, long threadId, boolean hasDraft) {
      this.conversationList = conversationList;
      this.threadId = threadId;
      this.hasDraft = hasDraft;
   }

   public void run() {
      // Level 2 is Log.VERBOSE, so the log text is built only when verbose logging is on for this
      // tag.
      if(Log.isLoggable("Mms:app", 2)) {
         this.conversationList.logDebug("onDraftChanged: threadId=" + this.threadId + ", hasDraft=" + this.hasDraft, new Object[0]);
      }

      this.conversationList.refreshDraftState();
   }
}

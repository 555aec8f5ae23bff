/*
 * Handles a draft change with the same logging as DraftChangedLogRunnable. Afterwards it only
 * tells the adapter its data changed, so the rows redraw.
 */
package ect.emessager.main.ui;

import android.util.Log;

class DraftChangedRefreshRunnable implements Runnable {
   final ConversationList conversationList;
   private final boolean hasDraft;
   private final long threadId;

   DraftChangedRefreshRunnable(ConversationList conversationList, long threadId, boolean hasDraft) {
      this.conversationList = conversationList;
      this.threadId = threadId;
      this.hasDraft = hasDraft;
   }

   public void run() {
      // Level 2 is Log.VERBOSE; the string is concatenated only when that level is enabled.
      if(Log.isLoggable("Mms:app", 2)) {
         this.conversationList.logDebug("onDraftChanged: threadId=" + this.threadId + ", hasDraft=" + this.hasDraft, new Object[0]);
      }

      // Adapter change notifications belong on the UI thread, so this runnable has to run there.
      this.conversationList.adapter.notifyDataSetChanged();
   }
}

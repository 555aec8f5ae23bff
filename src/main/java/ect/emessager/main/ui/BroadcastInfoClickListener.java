/*
 * Opens the broadcast info page on tap when ConversationList already holds a URL. Otherwise it
 * fetches the URL on a new background thread.
 */
package ect.emessager.main.ui;

import android.view.View;

class BroadcastInfoClickListener implements View.OnClickListener {
   final ConversationList conversationList;

   BroadcastInfoClickListener(ConversationList conversationList) {
      this.conversationList = conversationList;
   }

   public void onClick(View view) {
      // A null, empty or whitespace-only URL counts as unset, so that tap only starts the fetch
      // and opens nothing.
      if(ConversationList.broadcastInfoUrl != null && !ConversationList.broadcastInfoUrl.trim().equals("")) {
         this.conversationList.openBroadcastInfo(this.conversationList, ConversationList.broadcastInfoUrl);
      } else {
         (new Thread(new BroadcastInfoRunnable(this))).start();
      }

   }
}

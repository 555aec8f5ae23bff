/*
 * Loads more conversations lazily. onScroll sets a pending flag when the last row comes into view
 * while Conversation data is neither initialized nor ready. onScrollStateChanged acts on that flag
 * once scrolling stops.
 */
package ect.emessager.main.ui;

import android.widget.AbsListView;

import ect.emessager.main.data.Conversation;

class ConversationScrollListener implements AbsListView.OnScrollListener {
   private boolean loading;
   final ConversationList conversationList;

   ConversationScrollListener(ConversationList conversationList) {
      this.conversationList = conversationList;
      this.loading = false;
   }

   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      // The totalItemCount check keeps an empty list from matching, since 0 + 0 equals 0.
      if(firstVisibleItem + visibleItemCount == totalItemCount && !Conversation.isInitialized() && totalItemCount != 0 && !Conversation.isReady()) {
         this.loading = true;
      }

   }

   public void onScrollStateChanged(AbsListView view, int scrollState) {
      // State 0 is SCROLL_STATE_IDLE. The flag is cleared even when initialization finished
      // meanwhile, so each reach of the end causes at most one load.
      if(this.loading && scrollState == 0) {
         if(!Conversation.isInitialized()) {
            this.conversationList.loadingDialog.show();
            Conversation.invalidate(this.conversationList);
         }

         this.loading = false;
      }

   }
}

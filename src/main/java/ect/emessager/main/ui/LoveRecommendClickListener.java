/*
 * Opens the LoveRecommend activity on every tap, with the conversation list as the intent's
 * context; the tapped view is not used.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.view.View;

class LoveRecommendClickListener implements View.OnClickListener {
   final ConversationList conversationList;

   LoveRecommendClickListener(ConversationList conversationList) {
      this.conversationList = conversationList;
   }

   public void onClick(View view) {
      Intent intent = new Intent(this.conversationList, LoveRecommend.class);
      this.conversationList.startActivity(intent);
   }
}

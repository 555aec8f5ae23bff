/*
 * Forwards a tap to ConversationList.openConversation, which does all the work; the tapped view is
 * not used.
 */
package ect.emessager.main.ui;

import android.view.View;

class ConversationListOpenListener implements View.OnClickListener {
   final ConversationList conversationList;

   ConversationListOpenListener(ConversationList conversationList) {
      this.conversationList = conversationList;
   }

   public void onClick(View view) {
      this.conversationList.openConversation();
   }
}

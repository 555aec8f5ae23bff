/*
 * Reacts to the adapter's content-changed callback by reloading the whole conversation list; the
 * adapter argument itself is not used.
 */
package ect.emessager.main.ui;

class ConversationRefreshListener implements ContentChangedListener {
   final ConversationList conversationList;

   ConversationRefreshListener(ConversationList conversationList) {
      this.conversationList = conversationList;
   }

   @Override
   public void onContentChanged(ConversationListAdapter adapter) {
      this.conversationList.reloadList();
   }
}

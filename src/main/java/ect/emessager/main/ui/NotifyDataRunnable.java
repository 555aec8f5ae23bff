/*
 * Tells the list adapter its data changed so visible rows redraw; it must be run on the UI thread.
 */
package ect.emessager.main.ui;

class NotifyDataRunnable implements Runnable {
   final ConversationList conversationList;

   NotifyDataRunnable(ConversationList conversationList) {
      this.conversationList = conversationList;
   }

   public void run() {
      this.conversationList.adapter.notifyDataSetChanged();
   }
}

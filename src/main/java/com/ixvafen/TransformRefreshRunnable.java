/*
 * Background refresh after records are moved: it reloads all conversations, refreshes them once
 * and refreshes message threads, reaching the row's context through the confirm listener's parent.
 */
package com.ixvafen;

import ect.emessager.main.data.Conversation;

class TransformRefreshRunnable implements Runnable {
   final TransformConfirmListener parent;

   TransformRefreshRunnable(final TransformConfirmListener parent) {
      this.parent = parent;
   }

   public void run() {
      Conversation.reloadAll();
      Conversation.refreshOnce(((ContactListItem)this.parent.parent.item).getContext());
      SmsStore.refreshThreads(((ContactListItem)this.parent.parent.item).getContext());
   }
}

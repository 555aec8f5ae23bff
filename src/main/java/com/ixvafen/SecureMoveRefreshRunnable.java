/*
 * Background refresh after a secure move that deleted no phone rows: it reloads contacts, then
 * conversations, then message threads.
 */
package com.ixvafen;

import ect.emessager.main.data.Conversation;

class SecureMoveRefreshRunnable implements Runnable {
   final SecureMoveListener parent;

   SecureMoveRefreshRunnable(final SecureMoveListener parent) {
      this.parent = parent;
   }

   public void run() {
      ContactDao.reloadContacts(((ContactListItem)this.parent.item).getContext());
      Conversation.reloadAll();
      Conversation.refreshOnce(((ContactListItem)this.parent.item).getContext());
      SmsStore.refreshThreads(((ContactListItem)this.parent.item).getContext());
   }
}

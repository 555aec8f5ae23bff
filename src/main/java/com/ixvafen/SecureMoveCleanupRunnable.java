/*
 * Background work after SecureMoveListener moves a contact with keepOriginal set: when phone rows
 * were deleted it evicts the contact id from ContactManager's and BlackListManager's caches, then
 * reloads conversations, message threads and contacts.
 */
package com.ixvafen;

import com.ixvafen.BlackList.BlackListManager;
import ect.emessager.main.data.ContactManager;
import ect.emessager.main.data.Conversation;

class SecureMoveCleanupRunnable implements Runnable {
   final SecureMoveListener parent;
   private final int count;
   private final ContactInfo contact;

   SecureMoveCleanupRunnable(final SecureMoveListener parent, final int count, final ContactInfo contact) {
      this.parent = parent;
      this.count = count;
      this.contact = contact;
   }

   public void run() {
      // count is the row count from ContactDao.deletePhonesByNumber; zero or less skips only the
      // eviction.
      if(this.count > 0) {
         ContactManager.trimCache(((ContactListItem)this.parent.item).getContext(), this.contact.getContactId());
         BlackListManager.removeCachedByUserId(this.contact.getContactId());
      }

      Conversation.reloadAll();
      Conversation.refreshOnce(((ContactListItem)this.parent.item).getContext());
      SmsStore.refreshThreads(((ContactListItem)this.parent.item).getContext());
      ContactDao.reloadContacts(((ContactListItem)this.parent.item).getContext());
   }
}

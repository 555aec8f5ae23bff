/*
 * Background work run by SecureTransferListener after it deletes a contact's phone rows: it evicts
 * the contact id from ContactManager's and BlackListManager's caches, then reloads contacts.
 */
package com.ixvafen;

import com.ixvafen.BlackList.BlackListManager;
import ect.emessager.main.data.ContactManager;

class ContactCleanupRunnable implements Runnable {
   final SecureTransferListener parent;
   private final int count;
   private final ContactInfo contact;

   ContactCleanupRunnable(final SecureTransferListener parent, final int count, final ContactInfo contact) {
      this.parent = parent;
      this.count = count;
      this.contact = contact;
   }

   public void run() {
      // count is the row count from ContactDao.deletePhonesByNumber; zero or less skips the
      // eviction but still reloads.
      if(this.count > 0) {
         ContactManager.trimCache(((ContactListItem)this.parent.item).getContext(), this.contact.getContactId());
         BlackListManager.removeCachedByUserId(this.contact.getContactId());
      }

      ContactDao.reloadContacts(((ContactListItem)this.parent.item).getContext());
   }
}

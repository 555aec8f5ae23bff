/*
 * Background task that reloads contacts through ContactDao with the row's context, run after a
 * secure transfer that deleted no phone rows.
 */
package com.ixvafen;

class RefreshContactsRunnable implements Runnable {
   final SecureTransferListener parent;

   RefreshContactsRunnable(final SecureTransferListener parent) {
      this.parent = parent;
   }

   public void run() {
      ContactDao.reloadContacts(((ContactListItem)this.parent.item).getContext());
   }
}

/*
 * Confirm handler that adds a contact's phone key to the secure list without moving any messages.
 * An already listed key only shows a toast, and a save returning 0 or less does nothing. After a
 * save it shows success. When keepOriginal is set, it deletes the contact's phone rows by number
 * and runs ContactCleanupRunnable on a SecureTransferThread; otherwise it runs
 * RefreshContactsRunnable on a RefreshContactsThread.
 */
package com.ixvafen;

import android.content.DialogInterface;
import android.widget.Toast;

import ect.emessager.main.R;

class SecureTransferListener implements DialogInterface.OnClickListener {
   final ContactListItem item;
   private final ContactInfo contact;

   SecureTransferListener( final ContactListItem item, final ContactInfo contact) {
      this.item = item;
      this.contact = contact;
   }

   public void onClick(DialogInterface dialog, int which) {
      String phone = this.contact.getNumberInfo().getPhoneKey();
      if(ContactDao.isNumberInList(((ContactListItem)this.item).getContext(), phone)) {
         Toast toast = new Toast(((ContactListItem)this.item).getContext());
         toast.makeText(((ContactListItem)this.item).getContext(), this.item.getResources().getString(R.string.secure_contact_already_exist), Toast.LENGTH_LONG).show();
      } else if(ContactDao.saveContactPhone(((ContactListItem)this.item).getContext(), phone) > 0L) {
         if(this.item.keepOriginal) {
            // tmpToast holds the count of deleted phone rows, and the cleanup runnable uses it to
            // decide whether to evict cache entries.
            int tmpToast = ContactDao.deletePhonesByNumber(((ContactListItem)this.item).getContext(), this.contact.getNumber());
            Toast toast1 = new Toast(((ContactListItem)this.item).getContext());
            toast1.makeText(((ContactListItem)this.item).getContext(), this.item.getResources().getString(R.string.transfirm_contact_success), Toast.LENGTH_LONG).show();
            (new SecureTransferThread(this, new ContactCleanupRunnable(this, tmpToast, this.contact))).start();
         } else {
            Toast toast2 = new Toast(((ContactListItem)this.item).getContext());
            toast2.makeText(((ContactListItem)this.item).getContext(), this.item.getResources().getString(R.string.transfirm_contact_success), Toast.LENGTH_LONG).show();
            (new RefreshContactsThread(this, new RefreshContactsRunnable(this))).start();
         }

         // Reset only on a successful save.
         this.item.keepOriginal = false;
      }

   }
}

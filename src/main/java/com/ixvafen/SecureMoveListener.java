/*
 * Confirm handler that saves a contact's phone key to the secure list and moves its messages
 * there. An already listed key only shows a toast, and a save returning 0 or less does nothing
 * more. After a save, both paths sync messages for the key, call deleteSecureRecords, delete the
 * messages only on a positive sync count and start a background refresh. With keepOriginal set,
 * the contact's phone rows are first deleted by number, ContactManager is reloaded and
 * SecureMoveCleanupRunnable runs instead of SecureMoveRefreshRunnable.
 */
package com.ixvafen;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import ect.emessager.main.R;
import ect.emessager.main.data.ContactManager;
import ect.emessager.main.disposal.LogHelper;

class SecureMoveListener implements DialogInterface.OnClickListener {
   final ContactListItem item;
   private final ContactInfo contact;
   private final Context context;

   SecureMoveListener(final ContactListItem item, final ContactInfo contact, final Context context) {
      this.item = item;
      this.contact = contact;
      this.context = context;
   }

   public void onClick(DialogInterface dialog, int which) {
      // The phone key drives the list check, the save and the message moves; the raw number is
      // used only to delete phone rows.
      String phone = this.contact.getNumberInfo().getPhoneKey();
      if(ContactDao.isNumberInList(((ContactListItem)this.item).getContext(), phone)) {
         Toast toast = new Toast(((ContactListItem)this.item).getContext());
         toast.makeText(((ContactListItem)this.item).getContext(), this.item.getResources().getString(R.string.secure_contact_already_exist), Toast.LENGTH_LONG).show();
      } else if(ContactDao.saveContactPhone(((ContactListItem)this.item).getContext(), phone) > 0L) {
         if(this.item.keepOriginal) {
            // The deleted row count goes to the cleanup thread, where zero or less skips cache
            // eviction.
            int deleteUnprotect = ContactDao.deletePhonesByNumber(((ContactListItem)this.item).getContext(), this.contact.getNumber());

            int transferred = SmsStore.syncMessagesForNumber(this.context, phone);
            ContactSecureRecords.deleteSecureRecords(this.context, phone);
            if(transferred > 0) {
               SmsStore.deleteMessagesForNumber(this.context, phone);
            }
            LogHelper.logVerbose("move to secure","step : deleteSms");

            Toast toast1 = new Toast(((ContactListItem)this.item).getContext());
            toast1.makeText(((ContactListItem)this.item).getContext(), this.item.getResources().getString(R.string.transfirm_contact_success), Toast.LENGTH_LONG).show();

            ContactManager.requestReload();
            ContactManager.initialize(((ContactListItem)this.item).getContext());

            (new Thread(new SecureMoveCleanupRunnable(this, deleteUnprotect, this.contact))).start();
         } else {

            int transferred = SmsStore.syncMessagesForNumber(this.context, phone);
            ContactSecureRecords.deleteSecureRecords(this.context, phone);
            if(transferred > 0) {
               SmsStore.deleteMessagesForNumber(this.context, phone);
            }

            LogHelper.logVerbose("move to secure","step : deleteSms");
            Toast toast2 = new Toast(((ContactListItem)this.item).getContext());
            toast2.makeText(((ContactListItem)this.item).getContext(), this.item.getResources().getString(R.string.transfirm_contact_success), Toast.LENGTH_LONG).show();
            (new Thread(new SecureMoveRefreshRunnable(this))).start();
         }
         // The flag is reset only after a successful save; the already-exists and failed-save
         // paths leave it as it was.
         this.item.keepOriginal = false;
      }
   }
}

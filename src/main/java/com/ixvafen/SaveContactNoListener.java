/*
 * No button of the save-contact dialog: sets keepOriginal, then calls transferContact.
 */
package com.ixvafen;

import android.content.Context;
import android.content.DialogInterface;

class SaveContactNoListener implements DialogInterface.OnClickListener {
   final SaveContactClickListener parent;
   private final Context context;
   private final ContactInfo contact;

   SaveContactNoListener(final SaveContactClickListener parent, final Context context, final ContactInfo contact) {
      this.parent = parent;
      this.context = context;
      this.contact = contact;
   }

   public void onClick(DialogInterface dialog, int which) {
      // SecureTransferListener and SecureMoveListener reset this flag to false after a successful
      // save.
      this.parent.item.keepOriginal = true;
      this.parent.item.transferContact(this.context, this.contact);
   }
}

/*
 * Yes button of the save-contact dialog: clears keepOriginal, then calls transferContact.
 */
package com.ixvafen;

import android.content.Context;
import android.content.DialogInterface;

class SaveContactYesListener implements DialogInterface.OnClickListener {
   final SaveContactClickListener parent;
   private final Context context;
   private final ContactInfo contact;

   SaveContactYesListener( final SaveContactClickListener parent, final Context context, final ContactInfo contact) {
      this.parent = parent;
      this.context = context;
      this.contact = contact;
   }

   public void onClick(DialogInterface dialog, int which) {
      // With the flag false, the secure listeners save the phone key without deleting the
      // contact's existing phone rows.
      this.parent.item.keepOriginal = false;
      this.parent.item.transferContact(this.context, this.contact);
   }
}

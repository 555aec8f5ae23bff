/*
 * Asks whether to save a contact before moving it. Both dialog buttons call transferContact on the
 * row with the stored context and contact and differ only in the keepOriginal flag they set first:
 * yes sets it to false, no sets it to true.
 */
package com.ixvafen;

import android.content.Context;
import android.view.View;

import com.zaldevo.common.CustomDialogBuilder;
import ect.emessager.main.R;

class SaveContactClickListener implements View.OnClickListener {
   final ContactListItem item;
   private final Context context;
   private final ContactInfo contact;

   SaveContactClickListener(final ContactListItem item, final Context context, final ContactInfo contact) {
      this.item = item;
      this.context = context;
      this.contact = contact;
   }

   public void onClick(View view) {
      // The dialog is built on the item's context, while the button listeners receive the context
      // passed to the constructor.
      CustomDialogBuilder builder = new CustomDialogBuilder(((ContactListItem)this.item).getContext());
      builder.setTitle(this.item.getResources().getString(R.string.show_action));
      builder.setMessage(this.item.getResources().getString(R.string.if_save_contact));
      // SecureTransferListener and SecureMoveListener delete the contact's phone rows only when
      // keepOriginal is true.
      builder.setPositiveButton(this.item.getResources().getString(R.string.yes_3), new SaveContactYesListener(this, this.context, this.contact));
      builder.setNegativeButton(this.item.getResources().getString(R.string.no_3), new SaveContactNoListener(this, this.context, this.contact));

      // Exceptions from show are swallowed, leaving no dialog and no transfer.
      try {
         builder.show();
      } catch (Exception ignored) {

      }

   }
}

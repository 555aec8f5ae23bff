/*
 * Ok button of the user key dialog. It writes the second input's text as the contact's phone key
 * in the database and, only when at least one row was updated, copies it onto the row's
 * ContactInfo and into the ContactDao cache and shows a success toast.
 */
package com.ixvafen;

import android.content.DialogInterface;
import android.widget.Toast;

import ect.emessager.main.R;
import security.Setting.util.InputDialogHelper;

class SaveUserKeyListener implements DialogInterface.OnClickListener {
   final SetUserKeyClickListener parent;
   private final InputDialogHelper keyDialog;

   SaveUserKeyListener(final SetUserKeyClickListener parent, final InputDialogHelper keyDialog) {
      this.parent = parent;
      this.keyDialog = keyDialog;
   }

   public void onClick(DialogInterface dialog, int which) {
      String newKey = this.keyDialog.getSecondText();
      // A result of 0 leaves the in-memory info and the cache untouched and shows nothing.
      if(ContactDao.updatePhoneKey(((ContactListItem)this.parent.item).getContext(), this.parent.item.contactInfo.getNumber(), newKey) > 0) {
         this.parent.item.contactInfo.setPhoneKey(newKey);
         ContactDao.updateCachedPhoneKey(this.parent.item.contactInfo.getNumber(), newKey);
         Toast toast = new Toast(((ContactListItem)this.parent.item).getContext());
         toast.makeText(((ContactListItem)this.parent.item).getContext(), this.parent.item.getResources().getString(R.string.set_user_key_success), Toast.LENGTH_LONG).show();
      }

   }
}

/*
 * Opens ContactEditActivity for the row's contact with the EDIT_SECURE action and a
 * secure-contacts content URI that ends in the contact id.
 */
package com.ixvafen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixvafen.contact.ContactEditActivity;

class EditSecureContactClickListener implements View.OnClickListener {
   final ContactListItem item;

   EditSecureContactClickListener(final ContactListItem item) {
      this.item = item;
   }

   public void onClick(View view) {
      Intent intent = new Intent(((ContactListItem)this.item).getContext(), ContactEditActivity.class);
      intent.setAction("ect.intent.action.EDIT_SECURE");
      // The id is appended as the last path segment, so a contact id of 42 gives a URI ending in
      // /contacts/42.
      intent.setData(Uri.parse("content://ect.secure.contacts/contacts/" + this.item.contactInfo.getContactId()));
      ((ContactListItem)this.item).getContext().startActivity(intent);
   }
}

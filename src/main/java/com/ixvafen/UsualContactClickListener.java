/*
 * Adds the row's contact to a fixed contact group that BlackListManager.getOrCreateGroup fetches
 * or creates. On success it calls getCachedContact for the contact and notifyChanged, then shows a
 * toast.
 */
package com.ixvafen;

import android.content.ContentUris;
import android.view.View;
import android.widget.Toast;

import com.ixvafen.BlackList.BlackListManager;
import ect.emessager.main.R;

class UsualContactClickListener implements View.OnClickListener {
   final ContactListItem item;

   UsualContactClickListener( final ContactListItem item) {
      this.item = item;
   }

   public void onClick(View view) {
      // parseId reads the last path segment of the returned URI as the group id, so a URI ending
      // in /7 gives 7.
      long groupId = ContentUris.parseId(BlackListManager.getOrCreateGroup(((ContactListItem)this.item).getContext(), "ECT", "ectOnly", "Ect-VIP"));
      // A null membership result skips the cache call, the notification and the toast.
      if(BlackListManager.addGroupMembership(((ContactListItem)this.item).getContext(), this.item.contactInfo.getContactId(), groupId) != null) {
         BlackListManager.getCachedContact(((ContactListItem)this.item).getContext(), this.item.contactInfo.getContactId());
         BlackListManager.notifyChanged();
         Toast toast = new Toast(((ContactListItem)this.item).getContext());
         toast.makeText(((ContactListItem)this.item).getContext(), this.item.getResources().getString(R.string.toast_add_usual_contact), Toast.LENGTH_LONG).show();
      }

   }
}

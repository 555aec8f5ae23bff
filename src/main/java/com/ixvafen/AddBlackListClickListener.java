/*
 * Click handler on a contact row that adds the row contact's number through
 * BlackListManager.addPhoneNumber and shows a long success toast only when that call returns a
 * positive value.
 */
package com.ixvafen;

import android.view.View;
import android.widget.Toast;

import com.ixvafen.BlackList.BlackListManager;
import ect.emessager.main.R;

class AddBlackListClickListener implements View.OnClickListener {
   final ContactListItem item;

   AddBlackListClickListener(final ContactListItem item) {
      this.item = item;
   }

   public void onClick(View view) {
      // A return of zero or less shows nothing, so a failed add gives no feedback.
      if(0L < BlackListManager.addPhoneNumber(((ContactListItem)this.item).getContext(), this.item.contactInfo.getNumber())) {
         Toast toast = new Toast(((ContactListItem)this.item).getContext());
         toast.makeText(((ContactListItem)this.item).getContext(), this.item.getResources().getString(R.string.add_black_list_seccess), Toast.LENGTH_LONG).show();
      }

   }
}

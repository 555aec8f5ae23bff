package com.ixvafen;

import android.content.Context;
import android.content.DialogInterface;

import ect.emessager.main.R;
import ect.emessager.main.ui.chat.RegisterHelper;

class InviteConfirmListener implements DialogInterface.OnClickListener {
   final InviteClickListener parent;
   private final Context context;
   private final ContactInfo contact;

   InviteConfirmListener( final InviteClickListener parent, final Context context, final ContactInfo contact) {
      this.parent = parent;
      this.context = context;
      this.contact = contact;
   }

   public void onClick(DialogInterface dialog, int which) {
      // The body is invite_msg followed directly by the download URL with no separator, sent
      // under the item's log tag.
      ContactListItem.sendSms(this.context, this.contact.getNumber(), this.parent.item.getResources().getString(R.string.invite_msg) + RegisterHelper.getDownloadUrl(this.context), this.parent.item.tag);
   }
}

/*
 * Shows an invite confirmation dialog for a contact. Cancel dismisses it, and ok hands the stored
 * context and contact to InviteConfirmListener, which sends the invite text by SMS.
 */
package com.ixvafen;

import android.content.Context;
import android.view.View;

import com.zaldevo.common.CustomDialogBuilder;
import ect.emessager.main.R;

class InviteClickListener implements View.OnClickListener {
   final ContactListItem item;
   private final Context context;
   private final ContactInfo contact;

   InviteClickListener(final ContactListItem item, final Context context, final ContactInfo contact) {
      this.item = item;
      this.context = context;
      this.contact = contact;
   }

   public void onClick(View view) {
      // The dialog uses the context passed to the constructor, not the row's own context.
      CustomDialogBuilder builder = new CustomDialogBuilder(this.context);
      builder.setTitle(this.item.getResources().getString(R.string.invite)).setMessage(this.item.getResources().getString(R.string.confirm_invite)).setNegativeButton(this.item.getResources().getString(R.string.cancel), new InviteCancelListener(this));
      builder.setPositiveButton(this.item.getResources().getString(R.string.ok), new InviteConfirmListener(this, this.context, this.contact)).create();

      // Any exception thrown by show is swallowed, and the click then shows nothing.
      try {
         builder.show();
      } catch (Exception ignored) {

      }

   }
}

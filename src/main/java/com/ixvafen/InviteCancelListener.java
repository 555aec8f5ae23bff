/*
 * Cancel button of the invite confirmation dialog; it only dismisses the dialog.
 */
package com.ixvafen;

import android.content.DialogInterface;

class InviteCancelListener implements DialogInterface.OnClickListener {
   final InviteClickListener parent;

   InviteCancelListener(final InviteClickListener parent) {
      this.parent = parent;
   }

   public void onClick(final DialogInterface dialog, int idx) {
      dialog.dismiss();
   }
}

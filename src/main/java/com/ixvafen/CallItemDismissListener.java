/*
 * Dialog button listener for a call list row that only dismisses the dialog; the stored item is
 * not read.
 */
package com.ixvafen;

import android.content.DialogInterface;

class CallItemDismissListener implements DialogInterface.OnClickListener {
   final CallListItem item;

   CallItemDismissListener(final CallListItem item) {
      this.item = item;
   }

   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}

/*
 * Cancel button listener of the user key dialog whose click does nothing itself.
 */
package com.ixvafen;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
   final SetUserKeyClickListener parent;

   NoOpDialogClickListener(final SetUserKeyClickListener parent) {
      this.parent = parent;
   }

   public void onClick(DialogInterface dialog, int which) {
   }
}

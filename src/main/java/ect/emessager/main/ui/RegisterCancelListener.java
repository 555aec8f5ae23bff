/*
 * Neutral button handler of the register prompt; it only dismisses the dialog and starts nothing.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class RegisterCancelListener implements DialogInterface.OnClickListener {
   final RegisterPromptHandler handler;

   RegisterCancelListener(RegisterPromptHandler handler) {
      this.handler = handler;
   }

   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}

/*
 * Positive button handler of the register prompt. It starts registration on a new thread through
 * RegisterServiceRunnable, which reaches the list through this listener's handler.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class RegisterConfirmListener implements DialogInterface.OnClickListener {
   final RegisterPromptHandler handler;

   RegisterConfirmListener(RegisterPromptHandler handler) {
      this.handler = handler;
   }

   public void onClick(DialogInterface dialog, int which) {
      (new Thread(new RegisterServiceRunnable(this))).start();
   }
}

/*
 * Starts IMConnectionService with the extra "type" set to "register". The conversation list,
 * reached through the confirm listener and its handler, serves as context.
 */
package ect.emessager.main.ui;

import android.content.Intent;

import ect.emessager.main.ui.chat.IMConnectionService;

class RegisterServiceRunnable implements Runnable {
   final RegisterConfirmListener confirmListener;

   RegisterServiceRunnable(RegisterConfirmListener confirmListener) {
      this.confirmListener = confirmListener;
   }

   public void run() {
      Intent intent = new Intent(this.confirmListener.handler.conversationList, IMConnectionService.class);
      intent.putExtra("type", "register");
      this.confirmListener.handler.conversationList.startService(intent);
   }
}

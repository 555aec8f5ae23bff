/*
 * Dialog button handler that starts the soft-update flow with the stored context and then
 * dismisses the dialog, whichever button was pressed.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.content.DialogInterface;

import ect.emessager.main.ui.chat.SoftUpdateChecker;

class ClearIMListener implements DialogInterface.OnClickListener {
   private final Context context;

   ClearIMListener(Context context) {
      this.context = context;
   }

   public void onClick(DialogInterface dialog, int which) {
      SoftUpdateChecker.launchSoftUpdate(this.context);
      dialog.dismiss();
   }
}

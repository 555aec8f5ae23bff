/*
 * Dialog button handler that only dismisses the dialog, for any button.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}

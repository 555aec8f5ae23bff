package ect.emessager.main.ui.chat;

import android.content.DialogInterface;

  /**
   * Dialog button listener that only dismisses the dialog it was clicked in.
   */
  class DismissDialogListener implements DialogInterface.OnClickListener
  {
    DismissDialogListener(ImManager owner)
    {
      this.owner = owner;
    }//end constructor

    final ImManager owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }//end onClick
  }//end class DismissDialogListener

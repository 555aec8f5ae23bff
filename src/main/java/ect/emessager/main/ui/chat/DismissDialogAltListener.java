package ect.emessager.main.ui.chat;

import android.content.DialogInterface;

  /**
   * Dialog button listener that only dismisses the dialog it was clicked in.
   */
  class DismissDialogAltListener implements DialogInterface.OnClickListener
  {
    DismissDialogAltListener(ImManager owner)
    {
      this.owner = owner;
    }//end constructor
    final ImManager owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }//end onClick
  }//end class DismissDialogAltListener

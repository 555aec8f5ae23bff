/*
 * Dialog button handler that dismisses the clicked dialog, whichever button was pressed.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class DialogDismissListener
  implements DialogInterface.OnClickListener
{
  final ESpace space;

  DialogDismissListener(ESpace paramESpace)
  {
    this.space = paramESpace;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}

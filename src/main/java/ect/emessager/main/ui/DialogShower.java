/*
 * Runnable that only shows the dialog it was given, so a dialog built elsewhere appears when the
 * runnable is executed.
 */
package ect.emessager.main.ui;

import com.zaldevo.common.CustomAlertDialog;

class DialogShower
  implements Runnable
{
  final ComposeMessageActivity activity;
  private final CustomAlertDialog dialog;
  
  DialogShower(ComposeMessageActivity paramComposeMessageActivity, CustomAlertDialog paramDialog)
  {
    this.activity = paramComposeMessageActivity;
    this.dialog = paramDialog;
  }
  
  public void run()
  {
	this.dialog.show();
  }
}

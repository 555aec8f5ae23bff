/*
 * Shows a long toast made of the name followed directly by the not_ect_user_can_not_use string. No
 * separator is added, so any spacing must come from that resource text.
 */
package ect.emessager.main.ui;

import android.widget.Toast;

import ect.emessager.main.R;

class NotEctUserToast
  implements Runnable
{
  final ComposeMessageActivity activity;
  private final String name;
  NotEctUserToast(ComposeMessageActivity paramComposeMessageActivity, String paramString)
  {
    this.activity = paramComposeMessageActivity;
    this.name = paramString;
  }
  
  public void run()
  {
    Toast.makeText(this.activity, this.name + this.activity.getResources().getString(R.string.not_ect_user_can_not_use), 
            Toast.LENGTH_LONG).show();
  }
    
}

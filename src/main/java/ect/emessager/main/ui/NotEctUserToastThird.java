/*
 * Shows a long toast of the given name followed directly by the not_ect_user_can_not_use string.
 * It behaves exactly like NotEctUserToast, and no separator is placed between the two parts.
 */
package ect.emessager.main.ui;

import android.widget.Toast;

import ect.emessager.main.R;

class NotEctUserToastThird
        implements Runnable
{
    final ComposeMessageActivity activity;
    private final String name;
    NotEctUserToastThird(ComposeMessageActivity paramComposeMessageActivity, String paramString)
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

/*
 * Handles the three buttons of the private-password screen. The first checks the typed text
 * against the stored password, the second ends the process and the third sends a password
 * reminder.
 */
package ect.emessager.main.ui;

import android.view.View;
import android.widget.Toast;

import ect.emessager.main.R;
import security.Setting.util.PasswordLockout;

class PrivatePasswordClickListener implements View.OnClickListener
{
	final EntryPrivatePassword activity;

	PrivatePasswordClickListener(EntryPrivatePassword activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (v == activity.firstButton)
        {
          String newPassword = activity.passwordEdit.getText().toString();
          // When the stored password is empty neither branch runs, so the first button does
          // nothing.
          if ((!"".equals(activity.password)) && (newPassword.equals(activity.password)))
          {
            activity.enterMainScreen();
          }
          else if ((!"".equals(activity.password)) && (!newPassword.equals(activity.password)))
          {
            Toast.makeText(activity.context, activity.getString(R.string.entry_private_password_wrong), 2000).show();
          }
        }
        else if (v == activity.secondButton)
        {
          System.exit(0);
        }
        else if (v == activity.thirdButton)
        {
          PasswordLockout.sendPasswordReminder(activity.context);
        }
	}
	
	
}

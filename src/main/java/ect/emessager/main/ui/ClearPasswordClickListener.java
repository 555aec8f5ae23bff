/*
 * Dialog button handler that only asks PasswordLockout to send a password reminder, using the
 * owner grid item's context. Which button was pressed is ignored.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

import security.Setting.util.PasswordLockout;

class ClearPasswordClickListener implements DialogInterface.OnClickListener {
    final EctFunctionGridItem owner;

    ClearPasswordClickListener(EctFunctionGridItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	PasswordLockout.sendPasswordReminder(owner.context);
    }
}

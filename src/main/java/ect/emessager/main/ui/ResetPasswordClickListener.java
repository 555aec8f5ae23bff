/*
 * Click handler that asks PasswordLockout to send a password reminder and then dismisses the
 * custom dialog. Unlike ClearPasswordClickListener, it sits on a View button and closes the dialog
 * itself.
 */
package ect.emessager.main.ui;

import android.view.View;

import com.zaldevo.common.CustomAlertDialog;

import security.Setting.util.PasswordLockout;

class ResetPasswordClickListener implements View.OnClickListener {
    final EctFunctionGridItem owner;

    private final CustomAlertDialog dialog;

    ResetPasswordClickListener(EctFunctionGridItem owner, CustomAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PasswordLockout.sendPasswordReminder(owner.context);
        dialog.dismiss();
    }
}

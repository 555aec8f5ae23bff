/*
 * Dialog button handler that checks the typed lock password with
 * EctFunctionGridItem.verifyPassword against the expected value given at construction. A match
 * clears wrong attempts, unlocks the ScrollLayout and snaps it to screen 1, marks password entry
 * active and shows the grid. A mismatch counts a wrong attempt and shows the wrong password toast.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import ect.emessager.main.R;

import security.Setting.util.PasswordLockout;

class PasswordVerifyClickListener implements DialogInterface.OnClickListener {
    final EctFunctionGridItem owner;

    private final EditText passwordField;
    private final String password;
    private final Context context;

    PasswordVerifyClickListener(EctFunctionGridItem owner, EditText passwordField, String password, Context context) {
        this.owner = owner;
        this.passwordField = passwordField;
        this.password = password;
        this.context = context;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String enterPassWord = passwordField.getText().toString();
        if (enterPassWord != null&& EctFunctionGridItem.verifyPassword(owner.context, password, enterPassWord)) {
            PasswordLockout.resetAttempts(context);
            ((ScrollLayout) owner.getParent().getParent().getParent()).setScrollEnabled(true);
            ((ScrollLayout) owner.getParent().getParent().getParent()).snapToScreen(1);
            PassWordEnterView.setPasswordEntryActive(true);

            ((EctFunctionPage) ((ScrollLayout) owner.getParent().getParent().getParent())
                    .getChildAt(0)).setGridVisibility(View.VISIBLE);
        } else {
        	// On a wrong entry the grid is not made visible and the ScrollLayout stays locked,
        	// unlike on success.
        	PasswordLockout.countWrongAttempt(context);
            new Toast(owner.context);
            Toast.makeText(owner.context, owner.getResources().getString(R.string.wrong_secure_password),
                    Toast.LENGTH_LONG).show();
        }
    }
}

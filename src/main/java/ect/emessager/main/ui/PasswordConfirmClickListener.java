/*
 * Handles the confirm button of the custom dialog that asks for the lock password. On a match
 * found by EctFunctionGridItem.verifyPassword, it sets up serve data when the VIP flag is off,
 * clears the wrong-attempt count, unlocks the ScrollLayout on screen 1, closes the dialog and
 * shows the grid. On a mismatch it counts a wrong attempt and shows a toast, and the dialog stays
 * open.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldevo.common.CustomAlertDialog;

import ect.emessager.sim.Logger;
import ect.emessager.main.R;
import ect.emessager.main.ui.chat.ChannelConfig;
import ect.emessager.main.user.vip.VipPermission;
import security.Setting.util.PasswordLockout;

class PasswordConfirmClickListener implements View.OnClickListener {
    final EctFunctionGridItem owner;

    private final EditText passwordField;
    /**
     * The expected password, compared with the typed text by verifyPassword.
     */
    private final String password;
    private final Context context;
    private final CustomAlertDialog dialog;

    PasswordConfirmClickListener(EctFunctionGridItem owner, EditText passwordField, String password, Context context, CustomAlertDialog dialog) {
        this.owner = owner;
        this.passwordField = passwordField;
        this.password = password;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String enterPassWord = passwordField.getText().toString();
        if (enterPassWord != null && EctFunctionGridItem.verifyPassword(owner.context, password, enterPassWord)) {
            // initServeData runs only when VipPermission's flag is off. With the flag on, only a
            // log line is written.
            if(!VipPermission.isEnabledFlag()) {
                Logger.info("vip", "check init ect.emessager.serve start...");
                ChannelConfig.initServeData(owner.context);
            }else {
                Logger.info("vip", "not neeed check init ect.emessager.serve...");
            }
            // A correct entry clears the count that countWrongAttempt builds up in the else
            // branch.
            PasswordLockout.resetAttempts(context);
            ((ScrollLayout) owner.getParent().getParent().getParent()).setScrollEnabled(true);
            ((ScrollLayout) owner.getParent().getParent().getParent()).snapToScreen(1);
            PassWordEnterView.setPasswordEntryActive(true);
            // The dialog is dismissed before the grid is shown again. On a wrong password neither
            // happens, so the user can retry in the same dialog.
            dialog.dismiss();
            ((EctFunctionPage)((ScrollLayout) owner.getParent().getParent().getParent()).getChildAt(0)).setGridVisibility(View.VISIBLE);
        } else {
        	PasswordLockout.countWrongAttempt(context);
            new Toast(owner.context);
            Toast.makeText(owner.context, owner.getResources().getString(R.string.wrong_secure_password),
                    Toast.LENGTH_LONG).show();
        }
    }
}

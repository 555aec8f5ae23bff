/*
 * Handles the confirm button of the dialog that sets a new lock password from two text fields.
 * Both entries must be 3 to N characters long, where N is the limit SmsStore.getDefaultMessageType
 * returns. When they also match, the password is saved encrypted, handed to
 * BootStrapStartUpService, and the ScrollLayout is unlocked and moved to screen 1. Every path ends
 * by making the function grid visible again.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import ect.emessager.main.R;

import com.ixvafen.SmsStore;

import security.Setting.Service.BootStrapStartUpService;
import security.Setting.util.PreferenceStore;

class NewPasswordClickListener implements DialogInterface.OnClickListener {
    final EctFunctionGridItem owner;

    private final EditText passwordField;
    private final EditText confirmField;
    private final Context context;

    NewPasswordClickListener(EctFunctionGridItem owner, EditText passwordField,
            EditText confirmField, Context context) {
        this.owner = owner;
        this.passwordField = passwordField;
        this.confirmField = confirmField;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String password = passwordField.getText().toString();
        String confirm = confirmField.getText().toString();
        // Example: with a limit of 6, "123" and "123456" pass this check, while "12" or "1234567"
        // fall to the outer else branch. The limit is read from SmsStore once for each field.
        if (password != null && password.length() >= 3
                && password.length() <= SmsStore.getDefaultMessageType(context)
                && confirm != null && confirm.length() >= 3
                && confirm.length() <= SmsStore.getDefaultMessageType(context)) {
            if (password == null || password.length() == 0 || confirm == null
                    || confirm.length() == 0) {
                new Toast(owner.context);
                Toast.makeText(owner.context,
                        owner.getResources().getString(R.string.unregister_user_tips_for_keyinput_login),
                        Toast.LENGTH_LONG).show();
            } else {
                // Lengths have already passed, so the remaining failure is the two entries
                // differing. That case shows a toast and leaves the stored password unchanged.
                if (!password.equals(confirm)) {
                    new Toast(owner.context);
                    Toast.makeText(
                            owner.context,
                            owner.getResources().getString(
                                    R.string.two_times_passwords_were_diffrent),
                            Toast.LENGTH_LONG).show();
                } else {
                	// Saved under the preference key ESEC1003, the same key PasswordTextWatcher2
                	// reads and compares typed text against.
                	PreferenceStore.putEncryptedString(owner.context,
                			"ESEC1003",
                            password);
					// Both the preference copy and the service copy get the new value before
					// scrolling is re-enabled. Screen 1 is therefore reached only once a password
					// is in place.
					BootStrapStartUpService.setLockPassword(password);
                    ((ScrollLayout) owner.getParent().getParent().getParent()).setScrollEnabled(true);
                    ((ScrollLayout) owner.getParent().getParent().getParent()).snapToScreen(1);
                    // Sets the same flag that the verify and confirm listeners set after a correct
                    // password.
                    PassWordEnterView.setPasswordEntryActive(true);
                }
            }
            ((EctFunctionPage) ((ScrollLayout) owner.getParent().getParent().getParent())
                    .getChildAt(0)).setGridVisibility(View.VISIBLE);
        } else {
            // Reached when either field is shorter than 3 or longer than the limit. The user sees
            // the register tip, nothing is saved, and the grid returns.
            new Toast(owner.context);
            Toast.makeText(
                    owner.context,
                    owner.getResources()
                            .getString(R.string.register_user_tips_for_keyinput_login),
                    Toast.LENGTH_LONG).show();
            ((EctFunctionPage) ((ScrollLayout) owner.getParent().getParent().getParent())
                    .getChildAt(0)).setGridVisibility(View.VISIBLE);
        }
    }
}

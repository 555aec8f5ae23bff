/*
 * Watches a password field and unlocks as soon as its text equals the password stored encrypted
 * under ESEC1003, with no button press needed. On a match it sets up serve data, clears wrong
 * attempts, unlocks the ScrollLayout on screen 1, marks entry active and dismisses the dialog. Any
 * other edit does nothing, and wrong attempts are not counted here.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.zaldevo.common.CustomAlertDialog;

import ect.emessager.main.ui.chat.ChannelConfig;
import security.Setting.util.PasswordLockout;
import security.Setting.util.PreferenceStore;

class PasswordTextWatcher2 implements TextWatcher {
    final EctFunctionGridItem owner;

    private final Context context;
    private final CustomAlertDialog dialog;

    PasswordTextWatcher2(EctFunctionGridItem owner, Context context, CustomAlertDialog dialog) {
        this.owner = owner;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable s) {
    	// Read afresh on every edit, so a password just saved by NewPasswordClickListener is
    	// matched right away.
    	String password = PreferenceStore.getEncryptedString(owner.context, "ESEC1003", "");
        if (s.toString().equals(password)) {
            ChannelConfig.initServeData(owner.context);
            PasswordLockout.resetAttempts(context);
            ((ScrollLayout) owner.getParent().getParent().getParent()).setScrollEnabled(true);
            ((ScrollLayout) owner.getParent().getParent().getParent()).snapToScreen(1);
            PassWordEnterView.setPasswordEntryActive(true);
            dialog.dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}

/*
 * Handles the save and cancel buttons of the password screen for three modes, each kept under its
 * own key: "private_password" (ESEC9999 through Prefs), "modify_password" (ESEC1003) and
 * "control_password" (ESEC1004, both through PreferenceStore). If the current mode already has a
 * password and the screen is not yet unlocked, the first save checks the typed text against it. A
 * match clears the fields, shows the confirm field and sets inputLocked, so the next save goes to
 * the second branch. That branch validates and stores the new password, then finishes. Cancel
 * finishes without saving.
 */
package security.Setting.EncryptionSetting;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import ect.emessager.main.R;
import ect.emessager.main.ui.ComposeMessageActivity;

import security.Setting.data.Prefs;
import security.Setting.util.PreferenceStore;

/** Xử lý nút lưu và nút hủy của PreventThiefPassword: xác minh mật khẩu cũ rồi lưu mật khẩu mới. */
class PreventThiefPasswordClickListener implements View.OnClickListener {
    final PreventThiefPassword passwordActivity;

    PreventThiefPasswordClickListener(PreventThiefPassword password) {
        this.passwordActivity = password;
    }

    @Override
    public void onClick(View view) {
        if (view == passwordActivity.saveButton) {
            // && binds tighter than ||, so this is true only when the current mode has a non-empty
            // value under its own key. For example, mode "modify_password" with ESEC1003 empty but
            // ESEC1004 set gives false.
            boolean hasExistingPassword =
                    !Prefs.getEncodedPref(passwordActivity.context, "ESEC9999", "").equals("")
                            && "private_password".equals(passwordActivity.mode)
                            || !PreferenceStore.getEncryptedString(passwordActivity.context, "ESEC1003", "").equals("")
                            && "modify_password".equals(passwordActivity.mode)
                            || "control_password".equals(passwordActivity.mode)
                            && !PreferenceStore.getEncryptedString(passwordActivity.context, "ESEC1004", "").equals("");
            // Once inputLocked is set by a successful check, this branch is skipped and every
            // later save goes to the set-new-password branch below.
            if (!passwordActivity.inputLocked && hasExistingPassword) {
                EditText inputField = passwordActivity.passwordInput;
                // This stays null only if the mode matches none of the three, which
                // hasExistingPassword has already ruled out.
                String existingPassword = null;
                if ("control_password".equals(passwordActivity.mode)) {
                    existingPassword = PreferenceStore.getEncryptedString(passwordActivity.context, "ESEC1004", inputField.getText().toString());
                } else if ("modify_password".equals(passwordActivity.mode)) {
                    existingPassword = PreferenceStore.getEncryptedString(passwordActivity.context, "ESEC1003", inputField.getText().toString());
                } else if ("private_password".equals(passwordActivity.mode)) {
                    existingPassword = Prefs.getEncodedPref(passwordActivity.context, "ESEC9999", inputField.getText().toString());
                }

                // On a match the screen switches to new-password entry: both fields are emptied,
                // the confirm field is shown and the button is relabelled to save.
                if (existingPassword.equals(inputField.getText().toString())) {
                    passwordActivity.applyHints();
                    passwordActivity.confirmInput.setVisibility(View.VISIBLE);
                    passwordActivity.passwordInput.setText("");
                    passwordActivity.confirmInput.setText("");
                    passwordActivity.saveButton.setText(passwordActivity.getString(R.string.save));
                    passwordActivity.inputLocked = true;
                } else if (existingPassword.equals("")) {
                    Toast.makeText(passwordActivity.context, passwordActivity.getString(R.string.private_entry_password_not_be_none), 2000).show();
                } else if (!existingPassword.equals(inputField.getText().toString())
                        && !existingPassword.equals("")) {
                    Toast.makeText(passwordActivity.context, passwordActivity.getString(R.string.password_wrong), 2000).show();
                }
            } else if ("private_password".equals(passwordActivity.mode)
                    || "modify_password".equals(passwordActivity.mode)
                    || "control_password".equals(passwordActivity.mode)) {
                EditText inputField = passwordActivity.passwordInput;
                EditText confirmField = passwordActivity.confirmInput;
                // Both fields must be non-empty; otherwise the password_can_not_none toast is
                // shown and nothing is stored.
                if (!inputField.getText().toString().equals("")
                        && !confirmField.getText().toString().equals("")) {
                    // ComposeMessageActivity.isValidPasswordText must accept both entries, except
                    // in private mode, where this test is bypassed; a failure shows
                    // only_input_password.
                    if ((ComposeMessageActivity.isValidPasswordText(confirmField.getText().toString())
                            && ComposeMessageActivity.isValidPasswordText(
                                    inputField.getText().toString()))
                            || "private_password".equals(passwordActivity.mode)) {
                        if (!inputField.getText().toString()
                                .equals(confirmField.getText().toString())) {
                            Toast.makeText(passwordActivity.context, passwordActivity.getString(R.string.entry_password_not_equals), 2000).show();
                        } else if (inputField.getText().toString()
                                .equals(confirmField.getText().toString())
                                && passwordActivity.isValidPassword(inputField)) {
                            // Each mode writes back to the same key and store its check reads
                            // from, so the next visit to this screen finds the new value.
                            if ("control_password".equals(passwordActivity.mode)) {
                                PreferenceStore.putEncryptedString(passwordActivity.context, "ESEC1004", inputField.getText().toString());
                            } else if ("modify_password".equals(passwordActivity.mode)) {
                                PreferenceStore.putEncryptedString(passwordActivity.context, "ESEC1003", inputField.getText().toString());
                            } else if ("private_password".equals(passwordActivity.mode)) {
                                Prefs.putEncodedPref(passwordActivity.context, "ESEC9999", inputField.getText().toString());
                            }

                            // The screen closes only after a successful save. If the entries
                            // differ, or isValidPassword rejects them, it stays open.
                            passwordActivity.finish();
                        }
                    } else {
                        Toast.makeText(passwordActivity.context, passwordActivity.getString(R.string.only_input_password), 2000).show();
                    }
                } else {
                    Toast.makeText(passwordActivity.context, passwordActivity.getString(R.string.password_can_not_none), 2000).show();
                }
            }
        } else if (view == passwordActivity.cancelButton) {
            passwordActivity.finish();
        }
    }
}

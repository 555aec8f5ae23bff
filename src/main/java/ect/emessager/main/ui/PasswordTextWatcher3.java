package ect.emessager.main.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Lets the entry gate open as soon as the typed text equals the stored password, without the
 * confirm button.
 */
class PasswordTextWatcher3 implements TextWatcher {
    final EntryPrivatePassword activity;

    PasswordTextWatcher3(EntryPrivatePassword activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable s) {
        if (!"".equals(activity.password) && s.toString().equals(activity.password)) {
            activity.enterMainScreen();
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

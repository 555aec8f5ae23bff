package security.Setting.Activity;

import android.view.View;
import android.widget.Toast;

import ect.emessager.main.R;

import security.Setting.data.Prefs;

/**
 * Save button of the app-lock password screen: stores the own password (ESEC1065) and makes the lock use it instead of the anti-theft password (ESEC1064 off).
 */
class LockPasswordSaveListener implements View.OnClickListener {

    final SetlockPrPasswordActivity activity;

    LockPasswordSaveListener(SetlockPrPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String password = activity.passwordAgainEdit.getText().toString().trim();
        // 3 to 5 digits, 100..99999, as the amend screen takes
        if (password.length() > 0 && password.length() <= 5 && Integer.parseInt(password) > 99) {
            Prefs.putEncodedPref(activity, "ESEC1065", password);
            Prefs.putBooleanPref(activity, "ESEC1064", false);
            activity.finish();
        } else {
            Toast.makeText(activity, activity.getString(R.string.password_is_pleaser_input),
                    Toast.LENGTH_SHORT).show();
        }
    }
}

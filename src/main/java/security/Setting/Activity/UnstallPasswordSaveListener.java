package security.Setting.Activity;

import android.view.View;
import android.widget.Toast;

import ect.emessager.main.R;

import security.Setting.data.Prefs;

/**
 * Save button of the uninstall password screen: stores the own password (ESEC1068) and makes the uninstall lock use it instead of the anti-theft password (ESEC1067 off).
 */
class UnstallPasswordSaveListener implements View.OnClickListener {

    final SetUnstallPassword2Activity activity;

    UnstallPasswordSaveListener(SetUnstallPassword2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String password = activity.passwordAgainEdit.getText().toString().trim();
        // 3 to 5 digits, 100..99999, as the amend screen takes
        if (password.length() > 0 && password.length() <= 5 && Integer.parseInt(password) > 99) {
            Prefs.putEncodedPref(activity, "ESEC1068", password);
            Prefs.putBooleanPref(activity, "ESEC1067", false);
            activity.finish();
        } else {
            Toast.makeText(activity, activity.getString(R.string.password_is_pleaser_input),
                    Toast.LENGTH_SHORT).show();
        }
    }
}

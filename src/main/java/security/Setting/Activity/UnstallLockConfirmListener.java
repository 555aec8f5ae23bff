package security.Setting.Activity;

import android.view.View;
import android.widget.Toast;

import ect.emessager.main.R;

import security.Setting.Service.BootStrapStartUpService;
import security.Setting.data.Prefs;
import security.Setting.util.PreferenceStore;

/**
 * OK button of the uninstall lock screen: the anti-theft password (ESEC1003) when ESEC1067 is
 * on, else the own uninstall password (ESEC1068), unlocks it.
 */
class UnstallLockConfirmListener implements View.OnClickListener {

    final UnstallLockActivity activity;

    UnstallLockConfirmListener(UnstallLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String inputPassword = activity.passwordInput.getText().toString();
        String password;
        if (Prefs.getBooleanPref(activity, "ESEC1067", true)) {
            password = PreferenceStore.getEncryptedString(activity, "ESEC1003", "");
        } else {
            password = Prefs.getEncodedPref(activity, "ESEC1068", "");
        }
        if (!inputPassword.trim().equals("") && inputPassword.equals(password)) {
            // The lock task shows this screen again only after the home screen was in front.
            BootStrapStartUpService.lockedAppForeground = false;
            activity.finish();
        } else {
            Toast.makeText(activity, activity.getString(R.string.password_input_error),
                    Toast.LENGTH_SHORT).show();
        }
    }
}

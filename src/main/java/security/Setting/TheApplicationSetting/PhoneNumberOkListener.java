/*
 * OK handler for the phone-number dialog. Empty or non-mobile input clears the dialog's showing
 * state through setDialogShowing, so the dialog stays open, and shows a toast. A number accepted
 * by AntiTheftHelper.isMobileNumber restores the showing state, is saved encrypted under ESEC_1002
 * and closes the dialog.
 */
package security.Setting.TheApplicationSetting;

import android.content.DialogInterface;
import android.widget.Toast;

import ect.emessager.main.R;

import security.Setting.util.AntiTheftHelper;
import security.Setting.util.PreferenceStore;

class PhoneNumberOkListener implements DialogInterface.OnClickListener {
    final ApplicationSettingClickListener owner;

    PhoneNumberOkListener(final ApplicationSettingClickListener _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Checked first, so an empty entry gets the empty-input message rather than the
        // not-a-number one.
        if (owner.owner.phoneNumberEdit.getText().toString().equals("")) {
            owner.owner.setDialogShowing(false, owner.owner.savePhoneNumberDialog);
            Toast.makeText(owner.owner.context,
                    owner.owner.getString(R.string.input_can_not_none), 2000).show();
        } else {
            if (!AntiTheftHelper.isMobileNumber(owner.owner.phoneNumberEdit.getText().toString())) {
                owner.owner.setDialogShowing(false, owner.owner.savePhoneNumberDialog);
                Toast.makeText(owner.owner.context,
                        owner.owner.getString(R.string.input_not_phone_number), 2000).show();
            } else {
                if (AntiTheftHelper.isMobileNumber(owner.owner.phoneNumberEdit.getText().toString())) {
                    // The showing state is set back to true before dismiss so the close takes
                    // effect.
                    owner.owner.setDialogShowing(true, owner.owner.savePhoneNumberDialog);
                    PreferenceStore.putEncryptedString(owner.owner.context,
                            "ESEC_1002",
                            owner.owner.phoneNumberEdit.getText().toString());
                    dialog.dismiss();
                }
            }
        }
    }
}

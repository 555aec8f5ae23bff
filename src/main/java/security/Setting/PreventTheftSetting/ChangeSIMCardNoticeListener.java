/*
 * Handles clicks for ChangeSIMCardNotice and tells views apart by comparing them by identity with
 * the owner's button fields. Any other view, including the number field it is also attached to,
 * falls through both branches and has no effect.
 */
package security.Setting.PreventTheftSetting;

import android.view.View;
import android.widget.Toast;

import ect.emessager.main.R;
import security.Setting.util.AntiTheftHelper;
import security.Setting.util.PreferenceStore;

class ChangeSIMCardNoticeListener implements View.OnClickListener 
{
    final ChangeSIMCardNotice owner;

    ChangeSIMCardNoticeListener(ChangeSIMCardNotice owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        // Cancel clears the stored number and the field; save stores a mobile number encrypted
        // under ESEC1017, where AntiTheftHelper.handleSimChanged looks for it.
        if (v == owner.cancelButton) {
            PreferenceStore.putEncryptedString(owner.context, "ESEC1017", "");
            owner.simNumberEdit.setText("");
        } else if (v == owner.saveButton) {
            String number = owner.simNumberEdit.getText().toString();
            // An empty field is checked before the mobile-number test, so blank input gets its own
            // message instead of the invalid-number one.
            if (number.equals("")) {
                Toast.makeText(owner.context, owner.getString(R.string.input_can_not_none), 2000).show();
            } else if (!AntiTheftHelper.isMobileNumber(number)) {
                Toast.makeText(owner.context, owner.getString(R.string.input_not_phone_number), 2000).show();
            } else {
                PreferenceStore.putEncryptedString(owner.context, "ESEC1017", number);
                Toast.makeText(owner.context, owner.getString(R.string.save_phone_num_success), 2000).show();
                // The screen closes only after a successful save; on either error it stays open so
                // the user can correct the number.
                owner.finish();
            }
        }
    }
}

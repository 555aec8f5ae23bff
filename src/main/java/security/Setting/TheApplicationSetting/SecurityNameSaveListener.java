/*
 * OK handler for the security-name dialog. It stores the text of the given edit box under ESEC1028
 * through Prefs.putEncodedPref, shows a success toast and dismisses the dialog. The text is stored
 * as is, empty or not.
 */
package security.Setting.TheApplicationSetting;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import ect.emessager.main.R;

import security.Setting.data.Prefs;

class SecurityNameSaveListener implements DialogInterface.OnClickListener {
    final ApplicationSettingClickListener owner;

    /**
     * The box from the dialog this listener belongs to, passed in because the owner does not keep
     * it in a field.
     */
    private final EditText text;

    SecurityNameSaveListener(final ApplicationSettingClickListener _owner, final EditText _text) {
        owner = _owner;
        text = _text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Prefs.putEncodedPref(owner.owner.context, "ESEC1028", text.getText()
                .toString());
        Toast.makeText(owner.owner.context,
                owner.owner.getString(R.string.private_modify_security_name_success), 2000)
                .show();
        dialog.dismiss();
    }
}

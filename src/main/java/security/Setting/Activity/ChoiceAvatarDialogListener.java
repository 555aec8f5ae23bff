package security.Setting.Activity;

import android.content.DialogInterface;
import android.os.Message;

import security.Setting.data.Prefs;

/**
 * OK button of the avatar dialog: stores the chosen picture's resource id under ESEC1038 (own
 * avatar) or ESEC1039 (other people's avatar), then closes the dialog.
 */
class ChoiceAvatarDialogListener implements DialogInterface.OnClickListener {

    final ChoiceAvatar choiceAvatar;

    ChoiceAvatarDialogListener(ChoiceAvatar choiceAvatar) {
        this.choiceAvatar = choiceAvatar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String key = "ESEC1039";
        for (int resId : ChoiceAvatar.selfAvatarResIds) {
            if (resId == choiceAvatar.selectedIndex) {
                key = "ESEC1038";
            }
        }
        Prefs.putEncodedPref(choiceAvatar, key, choiceAvatar.selectedIndex + "");
        dialog.dismiss();
        Message message = choiceAvatar.dialogHandler.obtainMessage();
        choiceAvatar.dialogHandler.sendMessage(message);
    }
}

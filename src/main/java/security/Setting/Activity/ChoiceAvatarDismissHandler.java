package security.Setting.Activity;

import android.os.Handler;
import android.os.Message;

/**
 * dialogHandler of ChoiceAvatar: closes the avatar dialog and drops it, so the next row opens a
 * dialog with its own list.
 */
class ChoiceAvatarDismissHandler extends Handler {

    final ChoiceAvatar choiceAvatar;

    ChoiceAvatarDismissHandler(ChoiceAvatar choiceAvatar) {
        this.choiceAvatar = choiceAvatar;
    }

    @Override
    public void handleMessage(Message msg) {
        if (choiceAvatar.dialog != null) {
            choiceAvatar.dialog.dismiss();
            choiceAvatar.dialog = null;
        }
    }
}

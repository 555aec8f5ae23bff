package security.Setting.Activity;

import android.os.Handler;
import android.os.Message;

/**
 * refreshHandler of ChoiceAvatar: shows the avatar dialog once it is built.
 */
class ChoiceAvatarShowHandler extends Handler {

    final ChoiceAvatar choiceAvatar;

    ChoiceAvatarShowHandler(ChoiceAvatar choiceAvatar) {
        this.choiceAvatar = choiceAvatar;
    }

    @Override
    public void handleMessage(Message msg) {
        if (choiceAvatar.dialog != null) {
            choiceAvatar.dialog.show();
        }
    }
}

package security.Setting.Activity;

import android.view.View;

import ect.emessager.main.R;

/**
 * Click on the "my avatar" or "other avatar" row of ChoiceAvatar: opens the picture choice for
 * that row.
 */
class ChoiceAvatarClickListener implements View.OnClickListener {

    final ChoiceAvatar choiceAvatar;

    ChoiceAvatarClickListener(ChoiceAvatar choiceAvatar) {
        this.choiceAvatar = choiceAvatar;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rel_main_my_avayar) {
            choiceAvatar.showAvatarChoices("ESEC1038", ChoiceAvatar.selfAvatarResIds);
        } else {
            choiceAvatar.showAvatarChoices("ESEC1039", ChoiceAvatar.otherAvatarResIds);
        }
    }
}

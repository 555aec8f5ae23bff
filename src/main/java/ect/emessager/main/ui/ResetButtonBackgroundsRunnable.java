/*
 * Puts the other-settings, destroy and eMessage buttons back on their first background images, the
 * same images the secure-option listeners use for their off states.
 */
package ect.emessager.main.ui;

import ect.emessager.main.R;

class ResetButtonBackgroundsRunnable implements Runnable {
    final ComposeMessageActivity activity;

    ResetButtonBackgroundsRunnable(ComposeMessageActivity composemessageactivity) {
        activity = composemessageactivity;
    }

    @Override
    public void run() {
        activity.otherSettingButton.setBackgroundResource(R.drawable.btn_othersetting_1);
        activity.destroyButton.setBackgroundResource(R.drawable.btn_destroy_1);
        activity.eMessageButton.setBackgroundResource(R.drawable.btn_e_msg_1);
    }
}

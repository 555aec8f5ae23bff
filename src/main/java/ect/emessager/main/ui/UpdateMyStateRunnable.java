/*
 * Shows a presence state for a contact in the activity's status indicator and text, but only when
 * ImManager tracks exactly one online-state entry and its key equals that contact. ExtendedAway
 * and DoNotDisturb show the away look, OnPhone shows away with the phone text, input shows online
 * with the input text, off-line shows offline, and any other value shows available. The off-line
 * and available cases also set the recipient's availability when RegisterHelper's run mode after
 * exit is 1.
 */
package ect.emessager.main.ui;

import ect.emessager.main.R;

import java.util.HashMap;
import java.util.Map;

import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.ui.chat.RegisterHelper;

class UpdateMyStateRunnable implements Runnable {
    final ComposeMessageActivity activity;
    private final String contact;
    private final String state;


    UpdateMyStateRunnable(ComposeMessageActivity composemessageactivity, String s, String s1) {
        activity = composemessageactivity;
        contact = s;
        state = s1;
    }

    @Override
    public void run() {
        // Works on a new HashMap copy, so changes ImManager makes meanwhile don't affect this
        // pass.
        Map map1 = new HashMap(ImManager.getInstance().getOnlineStatesCopy());
        String obj = "";
        // With zero or several entries obj stays empty and the default case does nothing.
        if (map1.size() == 1) {
            obj = (String) map1.keySet().iterator().next();
        }
        switch (map1.size()) {
            case 1:
                if (obj.equals(contact)) {
                    if (!state.equals("ExtendedAway") && !state.equals("DoNotDisturb")) {
                        if (state.equals("OnPhone")) {

                            activity.statusIndicator.setBackgroundResource(R.drawable.im_away);
                            activity.statusText.setText(activity.getString(R.string.my_state_phone));
                        } else if (state.equals("input")) {

                            activity.statusText.setText(activity.getString(R.string.my_state_input));
                            activity.statusIndicator.setBackgroundResource(R.drawable.online_indicator);

                        } else if (state.equals("off-line")) {

                            activity.statusIndicator.setBackgroundResource(R.drawable.offline_indicator);
                            activity.statusText.setText(activity.getString(R.string.my_state_unavailable));
                            // Only the off-line and available states call setRecipientAvailable,
                            // and only in run mode 1; the away, phone and input states leave it as
                            // it was.
                            if (RegisterHelper.getRunModeAfterExit(activity) == 1) {
                                activity.setRecipientAvailable(false);

                            }
                        } else {

                            // Any unlisted state, such as "Busy", lands here and is shown as
                            // available.
                            activity.statusIndicator.setBackgroundResource(R.drawable.online_indicator);
                            activity.statusText.setText(activity.getString(R.string.my_state_available));
                            if (RegisterHelper.getRunModeAfterExit(activity) == 1) {
                                activity.setRecipientAvailable(true);
                            }
                        }
                    } else {
                        activity.statusIndicator.setBackgroundResource(R.drawable.im_away);
                        activity.statusText.setText(activity.getString(R.string.my_state_away));
                    }
                }
                break;
            default:
                break;
        }
    }
}

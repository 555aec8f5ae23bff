/*
 * Handles a tap on the secure-message button by checking, in order, the activity's encryptState,
 * VIP service config 1007, IM activation, the recipient text and the audio panel, and only then
 * toggling the activity's secureOption. A valid tap cycles secureOption: a value above 1 drops to
 * 1 and resets the destroy button, a value below 1 becomes 1, and exactly 1 becomes 0; the
 * eMessage button background follows each change. A failed check shows a toast instead, and an
 * account that is not activated gets a dialog whose positive button hands off to
 * ActivateDialogClickListener.
 */
package ect.emessager.main.ui;

import android.view.View;
import android.widget.Toast;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.R;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.user.vip.VipCache;
import ect.emessager.main.user.vip.VipServeConfig;

class EncryptButtonClickListener implements android.view.View.OnClickListener {
    /**
     * Also read by ActivateDialogClickListener, which starts its activity from this field.
     */
    final ComposeMessageActivity activity;

    EncryptButtonClickListener(ComposeMessageActivity composemessageactivity) {
        activity = composemessageactivity;
    }

    @Override
    public void onClick(View view) {
        // encryptState 1 blocks the whole action; the ResetEncrypt runnables set it back to 0.
        if (activity.encryptState == 1) {
            (new Toast(activity)).makeText(activity, activity.getResources().getString(R.string.function_message_can_not_be_encrypt), 1).show();
        } else {
            // A missing config, or isEnable 0 for service 1007, ends here with the version toast.
            VipServeConfig vipserveconfig = VipCache.getServeConfig(ComposeMessageActivity.sContext, 1007);
            if (vipserveconfig == null || vipserveconfig.isEnable == 0) {
                new Toast(activity);
                Toast.makeText(activity, activity.getResources().getString(R.string.current_version_can_not_use), Toast.LENGTH_LONG).show();
            } else if (ImManager.getInstance().isActivated()) {
                // An empty recipient field is rejected before any friend lookup.
                if (activity.recipientsView.getText().toString().length() <= 0) {
                    Toast.makeText(activity, activity.getString(R.string.import_or_input_phoneNumber), Toast.LENGTH_SHORT).show();
                } else if (activity.recipientsView.getText().toString().split(",").length > 1) {
                    // A shown audio panel blocks the change.
                    if (activity.audioPanel.getVisibility() == View.VISIBLE) {
                        // With several comma-separated recipients no friend check is made; for
                        // example "a,b" splits into 2 parts and goes straight to the audio-panel
                        // check and the toggle.
                        Toast.makeText(activity, activity.getResources().getString(R.string.audio_can_not_use_this_function), Toast.LENGTH_LONG).show();
                    } else if (activity.secureOption > 1) {
                        // switch from self-destruct back to encrypted message
                        activity.secureOption = 1;
                        activity.eMessageButton.setBackgroundResource(R.drawable.btn_e_msg_2);
                        activity.destroyButton.setBackgroundResource(R.drawable.btn_destroy_1);
                    } else if (activity.secureOption < 1) {
                        activity.secureOption = 1;
                        activity.eMessageButton.setBackgroundResource(R.drawable.btn_e_msg_2);
                    } else {
                        activity.eMessageButton.setBackgroundResource(R.drawable.btn_e_msg_1);
                        // Exactly 1 toggles off to 0, so starting from 0 two valid taps end at 0
                        // again.
                        activity.secureOption = 0;
                    }
                } else {
                    // A single recipient must be a registered IM friend before the same toggle
                    // runs as in the several-recipient branch.
                    if (ImManager.getInstance().isRegisteredFriend(activity, activity.recipientsView.getText().toString())) {
                        if (activity.audioPanel.getVisibility() == View.VISIBLE) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.audio_can_not_use_this_function), Toast.LENGTH_LONG).show();
                        } else if (activity.secureOption > 1) {
                            activity.secureOption = 1;
                            activity.eMessageButton.setBackgroundResource(R.drawable.btn_e_msg_2);
                            activity.destroyButton.setBackgroundResource(R.drawable.btn_destroy_1);
                        } else if (activity.secureOption < 1) {
                            activity.secureOption = 1;
                            activity.eMessageButton.setBackgroundResource(R.drawable.btn_e_msg_2);
                        } else {
                            activity.eMessageButton.setBackgroundResource(R.drawable.btn_e_msg_1);
                            activity.secureOption = 0;
                        }
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.remote_user_not_ect_user), Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // The dialog's title, message and labels come from the literals below; only the
                // positive button acts, through ActivateDialogClickListener, while the negative
                // button has no listener.
                CustomDialogBuilder customdialogbuilder = new CustomDialogBuilder(activity);
                customdialogbuilder.setTitle("\u672A\u6FC0\u6D3B");
                customdialogbuilder.setMessage((new StringBuilder("\u60A8\u8FD8\u672A\u6FC0\u6D3B, \u4E0D\u80FD\u4F7F\u7528\u81EA\u6BC1\u529F\u80FD. \u662F\u5426\u7ACB\u5373\u6FC0\u6D3B? ")).toString());
                customdialogbuilder.setPositiveButton("\u7ACB\u5373\u6FC0\u6D3B", new ActivateDialogClickListener(this));
                customdialogbuilder.setNegativeButton("\u4EE5\u540E\u518D\u8BF4", null);
                customdialogbuilder.create().show();
            }
        }
    }

}

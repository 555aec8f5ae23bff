/*
 * Applies the choice from a secure-option list dialog to the activity's secureOption and sets the
 * destroy and eMessage button backgrounds to match.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

import ect.emessager.main.R;

class EncryptOptionDialogClickListener implements DialogInterface.OnClickListener {
    final ComposeMessageActivity activity;

    EncryptOptionDialogClickListener(ComposeMessageActivity composemessageactivity) {
        activity = composemessageactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // Choosing index 0 while secureOption is already 1 only closes the dialog and leaves the
        // encrypted mode and both buttons as they were.
        if ((1 == activity.secureOption) && (i == 0)) {
            dialoginterface.dismiss();
        } else {
            // option 0 clears the mode, any other option maps to option index + 1
            if (i > 0)
                activity.secureOption = i + 1;
            else
                activity.secureOption = i;

            // Any non-zero result shows the self-destruct look and clears the eMessage one; for
            // example index 2 stores 3.
            if(activity.secureOption == 0){
                activity.destroyButton.setBackgroundResource(R.drawable.btn_destroy_1);
            }else{
                activity.eMessageButton.setBackgroundResource(R.drawable.btn_e_msg_1);
                activity.destroyButton.setBackgroundResource(R.drawable.btn_destroy_2);
            }
            dialoginterface.dismiss();
        }
    }
}

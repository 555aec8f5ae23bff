/*
 * Click handler for a dialog button that takes no action, so pressing it changes no compose-screen
 * state.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final ComposeMessageActivity activity;

    CancelDialogListener(ComposeMessageActivity _activity) {
        this.activity = _activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        
    }
}

/*
 * Handler for the later button of the SIM change dialog, which only dismisses the dialog and
 * starts nothing else.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class SimChangeLaterListener implements DialogInterface.OnClickListener {
    final SimChangeDialogRunnable owner;

    SimChangeLaterListener(SimChangeDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

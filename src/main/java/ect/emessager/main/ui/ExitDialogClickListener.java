/*
 * Dialog button handler that ends the process with System.exit when the sign code is 0 or 2. For
 * any other code it does nothing, so the app keeps running.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

import ect.emessager.main.data.SignState;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final EctFunctionList owner;

    ExitDialogClickListener(EctFunctionList owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (SignState.getSignCode() == 0 || SignState.getSignCode() == 2) {
            System.exit(0);
        }
    }
}

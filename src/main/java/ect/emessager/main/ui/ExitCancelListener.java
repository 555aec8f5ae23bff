/*
 * Cancel handler that ends the whole process with System.exit when the sign code is 0 or 2. For
 * any other code, cancelling only closes the dialog.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

import ect.emessager.main.data.SignState;

class ExitCancelListener implements DialogInterface.OnCancelListener {
    final EctFunctionList owner;

    ExitCancelListener(EctFunctionList owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        if (SignState.getSignCode() == 0 || SignState.getSignCode() == 2) {
            System.exit(0);
        }
    }
}

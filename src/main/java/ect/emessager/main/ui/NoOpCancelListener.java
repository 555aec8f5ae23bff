/*
 * Cancel listener whose onCancel is empty, so cancelling only closes the dialog.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class NoOpCancelListener implements DialogInterface.OnCancelListener {
    final EctFunctionGridItem owner;

    NoOpCancelListener(EctFunctionGridItem owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}

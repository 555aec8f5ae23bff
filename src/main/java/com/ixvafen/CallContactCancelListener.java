/*
 * Negative-button handler for the call-contact confirmation dialog built by
 * CallContactClickListener2. It only dismisses the dialog and places no call.
 */
package com.ixvafen;

import android.content.DialogInterface;

class CallContactCancelListener implements DialogInterface.OnClickListener {

    final CallContactClickListener2 parent;

    CallContactCancelListener(CallContactClickListener2 callContactClickListener) {
        this.parent = callContactClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

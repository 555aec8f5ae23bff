/*
 * Handler for the new account button of the SIM change dialog. It dismisses the dialog, then
 * starts ArticleActivity from the EctFunctionList held in the runnable's owner field.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.content.Intent;

class SimChangeNewAccountListener implements DialogInterface.OnClickListener {
    final SimChangeDialogRunnable owner;

    SimChangeNewAccountListener(SimChangeDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.owner.startActivity(new Intent(owner.owner, ArticleActivity.class));
    }
}

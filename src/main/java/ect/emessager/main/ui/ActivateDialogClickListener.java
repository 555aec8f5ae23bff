/*
 * Handles the positive button of the activation prompt that EncryptButtonClickListener builds: it
 * closes the dialog, then starts ArticleActivity from that listener's activity.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.content.Intent;

class ActivateDialogClickListener implements DialogInterface.OnClickListener {
    final EncryptButtonClickListener owner;

    ActivateDialogClickListener(EncryptButtonClickListener p_this) {
        owner = p_this;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        Intent intent = new Intent(owner.activity, ArticleActivity.class);
        owner.activity.startActivity(intent);
    }
}

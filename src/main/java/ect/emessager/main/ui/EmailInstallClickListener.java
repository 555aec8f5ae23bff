package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Install" of the email-missing dialog: opens the app store page of the email app.
 */
class EmailInstallClickListener implements DialogInterface.OnClickListener {
    final EctFunctionGridItem owner;

    EmailInstallClickListener(EctFunctionGridItem owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ect.emessager.email"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.context.startActivity(intent);
    }
}

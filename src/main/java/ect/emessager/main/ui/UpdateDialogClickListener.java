/*
 * Dialog button handler whose action depends on the sign code. Code 3 opens the download URL from
 * RegisterHelper in a viewing activity, code 2 opens system settings through SettingAll, and any
 * other code ends the process.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import ect.emessager.main.data.SignState;
import ect.emessager.main.ui.chat.RegisterHelper;
import security.Setting.SettingAll;

class UpdateDialogClickListener implements DialogInterface.OnClickListener {
    final EctFunctionList owner;

    UpdateDialogClickListener(EctFunctionList owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (3 == SignState.getSignCode()) {
            // The VIEW action with the URL as data lets the system pick an app, such as a browser,
            // to open it.
            Intent intent = new  Intent("android.intent.action.VIEW");
            Uri content_url = Uri.parse(RegisterHelper.getDownloadUrl(owner.context));
            intent.setData(content_url);
            owner.context.startActivity(intent);

        } else if (2 == SignState.getSignCode()) {
            SettingAll.openSystemSettings(owner);

        } else {
            System.exit(0);
        }
    }
}

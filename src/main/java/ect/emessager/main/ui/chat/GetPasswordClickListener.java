package ect.emessager.main.ui.chat;

import android.content.Intent;
import android.view.View;

/**
 * "Get the password from the service" on the change-password screen: opens the screen that asks
 * the security question and shows the password.
 */
class GetPasswordClickListener implements View.OnClickListener {
    final AlterPassWordActivity activity;

    GetPasswordClickListener(AlterPassWordActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.startActivity(new Intent(activity, GetPasswordForServiceActivity.class));
    }
}

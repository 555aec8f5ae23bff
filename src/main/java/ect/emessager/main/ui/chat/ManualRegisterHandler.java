package ect.emessager.main.ui.chat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import ect.emessager.main.R;

/**
 * Result of a manual registration: on success (what 1) the IM login starts and the screen closes,
 * otherwise a network error is shown.
 */
class ManualRegisterHandler extends Handler {
    final ManualRegisterActivity activity;

    ManualRegisterHandler(ManualRegisterActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            Intent intent = new Intent(activity, IMConnectionService.class);
            intent.putExtra("type", "login");
            activity.startService(intent);
            activity.finish();
        } else {
            Toast.makeText(activity, R.string.im_network_error, Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Handles the messages VipManager posts. It starts each carried Intent as an activity from the
 * manager's context, with the new-task flag that a non-activity context requires.
 */
package ect.emessager.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class NoticeHandler extends Handler {
    final VipManager owner;

    NoticeHandler(VipManager vipmanager) {
        owner = vipmanager;
    }

    @Override
    public void handleMessage(Message msg) {
        Intent intent = (Intent)msg.obj;
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.context.startActivity(intent);
        super.handleMessage(msg);
    }
}

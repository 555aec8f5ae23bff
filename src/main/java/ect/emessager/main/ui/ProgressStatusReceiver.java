/*
 * Drives the activity's window progress bar from broadcasts, ignoring any whose action differs or
 * whose token is not the current conversation's thread ID.
 */
package ect.emessager.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProgressStatusReceiver extends BroadcastReceiver {
    final ComposeMessageActivity activity;

    ProgressStatusReceiver(ComposeMessageActivity composemessageactivity) {
        activity = composemessageactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("ect.emessager.main.PROGRESS_STATUS".equals(intent.getAction()) && (intent.getLongExtra("token", -1L) == activity.conversation.getThreadId())) {
            // A missing progress extra reads as 0 and falls to the default case, setting progress
            // 0.
            int i = intent.getIntExtra("progress", 0);
            // -1 shows the bar, 100 and -2 hide it, and any other value is scaled by 100 onto the
            // activity's 0 to 10000 range; for example 40 sets 4000.
            switch (i) {
                default:
                    activity.setProgress(i * 100);
                    break;
                case -1:
                    activity.setProgressBarVisibility(true);
                    break;
                case 100:
                case -2:
                    activity.setProgressBarVisibility(false);
                    break;

            }
        }
    }
}

package ect.emessager.main.transaction;

import android.content.Context;

/**
 * Posted by MessagingNotification.postDelayedNotification: makes msg the pending popup text of
 * the message with id smsId, then refreshes the new-message notification, which shows the popup.
 */
class NotificationPostTask implements Runnable {
    private final Context context;
    private final CharSequence msg;
    private final long smsId;

    NotificationPostTask(Context context, CharSequence msg, long smsId) {
        this.context = context;
        this.msg = msg;
        this.smsId = smsId;
    }

    public void run() {
        MessagingNotification.messageBody = msg != null ? msg.toString() : null;
        MessagingNotification.smsId = smsId;
        MessagingNotification.startUpdateIndicatorThread(context, true, false);
    }
}

package ect.emessager.main.transaction;

import android.content.Context;

/**
 * Runs MessagingNotification.blockingUpdateNewMessageIndicator on its own thread.
 */
class UpdateIndicatorTask implements Runnable {
    private final Context context;
    private final boolean isNew;
    private final boolean isStatusMessage;

    UpdateIndicatorTask(Context context, boolean isNew, boolean isStatusMessage) {
        this.context = context;
        this.isNew = isNew;
        this.isStatusMessage = isStatusMessage;
    }

    public void run() {
        MessagingNotification.blockingUpdateNewMessageIndicator(context, isNew, isStatusMessage);
    }
}

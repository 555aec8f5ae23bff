/*
 * Cancels a notification on the service's notification manager, taking the notification id from
 * the message's arg1, and does nothing while that manager is null.
 */
package ect.emessager.main.ui.chat;

import android.os.Handler;
import android.os.Message;

class NotificationCancelHandler extends Handler {
    final IMConnectionService service;

    NotificationCancelHandler(IMConnectionService connectionService) {
        super();
        service = connectionService;
    }

    public void handleMessage(Message message) {
        if (service.notificationManager != null)
            service.notificationManager.cancel(message.arg1);
    }
}

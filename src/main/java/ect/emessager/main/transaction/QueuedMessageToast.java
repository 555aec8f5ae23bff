package ect.emessager.main.transaction;

import android.widget.Toast;

import ect.emessager.main.R;

/**
 * Tells the user that a message could not go out for lack of service and waits in the queue.
 * Posted to the service's main-thread handler.
 */
class QueuedMessageToast implements Runnable {
    private final SmsReceiverService service;

    QueuedMessageToast(SmsReceiverService service) {
        this.service = service;
    }

    public void run() {
        Toast.makeText(service, service.getString(R.string.message_queued), Toast.LENGTH_SHORT).show();
    }
}

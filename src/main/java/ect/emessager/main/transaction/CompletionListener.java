package ect.emessager.main.transaction;

/**
 * Told by SmsReceiverService when an incoming message has been stored and its sender recorded as a
 * recent user (SmsReceiverService.setCompletionListener).
 */
public interface CompletionListener {
    void onCompleted();
}

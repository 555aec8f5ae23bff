package ect.emessager.main.transaction;

/**
 * A screen that SmsReceiverService tells to reload after a sent message changed its box
 * (SmsReceiverService.setCurrentTask).
 */
public interface Task {
    void execute();
}

package ect.emessager.main.transaction;

/**
 * The state of one outgoing MMS, handed by data.MmsSendTask to data.MessageSender.sendMms:
 * prepare() starts it (INITIALIZED) before the message is moved to the outbox.
 */
public class TransactionState {
    public static final int INITIALIZED = 0;

    private int state = -1;

    public synchronized void prepare() {
        state = INITIALIZED;
    }
}

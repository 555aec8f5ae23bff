package ect.emessager.main.transaction;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SqliteWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Telephony.Sms;
import android.telephony.SmsMessage;

/**
 * Runs SmsReceiverService's work on the service's own thread: each start intent arrives as
 * msg.obj (msg.arg1 = start id) and is dispatched by its action. When done the service stops,
 * unless it was started again meanwhile.
 */
final class SendResultHandler extends Handler {
    static final String MESSAGE_SENT = "ect.emessager.main.transaction.MESSAGE_SENT";
    static final String MESSAGE_STATUS = "ect.emessager.main.transaction.MESSAGE_STATUS_RECEIVED";
    static final String SEND_MESSAGE = "android.intent.action.SEND_MESSAGE";
    static final String SERVICE_STATE = "android.intent.action.SERVICE_STATE";
    /** Which store the message lives in, read into SmsReceiverService.messageType (see MessageSender). */
    static final String EXTRA_MESSAGE_TYPE = "messageType";
    /** Thread whose queued messages are sent next, for the per-thread stores (types 3 and 10). */
    static final String EXTRA_THREAD_ID = "threadId";

    private final SmsReceiverService service;

    SendResultHandler(SmsReceiverService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        Intent intent = (Intent) msg.obj;
        String action = intent != null ? intent.getAction() : null;
        if (action != null) {
            int error = intent.getIntExtra("errorCode", 0);
            if (MESSAGE_SENT.equals(action)) {
                service.messageType = intent.getIntExtra(EXTRA_MESSAGE_TYPE, service.messageType);
                service.handleSmsSent(intent, error);
            } else if (Sms.Intents.SMS_RECEIVED_ACTION.equals(action)
                    || Sms.Intents.SMS_DELIVER_ACTION.equals(action)) {
                service.handleRegisterIntent(intent, error);
            } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                service.onBootCompleted();
            } else if (SERVICE_STATE.equals(action)) {
                service.handleServiceState(intent);
            } else if (SEND_MESSAGE.equals(action)) {
                service.messageType = intent.getIntExtra(EXTRA_MESSAGE_TYPE, service.messageType);
                service.lastMessageId = intent.getLongExtra(EXTRA_THREAD_ID, service.lastMessageId);
                service.sendNextIfIdle();
            } else if (MESSAGE_STATUS.equals(action)) {
                updateDeliveryStatus(intent);
            }
        }
        service.stopSelf(msg.arg1);
    }

    /**
     * A delivery report: its status goes into the sent message's row, and the delivery toast shows.
     */
    private void updateDeliveryStatus(Intent intent) {
        SmsMessage report = SmsMessage.createFromPdu(intent.getByteArrayExtra("pdu"),
                intent.getStringExtra("format"));
        if (report == null || intent.getData() == null) {
            return;
        }
        ContentValues values = new ContentValues(1);
        values.put(Sms.STATUS, report.getStatus());
        SqliteWrapper.update(service, service.getContentResolver(), intent.getData(), values, null, null);
        MessagingNotification.blockingUpdateNewMessageIndicator(service, false, true);
    }
}

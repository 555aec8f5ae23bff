package ect.emessager.main.transaction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony.Sms;

import com.google.android.mms.MmsException;
import com.ixvafen.Conversation;
import com.ixvafen.SmsStore;

/**
 * Queues a text message, one row per destination, in the store that messageType names, then asks
 * SmsReceiverService (SEND_MESSAGE through SmsReceiver) to send the queue; QueuedMessageSender
 * sends each row. messageType 1 and 3 are the app's own message store (1: every queued row, 3: the
 * rows of threadId), 10 the secure box (rows of threadId), any other value the phone's SMS store.
 */
public class MessageSender implements Transaction {
    protected final Context context;
    protected final String[] dests;
    protected final String body;
    protected final int messageType;
    protected final long threadId;
    protected final boolean requestDeliveryReport;

    /**
     * The last five arguments (a byte and four references) are passed as 0 and null by every
     * caller in the tree; no caller shows what they carry, so they are not used.
     */
    public MessageSender(Context context, String[] dests, String body, int messageType,
            long threadId, boolean requestDeliveryReport, byte unused, Object unused1,
            Object unused2, Object unused3, Object unused4) {
        this.context = context;
        this.dests = dests;
        this.body = body;
        this.messageType = messageType;
        this.threadId = threadId;
        this.requestDeliveryReport = requestDeliveryReport;
    }

    /**
     * A message for the phone's SMS store. The last two arguments are passed as null by every
     * caller and are not used.
     */
    public MessageSender(Context context, String[] dests, String body, long threadId,
            Object unused1, Object unused2) {
        this(context, dests, body, 0, threadId, false, (byte) 0, null, null, null, null);
    }

    public boolean send(long token) throws MmsException {
        if (body == null || dests == null || dests.length == 0) {
            throw new MmsException("Null message body or dest.");
        }
        long now = System.currentTimeMillis();
        for (String dest : dests) {
            if (messageType == 1 || messageType == 3) {
                Conversation.saveSms(context, "", body, null, dest, now, threadId,
                        Sms.MESSAGE_TYPE_QUEUED, 0, 0);
            } else if (messageType == 10) {
                SmsStore.insertSms(context, threadId, "", dest, null, body,
                        Sms.MESSAGE_TYPE_QUEUED, 0, 0, 0);
            } else {
                Sms.addMessageToUri(context.getContentResolver(), Uri.parse("content://sms/queued"),
                        dest, body, null, now, true, requestDeliveryReport, threadId);
            }
        }
        Intent intent = new Intent(SendResultHandler.SEND_MESSAGE, null, context, SmsReceiver.class);
        intent.putExtra(SendResultHandler.EXTRA_MESSAGE_TYPE, messageType);
        intent.putExtra(SendResultHandler.EXTRA_THREAD_ID, threadId);
        context.sendBroadcast(intent);
        return false;
    }
}

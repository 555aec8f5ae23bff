package ect.emessager.main.transaction;

import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony.Sms;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;

import com.google.android.mms.MmsException;
import com.ixvafen.Conversation;
import com.ixvafen.SmsStore;

import java.util.ArrayList;

/**
 * Sends one queued message (row uri, in the store messageType names) to one number: the row goes
 * to the outbox, then each part to SmsManager. Each part's sent report comes back to
 * SmsReceiverService as MESSAGE_SENT for the row; the last part's carries "SendNextMsg", so the
 * service sends the next queued row. Delivery reports come as MESSAGE_STATUS_RECEIVED when asked.
 */
public class QueuedMessageSender extends MessageSender {
    private final String dest;
    private final Uri uri;

    public QueuedMessageSender(Context context, String dest, String body, int messageType,
            long threadId, boolean requestDeliveryReport, Uri uri) {
        super(context, null, body, messageType, threadId, requestDeliveryReport, (byte) 0, null,
                null, null, null);
        this.dest = PhoneNumberUtils.stripSeparators(dest);
        this.uri = uri;
    }

    @Override
    public boolean send(long token) throws MmsException {
        SmsManager smsManager = SmsManager.getDefault();
        ArrayList<String> parts = body != null ? smsManager.divideMessage(body) : null;
        if (parts == null || parts.isEmpty()) {
            throw new MmsException("No message text to send: " + uri);
        }
        long id = ContentUris.parseId(uri);
        if (messageType == 1 || messageType == 3) {
            Conversation.updateSmsType(context, id, threadId, Sms.MESSAGE_TYPE_OUTBOX, 0);
        } else if (messageType == 10) {
            SmsStore.updateSmsType(context, id, Sms.MESSAGE_TYPE_OUTBOX);
        } else if (!Sms.moveMessageToFolder(context, uri, Sms.MESSAGE_TYPE_OUTBOX, 0)) {
            throw new MmsException("Could not move message to outbox: " + uri);
        }

        ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>(parts.size());
        ArrayList<PendingIntent> deliveryIntents = requestDeliveryReport
                ? new ArrayList<PendingIntent>(parts.size()) : null;
        for (int i = 0; i < parts.size(); i++) {
            if (deliveryIntents != null) {
                deliveryIntents.add(PendingIntent.getBroadcast(context, 0, new Intent(
                        SendResultHandler.MESSAGE_STATUS, uri, context, SmsReceiver.class), 0));
            }
            Intent sent = new Intent(SendResultHandler.MESSAGE_SENT, uri, context, SmsReceiver.class);
            sent.putExtra(SendResultHandler.EXTRA_MESSAGE_TYPE, messageType);
            int requestCode = 0;
            if (i == parts.size() - 1) {
                requestCode = 1;
                sent.putExtra("SendNextMsg", true);
            }
            sentIntents.add(PendingIntent.getBroadcast(context, requestCode, sent,
                    PendingIntent.FLAG_UPDATE_CURRENT));
        }
        try {
            if (parts.size() == 1) {
                smsManager.sendTextMessage(dest, null, parts.get(0), sentIntents.get(0),
                        deliveryIntents != null ? deliveryIntents.get(0) : null);
            } else {
                smsManager.sendMultipartTextMessage(dest, null, parts, sentIntents, deliveryIntents);
            }
        } catch (Exception e) {
            throw new MmsException("SmsManager refused the message " + uri, e);
        }
        return false;
    }
}

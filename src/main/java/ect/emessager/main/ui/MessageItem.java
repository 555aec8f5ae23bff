package ect.emessager.main.ui;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;

import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.MultimediaMessagePdu;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.PduPersister;
import com.zaldevo.common.TagCodec;

import ect.emessager.main.R;
import ect.emessager.main.util.MmsAddressResolver;

import java.util.regex.Pattern;

/**
 * One message of a thread, read from the current row of a message cursor laid out as
 * MessageListAdapter.projection (columns 0-20) followed by the app's own columns: 23 the store
 * the row lives in (0 = the app's own message store, else the telephony provider), 24 the row
 * type (0 = reachable through the provider's message URI) and 25 the content kind (1
 * self-destructing, 2 return receipt asked, 5 both, 6 image, 7 voice "path&amp;seconds", 8 video,
 * 9 file). Cursors without these columns count as provider rows of kind 0.
 */
public class MessageItem {
    final String transportType;
    final long msgId;
    int boxId;
    String address;
    String recipientNumber;
    String body;
    String subject;
    String timestamp;
    boolean locked;
    DeliveryStatus deliveryStatus = DeliveryStatus.NONE;
    boolean hasReadReport;
    /** MMS content: 0 text only, 1 image, 2 video, 3 audio, 4 several media. */
    int attachmentType;
    /** MMS m_type; 130 is a notification whose content is not downloaded yet. */
    int mmsType;
    Uri messageUri;
    int status = 1;
    int type;
    /** The content kind (column 25). */
    int errorType;
    /** MMS size in bytes, for the details text. */
    int detail;
    /** Text shown when a failed message's status icon is tapped; null unless failed. */
    String errorDetail;
    int decryptStatus;
    /** When the message was sent or received, in ms. */
    long date;
    final Pattern highlight;

    MessageItem(Context context, String transportType, Cursor cursor, ColumnIndices columns,
            Pattern highlight) throws MmsException {
        this.transportType = transportType;
        this.highlight = highlight;
        msgId = cursor.getLong(columns.columnId);
        int count = cursor.getColumnCount();
        if (count > columns.columnExtra5) {
            status = cursor.getInt(columns.columnSrcId);
            type = cursor.getInt(columns.columnExtra4);
            errorType = cursor.getInt(columns.columnExtra5);
        }
        if ("sms".equals(transportType)) {
            messageUri = ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, msgId);
            boxId = cursor.getInt(columns.columnType);
            address = cursor.getString(columns.columnAddress);
            body = cursor.getString(columns.columnBody);
            date = cursor.getLong(columns.columnDate);
            locked = cursor.getInt(columns.columnLocked) != 0;
            int smsStatus = cursor.getInt(columns.columnStatus);
            if (smsStatus >= 64) {
                deliveryStatus = DeliveryStatus.FAILED;
            } else if (smsStatus >= 32) {
                deliveryStatus = DeliveryStatus.PENDING;
            } else if (smsStatus >= 0 && !cursor.isNull(columns.columnStatus)) {
                deliveryStatus = DeliveryStatus.RECEIVED;
            }
            if (boxId == 5 || deliveryStatus == DeliveryStatus.FAILED) {
                errorDetail = context.getString(R.string.message_send_failed_title);
            }
        } else if ("mms".equals(transportType)) {
            messageUri = ContentUris.withAppendedId(Telephony.Mms.CONTENT_URI, msgId);
            boxId = cursor.getInt(columns.columnMmsMessageBox);
            mmsType = cursor.getInt(columns.columnMmsMessageType);
            locked = cursor.getInt(columns.columnMmsLocked) != 0;
            date = cursor.getLong(columns.columnMmsDate) * 1000L;
            String sub = cursor.getString(columns.columnMmsSubject);
            if (!TextUtils.isEmpty(sub)) {
                subject = new EncodedStringValue(cursor.getInt(columns.columnMmsSubjectCharset),
                        PduPersister.getBytes(sub)).getString();
            }
            address = isOutgoing() ? cursor.getString(columns.columnAddress)
                    : MmsAddressResolver.resolve(context, messageUri);
            PduPersister persister = PduPersister.getPduPersister(context);
            if (mmsType == 130) {
                NotificationInd ind = (NotificationInd) persister.load(messageUri);
                detail = (int) ind.getMessageSize();
            } else {
                PduBody pduBody = ((MultimediaMessagePdu) persister.load(messageUri)).getBody();
                int media = 0;
                for (int i = 0; pduBody != null && i < pduBody.getPartsNum(); i++) {
                    PduPart part = pduBody.getPart(i);
                    String contentType = new String(part.getContentType());
                    byte[] data = part.getData();
                    if (data != null) {
                        detail += data.length;
                    }
                    if (contentType.startsWith("text/plain") && data != null && body == null) {
                        body = new String(data);
                    } else if (contentType.startsWith("image/")) {
                        attachmentType = 1;
                        media++;
                    } else if (contentType.startsWith("video/")) {
                        attachmentType = 2;
                        media++;
                    } else if (contentType.startsWith("audio/")) {
                        attachmentType = 3;
                        media++;
                    }
                }
                if (media > 1) {
                    attachmentType = 4;
                }
                boolean outgoing = isOutgoing();
                if (outgoing && "128".equals(cursor.getString(columns.columnMmsDeliveryReport))) {
                    deliveryStatus = DeliveryStatus.INFO;
                }
                hasReadReport = outgoing && "128".equals(cursor.getString(columns.columnMmsReadReport));
            }
            if (cursor.getInt(columns.columnMmsErrorType) >= 10) {
                errorDetail = context.getString(isOutgoing() ? R.string.message_send_failed_title
                        : R.string.message_download_failed_title);
            }
        } else {
            throw new MmsException("Unknown type of the message: " + transportType);
        }
        recipientNumber = address;
        timestamp = ErrorDialogs.formatTimeStamp(context, date);
    }

    public String getAddress() {
        return address;
    }

    public String getBody() {
        return body;
    }

    public long getMessageId() {
        return msgId;
    }

    /** 32 marks the body as decrypted, so the decrypt button goes. */
    public void setDecryptStatus(int decryptStatus) {
        this.decryptStatus = decryptStatus;
    }

    public boolean isSms() {
        return "sms".equals(transportType);
    }

    public boolean isMms() {
        return "mms".equals(transportType);
    }

    /** Sent, outbox, failed and queued SMS; sent and outbox MMS. */
    public boolean isOutgoing() {
        return isMms() ? (boxId == 2 || boxId == 4) : Telephony.Sms.isOutgoingFolder(boxId);
    }

    /** The body carries the key-length tag "A" of an encrypted text and is not decrypted yet. */
    public boolean isEncrypted() {
        return decryptStatus != 32 && new TagCodec().findEntry(body, "A") != null;
    }

    public boolean isSelfDestruct() {
        return errorType == 1 || errorType == 5 || new TagCodec().findEntry(body, "B") != null;
    }

    /** The sender asked for a return receipt. */
    boolean wantsReceipt() {
        return errorType == 2 || errorType == 5 || new TagCodec().findEntry(body, "H") != null;
    }

    /** Not for encrypted or self-destructing messages nor for MMS not yet downloaded. */
    public boolean isForwardable() {
        return !isEncrypted() && !isSelfDestruct() && !(isMms() && mmsType == 130);
    }
}

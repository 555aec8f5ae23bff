package ect.emessager.main.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.PduPersister;

import ect.emessager.main.MmsApp;
import ect.emessager.main.R;

import java.util.Calendar;

/**
 * Static message helpers: error dialogs, time stamps, encoded text columns, address checks and
 * message details. Callers that used the names DateFormatter and MessageUtils call this class.
 */
public class ErrorDialogs {
    private static String localNumber;

    private ErrorDialogs() {
    }

    /** An alert with a warning icon, the given title and message, and an OK button. */
    public static void show(Context context, String title, String message) {
        new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static String formatTimeStamp(Context context, long when) {
        return formatTimeStamp(context, when, false);
    }

    /**
     * Today's times show the time only, other days of this year the date, other years the date
     * with the year; fullFormat always adds date and time.
     */
    public static String formatTimeStamp(Context context, long when, boolean fullFormat) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(when);
        Calendar now = Calendar.getInstance();
        int flags = DateUtils.FORMAT_NO_NOON_MIDNIGHT | DateUtils.FORMAT_ABBREV_ALL
                | DateUtils.FORMAT_CAP_AMPM;
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            flags |= DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE;
        } else if (then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            flags |= DateUtils.FORMAT_SHOW_DATE;
        } else {
            flags |= DateUtils.FORMAT_SHOW_TIME;
        }
        if (fullFormat) {
            flags |= DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
        }
        return DateUtils.formatDateTime(context, when, flags);
    }

    /**
     * Reads a text column stored with a charset column (MMS subjects and snippets). Charset 0
     * means the text is stored as it is.
     */
    public static String extractText(Cursor cursor, int textColumn, int charsetColumn) {
        String raw = cursor.getString(textColumn);
        int charset = cursor.getInt(charsetColumn);
        if (TextUtils.isEmpty(raw)) {
            return "";
        }
        if (charset == 0) {
            return raw;
        }
        return new EncodedStringValue(charset, PduPersister.getBytes(raw)).getString();
    }

    /** The phone's own number as the SIM reports it; read once. */
    public static String getLocalNumber() {
        if (localNumber == null) {
            localNumber = MmsApp.peekInstance().getTelephonyManager().getLine1Number();
        }
        return localNumber;
    }

    /** An e-mail address or a phone number that a message can be sent to. */
    public static boolean isValidAddress(String address) {
        return Telephony.Mms.isEmailAddress(address) || Telephony.Mms.isPhoneNumber(address);
    }

    public static boolean isValidNumber(String number) {
        return PhoneNumberUtils.isWellFormedSmsAddress(number);
    }

    /**
     * Runs the task for the thread. The status says how unread messages that asked for a read
     * report leave (129: deleted without being read); the app sends no read reports, so the
     * task runs at once.
     */
    public static void runForThread(Context context, long threadId, int status, Runnable task) {
        task.run();
    }

    /** Opens the MMS message at the uri in the slideshow viewer. */
    public static void showMmsError(Context context, Uri messageUri, Object slideshow) {
        Intent intent = new Intent();
        intent.setClassName(context, "ect.emessager.main.ui.SlideshowActivity");
        intent.setData(messageUri);
        context.startActivity(intent);
    }

    /**
     * The details of the message row of a message-list cursor (MessageListAdapter.projection):
     * type, address, date and error code of an SMS; type, subject, date and size of an MMS.
     */
    public static String buildDetailsText(Context context, Cursor cursor, int size) {
        Resources res = context.getResources();
        StringBuilder details = new StringBuilder(res.getString(R.string.message_type_label));
        if ("sms".equals(cursor.getString(0))) {
            details.append(res.getString(R.string.text_message)).append('\n');
            int type = cursor.getInt(7);
            boolean outgoing = type != Telephony.Sms.MESSAGE_TYPE_INBOX;
            details.append(res.getString(outgoing ? R.string.to_address_label : R.string.from_label));
            details.append(cursor.getString(3)).append('\n');
            details.append(res.getString(outgoing ? R.string.sent_label : R.string.received_label));
            details.append(formatTimeStamp(context, cursor.getLong(5), true));
            int errorCode = cursor.getInt(10);
            if (errorCode != 0) {
                details.append('\n').append(res.getString(R.string.error_code_label)).append(errorCode);
            }
        } else {
            details.append(res.getString(R.string.multimedia_message)).append('\n');
            details.append(res.getString(R.string.subject_label)).append(extractText(cursor, 11, 12)).append('\n');
            details.append(res.getString(R.string.sent_label));
            details.append(formatTimeStamp(context, cursor.getLong(13) * 1000L, true)).append('\n');
            details.append(res.getString(R.string.message_size_label)).append((size - 1) / 1000 + 1);
        }
        return details.toString();
    }
}

/*
 * Builds and cancels the app's status bar notifications for new messages, failed sends and
 * downloads, delivery reports, blacklist events and a Message_Full alert, all through the platform
 * NotificationManager. blockingUpdateNewMessageIndicator uses the secureSmsPending and
 * blackListSmsPending flags to pick which stores to query. It gathers one NotificationInfo per
 * store into a sorted set while collecting thread ids, then shows the set's first entry with the
 * summed count. Static fields carry the pending sender, body, uri and ids that
 * showNewMessageNotification hands to the popup, and the delete receiver blanks sender and body.
 * registerDeleteReceivers must run before any method that sets a deleteIntent, because it creates
 * those intents.
 */
package ect.emessager.main.transaction;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SqliteWrapper;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;

import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.PduPersister;
import com.ixvafen.BlackList.CallLogDao;
import com.ixvafen.SmsStore;
import com.zaldevo.common.TagCodec;
import com.util.DatabaseHelper;

import ect.emessager.main.MmsApp;
import ect.emessager.main.R;
import ect.emessager.main.data.ContactInfo;
import ect.emessager.main.data.ConversationCursorQuery;
import ect.emessager.main.disposal.LogHelper;
import ect.emessager.main.ui.ComposeMessageActivity;
import ect.emessager.main.ui.ConversationList;
import ect.emessager.main.ui.MainActivity;
import ect.emessager.main.ui.Message_Full;
import ect.emessager.main.ui.MessagingPreferenceActivity;
import ect.emessager.main.ui.Popup;
import ect.emessager.main.util.MmsAddressResolver;

import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class MessagingNotification {

    /**
     * getMmsNotificationInfo reads these columns by position (0 thread id, 1 date, 2 row id, 3
     * subject, 4 subject charset), so reordering this array breaks those reads.
     */
    private static final String[] MMS_PROJECTION = new String[] {
        "thread_id",
        "date",
        "_id",
        "sub",
        "sub_cs"
    };

    /**
     * getSmsNotificationInfo mostly reads by column name, but its loop reads index 0 as the thread
     * id, and getDeliveryReportInfo reads index 2 as the address, so the order here matters too.
     */
    private static final String[] SMS_STATUS_PROJECTION = new String[] {
        "thread_id",
        "date",
        "address",
        "subject",
        "body"
    };

    /**
     * Set to true for the length of a showNewMessageNotification call and reset on both of its
     * exits. If that call throws before it finishes, the flag stays true.
     */
    public static boolean notifying = false;
    /**
     * Time of the last notify in showNewMessageNotification. It is updated after every post, noisy
     * or not, and calls within 1000 ms of it stay silent.
     */
    private static long lastNotifyTime = 0;

    /**
     * When true, blockingUpdateNewMessageIndicator queries only the secure store through SmsStore
     * and cancels id 321. The flag is reset to false at the end of that method.
     */
    public static boolean secureSmsPending = false;
    /**
     * When true and secureSmsPending is false, the indicator queries ConversationCursorQuery and
     * cancels id 322. The indicator method does not reset this flag.
     */
    public static boolean blackListSmsPending = false;
    /**
     * Sender and body of the pending message, passed to the Popup extras. Both are blanked by
     * clearPendingMessage and by OnDeletedReceiver, and a blank body suppresses the popup.
     */
    public static String sender;
    public static String messageBody;
    /**
     * Compared with lastPopupUri so the same message is popped up at most once in a row. It is
     * also passed to the popup as a string when it is non-null.
     */
    public static Uri messageUri;
    /**
     * Thread id and SMS row id for the popup extras. smsId is only added when it is above 0.
     * Neither is cleared by clearPendingMessage.
     */
    public static long threadId = 0;
    public static long smsId = 0;
    /**
     * Uri of the last message a popup was attempted for. It is set before the body check, so a uri
     * whose body was blank still counts as handled.
     */
    public static Uri lastPopupUri = null;

    /**
     * Broadcast intents used as deleteIntent on posted notifications. They stay null until
     * registerDeleteReceivers has run.
     */
    private static Intent notificationDeletedIntent;
    private static Intent secureNotificationDeletedIntent;

    /**
     * Runs when the id 123 notification is dismissed, because its deleteIntent carries
     * NOTIFICATION_DELETED_ACTION. Blanking sender and body stops a later call from popping up the
     * dismissed message.
     */
    private static class OnDeletedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            sender = "";
            messageBody = "";
        }
    }

    /**
     * A single shared instance, so registerDeleteReceivers registers the same receiver object on
     * each call.
     */
    private static OnDeletedReceiver onDeletedReceiver = new OnDeletedReceiver();

    /**
     * Receives SECURE_NOTIFICATION_DELETED_ACTION from the secure and blacklist notifications. It
     * changes no state.
     */
    private static class OnDeletedSecureReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    private static OnDeletedSecureReceiver onDeletedSecureReceiver = new OnDeletedSecureReceiver();

    /**
     * Comparator for the TreeSet in blockingUpdateNewMessageIndicator. Its order decides which
     * source's info is shown, and infos it ranks as equal collapse into one entry.
     */
    private static final NotificationOrder NOTIFICATION_ORDER = new NotificationOrder();

    /**
     * The mms-sms provider's undelivered view. getUndeliveredCount counts only its rows with
     * read=0.
     */
    private static final Uri UNDELIVERED_URI = Uri.parse("content://mms-sms/undelivered");

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that first loads
     * this class. That thread must have a Looper, and the tasks posted by postDelayedNotification
     * run on it.
     */
    private static Handler handler = new Handler();

    /**
     * Counts the unread undelivered messages. If {@code threadIds} is given, its first slot gets
     * the thread of the first message; a second slot gets that thread again when all the
     * messages belong to it, else 0.
     */
    private static int getUndeliveredCount(Context context, long[] threadIds) {
        // Only the thread_id column is fetched; it is all the caller needs besides the row count.
        Cursor undeliveredCursor = SqliteWrapper.query(
                context, context.getContentResolver(), UNDELIVERED_URI, new String[]{"thread_id"}, "read=0", null, null);

        if (undeliveredCursor == null) {
            return 0;
        }

        // The count is taken before any cursor move, so an empty result returns 0 and leaves
        // threadIds untouched. For example, unread rows in threads 5, 5, 5 give {5, 5} and 3,
        // while rows in threads 5, 7 give {5, 0} and 2.
        int count = undeliveredCursor.getCount();

        try {
            if (threadIds != null && undeliveredCursor.moveToFirst()) {
                threadIds[0] = undeliveredCursor.getLong(0);
                // A one-slot array, as in showFailedMessageNotification, gets only the first
                // thread. The scan stops at the first row whose thread differs.
                if (threadIds.length >= 2) {
                    long onlyThreadId = threadIds[0];
                    while (undeliveredCursor.moveToNext()) {
                        if (undeliveredCursor.getLong(0) != onlyThreadId) {
                            onlyThreadId = 0;
                            break;
                        }
                    }
                    threadIds[1] = onlyThreadId;
                }
            }
        } finally {
            undeliveredCursor.close();
        }
        return count;
    }

    /**
     * Adds the info and returns its count, or 0 for null. The count is returned even if the
     * TreeSet keeps an equal entry instead of this one, so the total can include an info that is
     * not shown.
     */
    private static final int addInfoAndGetCount(
            final SortedSet<NotificationInfo> sortedSet,
            final NotificationInfo info) {
        if (null != info) {
            sortedSet.add(info);
            return info.count;
        }

        return 0;
    }

    /**
     * Only the newest unseen inbox MMS of the listed m_type values becomes the info, while the
     * thread of every matching row goes into allThreads. The info's count is the whole cursor
     * count.
     */
    private static final NotificationInfo getMmsNotificationInfo(final Context context, final Set<Long> allThreads) {
        Cursor cursor;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            // If the seen column is missing, the catch retries without it, so every inbox MMS of
            // those types counts, whether seen or not.
            cursor = SqliteWrapper.query(context, contentResolver, Telephony.Mms.CONTENT_URI, MessagingNotification.MMS_PROJECTION, "(msg_box=1 AND seen=0 AND (m_type=130 OR m_type=132))", null, "date desc");
        } catch (SQLiteException e) {
            // Retry without the seen column
            cursor = SqliteWrapper.query(context, contentResolver, Telephony.Mms.CONTENT_URI, MessagingNotification.MMS_PROJECTION, "(msg_box=1 AND (m_type=130 OR m_type=132))", null, "date desc");
        }
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                // The sender is resolved from the message's own content uri, built from the row
                // id.
                Uri msgUri = Telephony.Mms.CONTENT_URI.buildUpon().appendPath(Long.toString(cursor.getLong(2))).build();
                String from = MmsAddressResolver.resolve(context, msgUri);
                // Subject bytes are re-decoded with the stored charset, and an empty subject
                // becomes "".
                String msgSubject = MessagingNotification.decodeSubject(cursor.getString(3), cursor.getInt(4));
                long threadId = cursor.getLong(0);
                // The stored MMS date is scaled by 1000 here; the SMS readers below use their date
                // column as stored.
                long timeMillis = 1000 * cursor.getLong(1);
                if (Log.isLoggable("Mms:app", 2)) {
                    Log.d("Mms:app", "getMmsNewMessageNotificationInfo: count=" + cursor.getCount() + ", first addr = " + from + ", thread_id=" + threadId);
                }
                // The subject is passed as the message body, so the summary reads "sender:
                // subject".
                NotificationInfo info = createNotificationInfo(from, msgSubject, context, R.drawable.stat_notify_mms, null, threadId, timeMillis, cursor.getCount(), 0);
                allThreads.add(threadId);
                // The cursor is already on the first row, whose thread was added above, so the
                // loop continues from the second row. HashSet drops repeated threads.
                while (cursor.moveToNext()) {
                    allThreads.add(cursor.getLong(0));
                }
                return info;
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * Unread inbox SMS from the system provider, newest first. The info describes the newest row,
     * and the count is the number of matching rows.
     */
    private static final NotificationInfo getSmsNotificationInfo(final Context context, final Set<Long> allThreads) {
        Cursor cursor;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            cursor = SqliteWrapper.query(context, contentResolver, Telephony.Sms.CONTENT_URI, MessagingNotification.SMS_STATUS_PROJECTION, "(type = 1 AND read = 0)", null, "date desc");
        } catch (SQLiteException e) {
            // Any SQLiteException whose message lacks that text is rethrown as a new
            // SQLiteException without the original cause.
            if (e.getMessage().contains("no such column: seen:"))
                cursor = SqliteWrapper.query(context, contentResolver, Telephony.Sms.CONTENT_URI, MessagingNotification.SMS_STATUS_PROJECTION, "(type = 1 AND read = 0)", null, "date desc");
            else
                throw new SQLiteException(" UnKnow Ect Exception ");
        }
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                String from = cursor.getString(cursor.getColumnIndex("address"));
                String msgSubject = cursor.getString(cursor.getColumnIndex("body"));
                // If the newest row has a blank address or body, the whole SMS source yields null,
                // and none of its threads are added, even when older rows are valid.
                if (from == null || from.trim().equals("") || msgSubject == null || msgSubject.trim().equals("")) {
                    return null;
                }
                long threadId = cursor.getLong(cursor.getColumnIndex("thread_id"));
                // A null subject is passed to createNotificationInfo below, so the summary shows
                // just the sender and body.
                long timeMillis = cursor.getLong(cursor.getColumnIndex("date"));
                Log.d("Mms:app", "getSmsNewMessageNotificationInfo: count=" + cursor.getCount() + ", first addr=" + from + ", thread_id=" + threadId);
                NotificationInfo info = createNotificationInfo(from, msgSubject, context, R.drawable.stat_notify_sms, null, threadId, timeMillis, cursor.getCount(), 0);
                allThreads.add(threadId);
                // Index 0 is thread_id in SMS_STATUS_PROJECTION.
                while (cursor.moveToNext()) {
                    allThreads.add(cursor.getLong(0));
                }
                return info;
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * Reads the app's own sms table from the "ect-msg" database, counting rows that are unseen or
     * unread. The type4 column becomes the summary type, where 7 switches to the audio text.
     */
    private static final NotificationInfo getSecureSmsNotificationInfo(final Context context, final Set<Long> allThreads) {
        // A new helper and writable database are opened on every call; both are closed in the
        // finally block below.
        SQLiteDatabase secureSmsDb = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg")).getWritableDatabase();
        Cursor cursor = secureSmsDb.rawQuery("select * from sms where (seen = 0 or read =0) order by date desc", null);
        NotificationInfo notificationInfo = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String from = cursor.getString(cursor.getColumnIndex("address"));
                    String msgSubject = cursor.getString(cursor.getColumnIndex("body"));
                    long threadId = cursor.getLong(cursor.getColumnIndex("thread_id"));
                    long timeMillis = cursor.getLong(cursor.getColumnIndex("date"));
                    int type = cursor.getInt(cursor.getColumnIndex("type4"));

                    notificationInfo = createNotificationInfo(from, msgSubject, context, R.drawable.stat_notify_sms, null, threadId, timeMillis, cursor.getCount(), type);

                    allThreads.add(threadId);
                    while (cursor.moveToNext()) {
                        threadId = cursor.getLong(cursor.getColumnIndex("thread_id"));
                        allThreads.add(threadId);
                    }
                }
            } finally {
                cursor.close();
                secureSmsDb.close();
            }
        }
        return notificationInfo;
    }

    private static final NotificationInfo getUnreadSmsNotificationInfo(final Context context, final Set<Long> allThreads) {
        SQLiteDatabase secureSmsDb = SmsStore.getSecureDatabase(context);
        // Unlike getSecureSmsNotificationInfo, only read = 0 is tested here, and the database
        // comes from SmsStore.getSecureDatabase. The finally block closes the cursor but not that
        // database.
        Cursor cursor = secureSmsDb.rawQuery("select * from sms where read = 0 order by date desc", null);
        NotificationInfo notificationInfo = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String from = cursor.getString(cursor.getColumnIndex("address"));
                    String msgSubject = cursor.getString(cursor.getColumnIndex("body"));
                    long threadId = cursor.getLong(cursor.getColumnIndex("thread_id"));
                    long timeMillis = cursor.getLong(cursor.getColumnIndex("date"));
                    int type = cursor.getInt(cursor.getColumnIndex("type4"));

                    notificationInfo = createNotificationInfo(from, msgSubject, context, R.drawable.stat_notify_sms, null, threadId, timeMillis, cursor.getCount(), type);

                    allThreads.add(threadId);
                    while (cursor.moveToNext()) {
                        threadId = cursor.getLong(cursor.getColumnIndex("thread_id"));
                        allThreads.add(threadId);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return notificationInfo;
    }

    /**
     * Takes rows from ConversationCursorQuery.query and reads address, body, thread_id, date and
     * type4 by name from the first row. Every row's thread is collected.
     */
    private static final NotificationInfo getOtherSmsNotificationInfo(final Context context, final Set<Long> allThreads) {
        Cursor cursor = ConversationCursorQuery.query(context);
        NotificationInfo notificationInfo = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String from = cursor.getString(cursor.getColumnIndex("address"));
                    String msgSubject = cursor.getString(cursor.getColumnIndex("body"));
                    long threadId = cursor.getLong(cursor.getColumnIndex("thread_id"));
                    long timeMillis = cursor.getLong(cursor.getColumnIndex("date"));
                    // getColumnIndex returns -1 for a missing column, so the cursor has to contain
                    // all five of these columns.
                    int type = cursor.getInt(cursor.getColumnIndex("type4"));

                    notificationInfo = createNotificationInfo(from, msgSubject, context, R.drawable.stat_notify_sms, null, threadId, timeMillis, cursor.getCount(), type);

                    allThreads.add(threadId);

                    while (cursor.moveToNext()) {
                        threadId = cursor.getLong(cursor.getColumnIndex("thread_id"));
                        allThreads.add(threadId);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return notificationInfo;
    }

    /**
     * Cancels the send failed notification when there is no undelivered message left,
     * otherwise shows it again.
     */
    public static void refreshFailedNotification(final Context context) {
        if (getUndeliveredCount(context, null) < 1) {
            cancelNotification(context, 789);
        } else {
            // This rebuilds silently, with noisy false, so refreshing the notification never plays
            // sound or vibrates.
            updateSendFailedNotification(context);
        }
    }

    /**
     * Builds a toast for the newest sent SMS whose status is 0, with its address formatted into
     * delivery_toast_body. It returns null when there is no such row or the cursor is null.
     */
    private static final DeliveryToast getDeliveryReportInfo(final Context context) {
        Cursor cursor = SqliteWrapper.query(context, context.getContentResolver(), Telephony.Sms.CONTENT_URI, SMS_STATUS_PROJECTION, "(type = 2 AND status = 0)", null, "date desc");

        DeliveryToast deliveryToast = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String address = cursor.getString(2);
                    String toast = String.format(context.getString(R.string.delivery_toast_body), address);
                    // The 3000L value is passed straight to DeliveryToast.
                    deliveryToast = new DeliveryToast(toast, 3000L);
                }
            } finally {
                cursor.close();
            }
        }

        return deliveryToast;
    }

    /**
     * A send failure notification; noisy decides whether the vibrate and ringtone prefs are
     * applied.
     */
    public static void showFailedNotification(final Context context, final boolean noisy) {
        showFailedMessageNotification(context, false, 0, noisy);
    }

    public static void updateSendFailedNotification(Context context) {
        showFailedMessageNotification(context, false, 0L, false);
    }

    /**
     * A silent download failure notification that opens threadId and posts under id 531.
     */
    public static void showDownloadFailedNotification(Context context, long threadId) {
        showFailedMessageNotification(context, true, threadId, false);
    }

    /**
     * Shared implementation for both send and download failure notifications.
     */
    private static void showFailedMessageNotification(Context context, boolean bIsDownload, long threadId, boolean noisy) {
        // The normal SMS enable switch also governs failure notifications; when it is off, nothing
        // is posted or changed.
        SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(context);
        boolean notification_enabled = prf.getBoolean("key_normal_sms_notification_enabled", true);
        if (!notification_enabled) {
            return;
        }

        NotificationManager noti = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String tittle = null;
        String content = null;
        Intent failedIntent;

        // A one-slot array, so getUndeliveredCount fills only the first failing thread and skips
        // the single-thread scan.
        long[] msgThreadId = {0};
        int totalFailedCount = getUndeliveredCount(context, msgThreadId);

        Notification notification = new Notification();
        // With two or more undelivered messages the notification opens ConversationList. With 0 or
        // 1 it opens ComposeMessageActivity, since download failures can post while the
        // undelivered count is 0.
        if (totalFailedCount > 1) {
            content = context.getString(R.string.notification_failed_multiple, Integer.toString(totalFailedCount));
            tittle = context.getString(R.string.notification_failed_multiple_title);

            failedIntent = new Intent(context, ConversationList.class);
        } else {
            tittle = bIsDownload ? context.getString(R.string.message_download_failed_title) : context.getString(R.string.message_send_failed_title);
            content = context.getString(R.string.message_failed_body);

            failedIntent = new Intent(context, ComposeMessageActivity.class);
            if (bIsDownload) {
                failedIntent.putExtra("failed_download_flag", true);
            } else {
                // A send failure replaces the threadId argument with the first undelivered
                // message's thread, or 0 when there is none.
                threadId = msgThreadId[0] != 0 ? msgThreadId[0] : 0;
                failedIntent.putExtra("undelivered_flag", true);
            }
            failedIntent.putExtra("thread_id", threadId);
        }

        // Every failure intent uses request code 0, and FLAG_UPDATE_CURRENT rewrites the extras of
        // an existing matching PendingIntent. An earlier notification's tap target therefore takes
        // the latest thread_id and flags.
        failedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, failedIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.icon = R.drawable.stat_notify_sms_failed;
        notification.tickerText = tittle;
        notification.setLatestEventInfo(context, tittle, content, pendingIntent);

        // Vibration uses the plain pref_key_vibrate boolean, not the richer vibrate settings used
        // elsewhere. A blank or missing ringtone pref means no sound.
        if (noisy) {
            if (prf.getBoolean("pref_key_vibrate", false)) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }
            String ringUriString = prf.getString("key_normal_sms_notification_Ringtone", null);
            notification.sound = TextUtils.isEmpty(ringUriString) ? null : Uri.parse(ringUriString);
        }

        // Downloads and sends use separate ids, 531 and 789, so each can be cancelled on its own
        // by clearFailedSendNotificationIfNone and refreshFailedNotification.
        if (bIsDownload) {
            noti.notify(531, notification);
        } else {
            noti.notify(789, notification);
        }
    }

    /**
     * Returns "name: subject body" with newlines turned into spaces and the "name: " prefix in
     * bold. For example, sender name "Ann" with body "Hi" gives "Ann: Hi" with characters 0 to 5
     * bold.
     */
    protected static CharSequence buildMessageSummary(Context context, String senderName, String subject, String messageString, int type) {
        ContactInfo contactInfo = ContactInfo.get(senderName, true);
        String titleName = contactInfo.getDisplayName();
        // A display name exactly equal to this fixed number is swapped for a fixed title string.
        if (titleName.equals("+8600000000000"))
            titleName = "\u5c0fe\u79d8\u4e66";

        StringBuilder summary = new StringBuilder(titleName == null ? "" : titleName.replace('\n', ' ').replace('\r', ' '));

        summary.append(':').append(' ');
        // Marks where the bold span ends, covering the name, the colon and the space.
        int startToIndex = summary.length();

        if (!TextUtils.isEmpty(subject)) {
            summary.append(subject.replace('\n', ' ').replace('\r', ' '));
            summary.append(' ');
        }

        // Type 7 is an audio message
        if (type == 7) {
            // Audio messages show a resource string in place of any body.
            summary.append(context.getResources().getString(R.string.message_type_audio));
        } else if (!TextUtils.isEmpty(messageString)) {
            summary.append(messageString.replace('\n', ' ').replace('\r', ' '));
        }

        SpannableString spannableString = new SpannableString(summary.toString());

        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(boldSpan, 0, startToIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Returns "" for a null or empty subject; otherwise the subject is turned into bytes and
     * decoded with the given charset.
     */
    private static String decodeSubject(String subject, int charset) {
        return TextUtils.isEmpty(subject) ? "" : new EncodedStringValue(charset, PduPersister.getBytes(subject)).getString();
    }

    /**
     * Builds the info shown for a new message: an intent to the thread's compose screen, a ticker
     * holding just the sender name, and a bold title summary. For type 7 the body is replaced by
     * the audio string.
     */
    private static final NotificationInfo createNotificationInfo(String from, String messageBody, Context context, int iconId, String tittle, long sourceId, long timeMillis, int count, int type) {
        Intent messageIntent = ComposeMessageActivity.createIntent(context, sourceId);
        messageIntent.putExtra("conversation_type", 0);
        // NEW_TASK is needed because the intent is later started from a notification, outside any
        // activity. CLEAR_TOP with SINGLE_TOP reuses an existing compose screen.
        messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // With no subject or body the summary is "name: ". For type 7 it also holds the audio
        // text, so only non-audio tickers are trimmed.
        String ticker = buildMessageSummary(context, from, null, null, type).toString();
        // Cutting the last two characters removes the ": " suffix. For example, "Ann: " becomes
        // "Ann".
        if (type != 7)
            ticker = ticker.substring(0, ticker.length() - 2);

        CharSequence msgTitle = buildMessageSummary(context, from, tittle, messageBody, type);

        if (type == 7) {
            return new NotificationInfo(messageIntent, context.getResources().getString(R.string.message_type_audio), iconId, msgTitle, timeMillis, ticker, count);
        }
        return new NotificationInfo(messageIntent, messageBody, iconId, msgTitle, timeMillis, ticker, count);
    }

    /**
     * Registers both delete receivers and creates the two broadcast intents that the show methods
     * use as deleteIntent. It must run before any of them, or those fields are still null.
     */
    public static void registerDeleteReceivers(Context context) {
        IntentFilter intent = new IntentFilter();
        intent.addAction("ect.emessager.main.NOTIFICATION_DELETED_ACTION");

        context.registerReceiver(onDeletedReceiver, intent);

        notificationDeletedIntent = new Intent("ect.emessager.main.NOTIFICATION_DELETED_ACTION");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ect.emessager.main.SECURE_NOTIFICATION_DELETED_ACTION");
        context.registerReceiver(onDeletedSecureReceiver, intentFilter);

        secureNotificationDeletedIntent = new Intent("ect.emessager.main.SECURE_NOTIFICATION_DELETED_ACTION");

    }

    /**
     * Cancels by id only. Ids used here are 123 (new message), 321 (secure), 322 (blacklist), 456
     * (Message_Full), 531 (download failure) and 789 (send failure).
     */
    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(notificationId);
    }

    /**
     * Shows a silent, auto-cancelling blacklist call notification, or cancels id 322 when
     * CallLogDao reports no new calls.
     */
    public static void showBlackListNotification(Context context, long messageNoReadCounter) {
        // check up black_list_call_new;
        if (CallLogDao.getNewCallCount(context) == 0) {
            cancelNotification(context, 322);
            return;
        }

        PreferenceManager.getDefaultSharedPreferences(context);
        int imgRes = R.drawable.blacklist_phone_call;
        Notification note = new Notification(imgRes, "", System.currentTimeMillis());
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.putExtra("startBlackListPhoneCall", "startBlackListPhoneCall");
        // Shares id 322 and request code 1 with the MainActivity intent of
        // showBlackListSmsNotification. Whichever runs last owns the slot, and FLAG_UPDATE_CURRENT
        // gives the PendingIntent its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        note.vibrate = null;
        note.sound = null;
        // Auto-cancel removes the notification when it is tapped. Vibration and sound are cleared
        // so the post is silent.
        note.flags |= Notification.FLAG_AUTO_CANCEL;
        note.setLatestEventInfo(context, "", "", pendingIntent);

        // Fires the secure delete action, whose receiver changes no state.
        note.deleteIntent = PendingIntent.getBroadcast(context, 1, secureNotificationDeletedIntent, 0);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(322, note);
    }

    /**
     * Posts the secure message notification under id 321 with empty title and text. It opens
     * MainActivity with the startSecureSms extra.
     */
    static void showSecureSmsNotification(Context context, String tickerText, boolean noisy, CharSequence secureSmsContent, long when, String title, int notifyCount, int smsCount) {
        SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(context);
        boolean notification_enabled = prf.getBoolean("key_secure_sms_notification_enabled", true);
        if (!notification_enabled) {
            return;
        }

        // The icon comes from an int preference, falling back to the secure_sms_notification
        // drawable.
        int imgRes = prf.getInt("KEY_PREFERENCE_NOTIFICATION_IMAGE_RS_WU", R.drawable.secure_sms_notification);
        Notification note = new Notification(imgRes, "", when);


        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.putExtra("startSecureSms", "startSecureSms");

        if (smsCount > 1) {
            context.getString(R.string.notification_multiple_title);
        }

        if (notifyCount > 1) {
            context.getString(R.string.notification_multiple, Integer.toString(notifyCount));
        } else {
            "".toString();
        }

        // Request code 2 keeps this PendingIntent apart from the blacklist ones, which use request
        // code 1.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (noisy) {
            String vibrateWhen;
            // The vibrate mode comes from the secure string pref if set, else from the older
            // secure boolean mapped to the default strings, else from the default true string.
            if (prf.contains("key_secure_sms_notification_Vibrate")) {
                vibrateWhen = prf.getString("key_secure_sms_notification_Vibrate", context.getString(R.string.prefDefault_vibrate_true));
            } else if (prf.contains("pref_key_secure_vibrate")) {
                if (prf.getBoolean("pref_key_secure_vibrate", false)) {
                    vibrateWhen = context.getString(R.string.prefDefault_vibrate_true);
                } else {
                    vibrateWhen = context.getString(R.string.prefDefault_vibrate_false);
                }
            } else {
                vibrateWhen = context.getString(R.string.prefDefault_vibrate_true);
            }

            // Vibration is on only for "always", or for "silent" while the ringer is in vibrate
            // mode; any other value leaves it off.
            boolean vibrateAlways = vibrateWhen.equals("always");

            boolean vibrate = false;
            if (vibrateAlways) {
                vibrate = true;
            } else if (vibrateWhen.equals("silent")) {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                vibrate = audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE;
            }

            if (vibrate) {
                note.defaults |= Notification.DEFAULT_VIBRATE;
                // The pattern is chosen by comparing the model pref with the type constants of
                // MessagingPreferenceActivity. An unmatched value leaves note.vibrate unset.
                String strRingMode = prf.getString("key_secure_sms_notification_VibrateModel", "normal");

                if (strRingMode.equals(ect.emessager.main.ui.MessagingPreferenceActivity.normalVibrateType)) {
                    note.vibrate = ect.emessager.main.ui.MessagingPreferenceActivity.shortVibratePattern;
                } else if (strRingMode.equals(ect.emessager.main.ui.MessagingPreferenceActivity.longVibrateType)) {
                    note.vibrate = ect.emessager.main.ui.MessagingPreferenceActivity.longVibratePattern;
                } else if (strRingMode.equals(ect.emessager.main.ui.MessagingPreferenceActivity.multipleLongVibrateType)) {
                    note.vibrate = ect.emessager.main.ui.MessagingPreferenceActivity.multipleLongVibratePattern;
                } else if (strRingMode.equals(ect.emessager.main.ui.MessagingPreferenceActivity.multipleShortVibrateType)) {
                    note.vibrate = ect.emessager.main.ui.MessagingPreferenceActivity.multipleShortVibratePattern;
                }
            }

            // An empty or missing ringtone pref means no sound.
            String ringtoneStr = prf.getString("key_secure_sms_notification_Ringtone", "");
            note.sound = TextUtils.isEmpty(ringtoneStr) ? null : Uri.parse(ringtoneStr);
        }
        // Set Led
        note.flags |= android.app.Notification.FLAG_SHOW_LIGHTS;
        // LED and auto-cancel are set on every secure post, whether noisy or not.
        note.flags |= Notification.FLAG_AUTO_CANCEL;
        note.defaults |= Notification.DEFAULT_LIGHTS;

        note.setLatestEventInfo(context, "", "", pendingIntent);
        // Dismissing it fires the secure delete action.
        note.deleteIntent = PendingIntent.getBroadcast(context, 1, secureNotificationDeletedIntent, 0);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(321, note);
    }

    /**
     * Same flow as showSecureSmsNotification, but with a fixed filter icon, the startBlackListSms
     * extra, request code 1 and id 322. It reads the secure enable, vibrate and ringtone prefs.
     */
    static void showBlackListSmsNotification(Context context, String tickerText, boolean noisy, CharSequence secureSmsContent, long when, String title, int notifyCount, int smsCount) {
        SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(context);
        boolean notification_enabled = prf.getBoolean("key_secure_sms_notification_enabled", true);
        if (!notification_enabled) {
            return;
        }

        prf.getInt("KEY_PREFERENCE_NOTIFICATION_IMAGE_RS_WU", R.drawable.secure_sms_notification);
        // The icon pref read above is not used; this notification always shows the filter
        // drawable.
        int imgRes = R.drawable.sms_filter_nofity;
        Notification note = new Notification(imgRes, "", when);


        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.putExtra("startBlackListSms", "startBlackListSms");

        if (smsCount > 1) {
            context.getString(R.string.notification_multiple_title);
        }
        if (notifyCount > 1) {
            context.getString(R.string.notification_multiple, Integer.toString(notifyCount));
        } else {
            "".toString();
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (noisy) {
            String vibrateWhen;
            if (prf.contains("key_secure_sms_notification_Vibrate")) {
                vibrateWhen = prf.getString("key_secure_sms_notification_Vibrate", context.getString(R.string.prefDefault_vibrate_true));
            } else if (prf.contains("pref_key_secure_vibrate")) {
                if (prf.getBoolean("pref_key_secure_vibrate", false)) {
                    vibrateWhen = context.getString(R.string.prefDefault_vibrate_true);
                } else {
                    vibrateWhen = context.getString(R.string.prefDefault_vibrate_false);
                }
            } else {
                vibrateWhen = context.getString(R.string.prefDefault_vibrate_true);
            }

            boolean vibrateAlways = vibrateWhen.equals("always");

            boolean vibrate = false;
            if (vibrateAlways) {
                vibrate = true;
            } else if (vibrateWhen.equals("silent")) {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                vibrate = audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE;
            }

            if (vibrate) {
                note.defaults |= Notification.DEFAULT_VIBRATE;
                String strRingMode = prf.getString("key_secure_sms_notification_VibrateModel", "normal");

                if (strRingMode.equals(ect.emessager.main.ui.MessagingPreferenceActivity.normalVibrateType)) {
                    note.vibrate = ect.emessager.main.ui.MessagingPreferenceActivity.shortVibratePattern;
                } else if (strRingMode.equals(ect.emessager.main.ui.MessagingPreferenceActivity.longVibrateType)) {
                    note.vibrate =  ect.emessager.main.ui.MessagingPreferenceActivity.longVibratePattern;
                } else if (strRingMode.equals(ect.emessager.main.ui.MessagingPreferenceActivity.multipleLongVibrateType)) {
                    note.vibrate =  ect.emessager.main.ui.MessagingPreferenceActivity.multipleLongVibratePattern;
                } else if (strRingMode.equals(ect.emessager.main.ui.MessagingPreferenceActivity.multipleShortVibrateType)) {
                    note.vibrate =  ect.emessager.main.ui.MessagingPreferenceActivity.multipleShortVibratePattern;
                }
            }

            String ringtoneStr = prf.getString("key_secure_sms_notification_Ringtone", "");
            note.sound = TextUtils.isEmpty(ringtoneStr) ? null : Uri.parse(ringtoneStr);
        }
        // Set Led
        note.flags |= android.app.Notification.FLAG_SHOW_LIGHTS;
        note.flags |= Notification.FLAG_AUTO_CANCEL;
        note.defaults |= Notification.DEFAULT_LIGHTS;

        note.setLatestEventInfo(context, "", "", pendingIntent);
        note.deleteIntent = PendingIntent.getBroadcast(context, 1, secureNotificationDeletedIntent, 0);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This replaces any blacklist call notification from showBlackListNotification, since both
        // post under id 322.
        notificationManager.notify(322, note);
    }

    /**
     * Queries the sources chosen by the pending flags and cancels that source's old notification.
     * It then shows the first sorted info with the summed count and the number of distinct
     * threads, and finally shows a delivery toast if there is one. Database access and contact
     * lookup make it blocking, so it runs on a worker thread.
     */
    public static void blockingUpdateNewMessageIndicator(Context context, boolean playNotifySound, boolean mmsDownloaded) {
        // The HashSet keeps each thread once. For example, unread rows in threads 4, 4 and 9 give
        // a count of 3 but a thread total of 2.
        final Set<Long> allThreads = new HashSet<Long>(4);
        final SortedSet<NotificationInfo> sortedSet = new TreeSet<NotificationInfo>(NOTIFICATION_ORDER);
        int count = 0;

        // The secure flag wins over the blacklist flag. With neither set, MMS, system SMS and the
        // "ect-msg" store are all merged.
        if (MessagingNotification.secureSmsPending)
            count += addInfoAndGetCount(sortedSet, getUnreadSmsNotificationInfo(context, allThreads));
        else if (MessagingNotification.blackListSmsPending)
            count += addInfoAndGetCount(sortedSet, getOtherSmsNotificationInfo(context, allThreads));
        else {
            count += addInfoAndGetCount(sortedSet, getMmsNotificationInfo(context, allThreads));
            count += addInfoAndGetCount(sortedSet, getSmsNotificationInfo(context, allThreads));
            count += addInfoAndGetCount(sortedSet, getSecureSmsNotificationInfo(context, allThreads));
        }

        // The old notification is cancelled even when nothing new was found, so an empty result
        // clears the indicator.
        if (MessagingNotification.secureSmsPending)
            cancelNotification(context, 321);
        else if (MessagingNotification.blackListSmsPending)
            cancelNotification(context, 322);
        else
            cancelNotification(context, 123);

        if (!sortedSet.isEmpty()) {
            if (Log.isLoggable("Mms:app", 2)) {
                Log.d("Mms:app", "blockingUpdateNewMessageIndicator: count=" + count + ", isNew=" + playNotifySound);
            }

            final NotificationInfo mostRecentNotification = sortedSet.first();

            // The count sums every source's rows, not just those of the info being shown.
            mostRecentNotification.show(context, playNotifySound, count, allThreads.size());
        }

        // Delivery reports are checked on every call, whether or not new messages were found.
        final DeliveryToast delData = getDeliveryReportInfo(context);

        if (delData != null) {
            delData.show(context, mmsDownloaded);
        }

        // Resetting here makes the next update fall back to the other sources unless the flag is
        // set again.
        MessagingNotification.secureSmsPending = false;
    }

    /**
     * True only for intents built by showFailedMessageNotification for send failures; a null
     * intent gives false.
     */
    public static boolean isUndeliveredIntent(Intent intent) {
        return intent != null && intent.getBooleanExtra("undelivered_flag", false);

    }

    /**
     * True only for intents built for download failures; a null intent gives false.
     */
    public static boolean isFailedDownloadIntent(Intent intent) {
        return intent != null && intent.getBooleanExtra("failed_download_flag", false);
    }

    /**
     * Posts NotificationPostTask through the shared handler, so it runs on the handler's thread.
     * Nothing is posted unless isNew is true and normal notifications are enabled.
     */
    static void postDelayedNotification(final Context context, final boolean isNew, final CharSequence msg, final long popUpMessageUri) {
        if (isNew) {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            boolean notifyEnabled = prefs.getBoolean("key_normal_sms_notification_enabled", true);
            if (!notifyEnabled) {
                return;
            }

            handler.post(new NotificationPostTask(context, msg, popUpMessageUri));
        }

    }

    /**
     * Each call starts a new thread for UpdateIndicatorTask; overlapping calls are not merged.
     */
    public static void startUpdateIndicatorThread(Context context, boolean isNew, boolean cancel) {
        new Thread(new UpdateIndicatorTask(context, isNew, cancel)).start();
    }

    public static void updateAllNotifications(Context context) {
        startUpdateIndicatorThread(context, false, false);
        // Both failure checks run on the caller's thread after the indicator thread starts, so
        // they may finish before it.
        refreshFailedNotification(context);
        clearFailedSendNotificationIfNone(context);
    }

    /**
     * Cancels the send failed notification when all undelivered messages belong to the given thread.
     */
    public static void cancelFailedNotificationForThread(Context context, long threadId) {
        // Two slots ask getUndeliveredCount whether every failure shares one thread. For example,
        // failures all in thread 12 give {12, 12} and cancel id 789 for threadId 12. Failures in
        // threads 12 and 15 give {12, 0} and keep it.
        long[] arrayOfLong = new long[2];
        int totalFailedCount = getUndeliveredCount(context, arrayOfLong);
        if ((totalFailedCount > 0) && (arrayOfLong[0] == threadId) && (arrayOfLong[1] != 0L)) {
            cancelNotification(context, 789);
        }
    }

    /**
     * Counts inbox MMS rows matching the given m_type and st values. Notification 531 is kept
     * while any such row exists.
     */
    private static int countFailedMms(Context context){
        int failedMmsCount = 0;

        ContentResolver contentResolver = context.getContentResolver();
        Cursor failedCur = SqliteWrapper.query(context, contentResolver, Telephony.Mms.Inbox.CONTENT_URI, null,
                "m_type=" + String.valueOf(130) + " AND st=" + String.valueOf(135), null, null);
        if (failedCur != null){
            failedMmsCount = failedCur.getCount();
            failedCur.close();
        }

        return failedMmsCount;
    }

    public static void clearFailedSendNotificationIfNone(Context context){
        if (countFailedMms(context) <1) {
            cancelNotification(context, 531);
        }
    }

    /**
     * Posts the new message notification under id 123 and may start the Popup activity. The
     * ticker, title, intent and sound depend on message tags, counts, preferences and the pending
     * static fields.
     */
    public static void showNewMessageNotification(Context context, Intent sourceIntent, String content,
                                                   boolean mustNotify, CharSequence msg, long when,
                                                   String tittle, int count, int messageCount) {

        // The flag is reset on the disabled early return as well as at the end of the method.
        notifying = true;
        final SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(context);

        final boolean notification_enabled = prf.getBoolean("key_normal_sms_notification_enabled", true);
        if (!notification_enabled) {
            notifying = false;
            return;
        }

        Notification note = new Notification();
        // tickerMsg becomes the content text unless count is above 1, in which case the count
        // message replaces it.
        CharSequence tickerMsg = content;

        // Look up the return receipt ("H") and self destroy ("B") entries
        TagCodec tag = new TagCodec();
        String returnReceiptEntry = tag.findEntry(content, "H");
        String selfDestroyEntry = tag.findEntry(content, "B");
        // Order of the ticker choices: both tags, then return receipt only, then self destroy
        // only, then the plain msg.
        if (returnReceiptEntry != null && selfDestroyEntry != null) {
            note.tickerText = context.getResources().getString(R.string.youHaveReturnReceiptSelfDestroyMessage);
            tickerMsg = context.getResources().getString(R.string.youHaveReturnReceiptSelfDestroyMessage);
        }
        else {
            if (returnReceiptEntry != null) {
                note.tickerText = context.getResources().getString(R.string.youHaveReturnReceiptMessage);
                tickerMsg = context.getResources().getString(R.string.youHaveReturnReceiptMessage);
            }
            else {
                if (selfDestroyEntry != null) {
                    note.tickerText = context.getResources().getString(R.string.youHaveSelfDestroyMessage);
                    tickerMsg = context.getResources().getString(R.string.youHaveSelfDestroyMessage);
                }
                else {
                    note.tickerText = msg;
                }
            }
        }

        // Disguised notification text
        if(prf.getBoolean("key_normal_sms_cheat_status", false)){
            // The disguise pref overrides every ticker choice above and also the content text.
            note.tickerText = prf.getString("key_normal_sms_notification_text", "");
            tickerMsg = note.tickerText.toString();
        }else if (null != msg && msg.equals("+8600000000000")) {
            // This only runs when the disguise pref is off; msg equal to the fixed number gets the
            // assistant string as ticker.
            note.tickerText = context.getResources().getString(R.string.emessager_assis);
        }

        note.icon = R.drawable.main_logo;
        note.when = when;

        CharSequence msgTittle = tittle;
        CharSequence tickerText = tickerMsg;

        // With more than one message the tap opens MainActivity with the StartEctSms extra, in
        // place of the caller's intent, and the title becomes the multiple title.
        if (messageCount > 1) {
            msgTittle = context.getString(R.string.notification_multiple_title);
            sourceIntent = new Intent(context, MainActivity.class);
            sourceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sourceIntent.putExtra("StartEctSms", (CharSequence) "StartEctSms");
        }

        if (count > 1) {
            tickerText = context.getString(R.string.notification_multiple, Integer.toString(count));
        }

        // Every tap intent, including the replacement, is marked as needing a password check.
        sourceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sourceIntent.putExtra("needConfirmPassword", true);
        // Request code 0 with FLAG_UPDATE_CURRENT, as in the failure notifications. A matching
        // pending intent takes these extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, sourceIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // No sound, vibration or popup within a second of the previous notification
        if (mustNotify) {
            // The gap is measured from lastNotifyTime, which every call updates, even a silent
            // one. For example, noisy calls at 0, 800 and 1500 ms are heard only at 0, because the
            // 1500 call is just 700 ms after the 800 one.
            if (System.currentTimeMillis() - lastNotifyTime > 1000) {
                String vibrateWhen;
                // The vibrate mode is chosen as in the secure path, but from the normal SMS keys
                // and the plain pref_key_vibrate boolean.
                if (prf.contains("key_normal_sms_notification_Vibrate")) {
                    vibrateWhen = prf.getString("key_normal_sms_notification_Vibrate", context.getString(R.string.prefDefault_vibrate_true));
                } else if (prf.contains("pref_key_vibrate")) {
                    if (prf.getBoolean("pref_key_vibrate", false)) {
                        vibrateWhen = context.getString(R.string.prefDefault_vibrate_true);
                    } else {
                        vibrateWhen = context.getString(R.string.prefDefault_vibrate_false);
                    }
                } else {
                    vibrateWhen = context.getString(R.string.prefDefault_vibrate_true);
                }

                boolean vibrateAlways = vibrateWhen.equals("always");

                boolean vibrate = false;
                if (vibrateAlways) {
                    vibrate = true;
                } else if (vibrateWhen.equals("silent")) {
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    vibrate = audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE;
                }

                if (vibrate) {
                    note.defaults |= Notification.DEFAULT_VIBRATE;
                    // An unmatched vibrate model leaves note.vibrate unset while DEFAULT_VIBRATE
                    // stays set.
                    String strRingMode = prf.getString("key_normal_sms_notification_VibrateModel", "normal");

                    if (strRingMode.equals(ect.emessager.main.ui.MessagingPreferenceActivity.normalVibrateType)) {
                        note.vibrate = ect.emessager.main.ui.MessagingPreferenceActivity.shortVibratePattern;
                    } else if (strRingMode.equals(ect.emessager.main.ui.MessagingPreferenceActivity.longVibrateType)) {
                        note.vibrate =  ect.emessager.main.ui.MessagingPreferenceActivity.longVibratePattern;
                    } else if (strRingMode.equals(ect.emessager.main.ui.MessagingPreferenceActivity.multipleLongVibrateType)) {
                        note.vibrate =  ect.emessager.main.ui.MessagingPreferenceActivity.multipleLongVibratePattern;
                    } else if (strRingMode.equals(ect.emessager.main.ui.MessagingPreferenceActivity.multipleShortVibrateType)) {
                        note.vibrate =  ect.emessager.main.ui.MessagingPreferenceActivity.multipleShortVibratePattern;
                    }
                }

                // With the player pref on, the default ringtone is the system notification sound
                // setting; an empty pref gives no sound.
                final boolean isPlayNotify = prf.getBoolean("key_message_player", true);
                if (isPlayNotify) {
                    String ringtoneStr = prf.getString("key_normal_sms_notification_Ringtone",
                            "content://settings/system/notification_sound");
                    note.sound = TextUtils.isEmpty(ringtoneStr) ? null : Uri.parse(ringtoneStr);
                }

                // No popup for return receipt or self destroy messages
                if( (selfDestroyEntry == null) && (returnReceiptEntry == null) ){
                    // A popup needs the popup pref on, the app in the background or a popup
                    // already showing, and a message uri different from the last popup's.
                    final boolean isPop = prf.getBoolean("key_normal_sms_notification_popup", true);
                    // The same message is not popped up twice
                    if (isPop && (!MmsApp.isAppInForeground(context) || MmsApp.isPopupShowing(context))
                            && (MessagingNotification.lastPopupUri == null
                                    || !MessagingNotification.lastPopupUri.equals(MessagingNotification.messageUri))) {
                        // The uri is recorded before the body check, so a blank body still marks
                        // it as handled.
                        MessagingNotification.lastPopupUri = MessagingNotification.messageUri;

                        if (MessagingNotification.messageBody != null
                                && !MessagingNotification.messageBody.trim().equals(""))
                        {
                            LogHelper.logVerbose("pop up start", "pop up start");
                            // The popup gets the same id the notification is posted under, 123.
                            int notifyId = 123;

                            Intent intent_notify = new Intent(context, Popup.class);
                            intent_notify.putExtra("smsSender", MessagingNotification.sender);
                            intent_notify.putExtra("smsMessageBody", MessagingNotification.messageBody);
                            intent_notify.putExtra("notifyId", notifyId);
                            intent_notify.putExtra("timeMillis", when);
                            intent_notify.putExtra("threadId", MessagingNotification.threadId);

                            if (MessagingNotification.messageUri != null)
                                intent_notify.putExtra("messageUri", MessagingNotification.messageUri.toString());
                            if (MessagingNotification.smsId > 0)
                                intent_notify.putExtra("smsId", MessagingNotification.smsId);
                            intent_notify.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            context.startActivity(intent_notify);

                            // Sender and body are blanked after launch, so a later call without
                            // fresh values cannot pop up this message again.
                            clearPendingMessage();
                        }
                    }
                }
            }
        }

        // Set Led
        if (prf.getBoolean(ect.emessager.main.ui.MessagingPreferenceActivity.normalSmsLedKey, false)) {
            // Auto-cancel is only set when the LED pref is on; otherwise the notification stays
            // after it is tapped.
            note.flags |= android.app.Notification.FLAG_SHOW_LIGHTS;
            note.flags |= Notification.FLAG_AUTO_CANCEL;
            note.defaults |= Notification.DEFAULT_LIGHTS;
        }

        // The title is swapped for the assistant string when it equals the fixed number.
        note.setLatestEventInfo(context,
                msgTittle.equals("+8600000000000") ? context.getResources().getString(R.string.emessager_assis) : msgTittle,
                tickerText, pendingIntent);
        // Dismissing fires OnDeletedReceiver, which blanks sender and body.
        note.deleteIntent = PendingIntent.getBroadcast(context, 0, notificationDeletedIntent, 0);

        // The badge number is the count argument, not messageCount.
        note.number = count;
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(123, note);
        // Set after the post, so the 1000 ms quiet window starts when this call ends.
        lastNotifyTime = System.currentTimeMillis();
        notifying = false;
    }

    /**
     * Blanks only sender and body; messageUri, threadId and smsId keep their values.
     */
    public static void clearPendingMessage() {
        MessagingNotification.messageBody = "";
        MessagingNotification.sender = "";
    }

    /**
     * Posts a notification under id 456 that opens Message_Full. Vibration and ringtone are
     * applied on every call, with no throttle and no player pref check.
     */
    public static void showMessageFullNotification(final Context context, final String msg, final String TitleMsg) {
        SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(context);
        boolean notification_enabled = prf
                .getBoolean("key_normal_sms_notification_enabled", true);
        if (!notification_enabled) {
            return;
        }
        // The ticker is always the messageFullTitle string; TitleMsg and msg fill the expanded
        // view.
        final String ticker = context.getString (R.string.messageFullTitle);

        Notification note = new Notification();
        note.tickerText = ticker;
        note.icon = R.drawable.main_logo;
        note.when = System.currentTimeMillis();
        // This first call has no tap intent; the later call with pendingIntent is the one that
        // sets it.
        note.setLatestEventInfo(context, TitleMsg, msg, null);

        // The vibrate mode is resolved the same way as in showNewMessageNotification.
        String vibrateWhen;
        if (prf.contains("key_normal_sms_notification_Vibrate")) {
            vibrateWhen = prf.getString(
                    "key_normal_sms_notification_Vibrate",
                    context.getString(R.string.prefDefault_vibrate_true));
        } else if (prf.contains("pref_key_vibrate")) {
            boolean vibrate = prf.getBoolean("pref_key_vibrate", false);
            if (vibrate) {
                vibrateWhen = context.getString(R.string.prefDefault_vibrate_true);
            } else {
                vibrateWhen = context.getString(R.string.prefDefault_vibrate_false);
            }
        } else {
            vibrateWhen = context.getString(R.string.prefDefault_vibrate_true);
        }
        boolean vibrateAlways = vibrateWhen.equals("always");
        boolean vibrateSilent = vibrateWhen.equals("silent");

        boolean vibrate = false;
        if (vibrateAlways) {
            vibrate = true;
        } else if (vibrateSilent) {
            AudioManager audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            vibrate = audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE;
        }

        // Vibration turns on for "always", or for "silent" while the ringer is in vibrate mode.
        if (vibrate) {
            note.defaults |= Notification.DEFAULT_VIBRATE;
            String strRingMode = prf.getString("key_normal_sms_notification_VibrateModel", "normal");

            if (strRingMode.equals(ect.emessager.main.ui.MessagingPreferenceActivity.normalVibrateType)) {
                note.vibrate = ect.emessager.main.ui.MessagingPreferenceActivity.shortVibratePattern;
            } else if (strRingMode.equals(ect.emessager.main.ui.MessagingPreferenceActivity.longVibrateType)) {
                note.vibrate =  ect.emessager.main.ui.MessagingPreferenceActivity.longVibratePattern;
            } else if (strRingMode.equals(ect.emessager.main.ui.MessagingPreferenceActivity.multipleLongVibrateType)) {
                note.vibrate =  ect.emessager.main.ui.MessagingPreferenceActivity.multipleLongVibratePattern;
            } else if (strRingMode.equals(ect.emessager.main.ui.MessagingPreferenceActivity.multipleShortVibrateType)) {
                note.vibrate =  ect.emessager.main.ui.MessagingPreferenceActivity.multipleShortVibratePattern;
            }
        }

        // A ringtone is set unless the pref is stored as empty. The default is the system
        // notification sound setting.
        final String ringtoneStr = prf.getString("key_normal_sms_notification_Ringtone",
                "content://settings/system/notification_sound");
        note.sound = TextUtils.isEmpty(ringtoneStr) ? null : Uri.parse(ringtoneStr);

        // Set Led
        if (prf.getBoolean(ect.emessager.main.ui.MessagingPreferenceActivity.normalSmsLedKey, false)) {
            // The LED is set without auto-cancel, so tapping does not remove this notification.
            note.flags |= android.app.Notification.FLAG_SHOW_LIGHTS;
            note.defaults |= Notification.DEFAULT_LIGHTS;
        }

        Intent intent = new Intent(context, Message_Full.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        note.setLatestEventInfo(context, TitleMsg, msg, pendingIntent);
        NotificationManager nm = (NotificationManager)context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 456 is separate from the message ids, so this post never replaces a new message
        // notification.
        nm.notify(456, note);
    }
}

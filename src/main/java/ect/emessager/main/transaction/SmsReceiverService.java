/*
 * Stores incoming SMS, tracks the result of each outgoing SMS, and drains a queue of unsent
 * messages one at a time, all from a background Service. onStartCommand hands every intent to a
 * SendResultHandler running on a private HandlerThread, so the handle* methods run off the main
 * thread. The int field messageType picks which store every send-side step reads and writes:
 * Conversation helpers for 1 or 3, SmsStore for 10, and the system SMS provider otherwise. Sending
 * is chained: handleSmsSent triggers sendFirstQueued for the next message, and a no-service result
 * registers a SERVICE_STATE receiver so handleServiceState can restart the queue.
 */
package ect.emessager.main.transaction;

import android.app.Activity;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SqliteWrapper;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.provider.Telephony;
import android.provider.Telephony.Sms;
import android.provider.Telephony.Sms.Inbox;
import android.provider.Telephony.Sms.Outbox;
import android.provider.Telephony.Threads;
import android.telephony.ServiceState;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

import com.google.android.mms.MmsException;
import com.zaldevo.common.AesHexCipher;
import com.zaldevo.common.TagCodec;
import com.ixvafen.Conversation;
import com.ixvafen.ContactDao;
import com.ixvafen.SmsObserver;
import com.ixvafen.SmsStore;
import com.util.DatabaseHelper;
import com.util.SmsRecordRegistry;

import ect.emessager.main.R;
import ect.emessager.main.data.ContactInfo;
import ect.emessager.main.data.ContactManager;
import ect.emessager.main.data.RecentUserDbHelper;
import ect.emessager.main.data.RecipientCache;
import ect.emessager.main.data.RecipientList;
import ect.emessager.main.disposal.LogHelper;
import ect.emessager.main.disposal.Reporter;
import ect.emessager.main.ui.ClassZeroActivity;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.ui.chat.RegisterHelper;
import ect.emessager.main.ui.im.callback.MessageCallback;
import ect.emessager.main.user.vip.VipCache;
import ect.emessager.main.user.vip.VipServeConfig;
import ect.emessager.main.util.AutoDeletePolicy;
import ect.emessager.main.util.NumberNormalizer;
import ect.emessager.main.util.SimInfo;
import security.Setting.data.Prefs;
import security.Setting.util.AntiTheftHelper;
import security.Setting.util.PreferenceStore;

import java.util.HashSet;

public class SmsReceiverService extends Service {
    /**
     * Copy of the "result" extra from the latest onStartCommand call, 0 when the intent is null;
     * handleSmsSent reads its own local copy from the intent rather than this field.
     */
    private int resultCode;
    /**
     * Bound to looper in onCreate; every start command is posted here, so intents are handled in
     * arrival order on the background thread.
     */
    private SendResultHandler resultHandler;
    /**
     * Looper of the HandlerThread built in onCreate; onDestroy quits it, which ends that thread.
     */
    private Looper looper;
    /**
     * Set true once sendFirstQueued has handed a message to the sender and false when a send
     * result arrives or the send throws; sendNextIfIdle uses it to avoid starting a second send.
     */
    private boolean sendInProgress;
    /**
     * Column order matters: sendFirstQueued reads these by index (0 id, 1 thread, 2 address, 3
     * body, 4 status, 5 date).
     */
    private static final String[] queuedProjection = new String[] {
            Sms._ID,
            Sms.THREAD_ID,
            Sms.ADDRESS,
            Sms.BODY,
            Sms.STATUS,
            Sms.DATE
    };

    /**
     * Despite its name, handleSmsSent stores the thread id of the last sent message here, and
     * sendFirstQueued passes it as the thread or message filter for messageType 3 and 10.
     */
    long lastMessageId = -1;
    /**
     * Created on the thread that builds the service, so the toast posted from handleSmsSent runs
     * there instead of on the background looper.
     */
    public Handler mainHandler = new Handler();
    /**
     * Static, so the sending marks it records are shared by every instance of the service in the
     * process.
     */
    private static SmsRecordRegistry recordRegistry = new SmsRecordRegistry();

    /**
     * Returns START_NOT_STICKY whatever context is given, matching the value onStartCommand
     * returns.
     */
    public static int getStartMode(Context context) {
        return START_NOT_STICKY;
    }

    /**
     * Builds the inbox row fields common to both store paths; READ and SEEN start at 0 and DATE is
     * the local receive time, not the time stamp in the PDU.
     */
    private ContentValues buildValues(SmsMessage sms) {
        ContentValues values = new ContentValues();
        values.put(Sms.ADDRESS, sms.getDisplayOriginatingAddress());
        values.put(Sms.DATE, Long.valueOf(System.currentTimeMillis()));
        values.put(Sms.PROTOCOL, sms.getProtocolIdentifier());
        values.put(Sms.READ, 0);
        values.put(Sms.SEEN, 0);
        // SUBJECT is left out entirely when the pseudo-subject is empty, so no empty subject
        // column is written.
        if (sms.getPseudoSubject().length() > 0) {
            values.put(Sms.SUBJECT, sms.getPseudoSubject());
        }
        values.put(Sms.REPLY_PATH_PRESENT, sms.isReplyPathPresent() ? 1 : 0);
        values.put(Sms.SERVICE_CENTER, sms.getServiceCenterAddress());
        return values;
    }

    /**
     * Only the first part decides the route, and class 0 messages are shown in ClassZeroActivity
     * without being stored, hence the null return.
     */
    private Uri storeMessages(Context context, SmsMessage[] msgs, int type) {
        SmsMessage sms = msgs[0];

        if (sms.getMessageClass() == SmsMessage.MessageClass.CLASS_0) {
            startClassZeroActivity(context, sms);
            return null;
        } else {
            // A replace-type message may overwrite an earlier inbox row from the same sender and
            // protocol instead of adding a new one.
            if (sms.isReplace()) {
                return storeOrUpdateInbox(context, msgs, type);
            } else {
                return storeIncomingSms(context, msgs, type);
            }
        }
    }

    /**
     * Maps an address string to the recipient id string that Conversation.getThreadIdForRecipients
     * takes.
     */
    private String resolveAddressIds(Context context, String addresses) {
        return RecipientCache.addressesToIds(context, addresses);
    }

    /**
     * Returns null when the message is not a decryptable secure message (no service config 1022,
     * its disposeType not 2, or no A tag), and an empty string when every decryption attempt
     * failed, so callers can tell the two apart.
     */
    public static String decryptSecureContent(Context context, String body, String sender) {
        TagCodec tagCodec = new TagCodec();
        // The A tag is read before stripFooter removes the footer, so it must be looked up on the
        // raw body.
        String extA = tagCodec.findEntry(body, "A");
        body = TagCodec.stripFooter(body);
        VipServeConfig vipServeConfig = VipCache.getServeConfig(context, 1022);
        String newContent = null;
        if(vipServeConfig == null || vipServeConfig.disposeType != 2 || extA == null) {
            return newContent;
        }
        // Tag A equal to "1" selects a 256-bit key; any other value selects 128 bits, the default
        // set here.
        int bitlen = 128;
        if (extA == null || !extA.equals("1")) {
            bitlen = 128;
        } else {
            bitlen = 256;
        }
            String key = "";
            if (bitlen == 128) {
                key = "<AES_KEY_128>";
            } else {
                key = "<AES_KEY_256>";
            }
            // The sender's own phone key, when stored and non-empty, is tried first; the default
            // key for the chosen length is tried only after that attempt throws.
            String phoneKey = ContactDao.getPhoneKey(context, sender);
            AesHexCipher cpr = new AesHexCipher("AES", "SHA1PRNG", bitlen);


            // Try the contact's own key first, then fall back to the default key
            if (phoneKey != null && phoneKey.length() != 0) {
                try {
                    newContent = cpr.decryptString(phoneKey, body);
                } catch (Exception e) {
                    try {
                        newContent = cpr.decryptString(key, body);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        newContent = "";
                    }
                }
            } else {
                try {
                    newContent = cpr.decryptString(key, body);
                } catch (Exception e) {
                    e.printStackTrace();
                    newContent = "";
                }
            }

        return newContent;
    }

    /**
     * Returns the text of the message; for a multipart message the parts are joined in array order
     * with no separator, e.g. parts "ab", "cd", "e" give "abcde". The ContentValues built here are
     * not returned.
     */
    private String buildMessageBody(SmsMessage[] msgs, int type) {
        // Build the message body
        SmsMessage sms = msgs[0];
        ContentValues values = buildValues(sms);
        values.put(Sms.ERROR_CODE, Integer.valueOf(type));
        int pieces = msgs.length;
        String content = null;
        if (pieces != 1) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < pieces; i++) {
                builder.append(msgs[i].getDisplayMessageBody());
            }
            content = builder.toString();
            values.put(Sms.BODY, content);
            return content;
        } else {
            values.put(Sms.BODY, sms.getDisplayMessageBody());
            return sms.getDisplayMessageBody();
        }
    }

    /**
     * Marks the message as failed through Conversation, passing type on as its error code, and
     * then shows the failed-send notification.
     */
    private void updateSmsTypeAndNotify(long uri, long threadId, int type) {
        Log.isLoggable("Mms:transaction", Log.VERBOSE);
        Conversation.updateSmsType(this, uri, threadId, Telephony.Sms.MESSAGE_TYPE_FAILED, type);
        MessagingNotification.showFailedNotification(getApplicationContext(), true);
    }

    /**
     * NEW_TASK is needed because the context may not be an Activity; MULTIPLE_TASK lets each class
     * 0 message open its own screen.
     */
    private void startClassZeroActivity(Context context, SmsMessage sms) {
        context.startActivity(new Intent(context, ClassZeroActivity.class)
                .putExtra("pdu", sms.getPdu())
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK));
    }

    /**
     * Stores an incoming message in one of three ways: tagged messages go to an app conversation,
     * untagged ones from a number ContactManager knows are saved through Conversation.saveSms, and
     * others go to the system inbox via storeMessages. The recent-user record is written only when
     * a system inbox URI or a positive thread id came out.
     */
    final void handleIncoming(Context context, TagCodec tagCodec, SmsMessage[] msgs, String body, String senderNum, int type) {
        Uri messageUri = null;
        String head = null;
        String boundary = null;
        long threadId = 0;
        int msgType = 0;

        // H and B tags set the stored kind: both give 5, only H gives 2, only B gives 1, and
        // neither leaves 0 and takes the untagged branch below.
        head = tagCodec.findEntry(body, "H");
        boundary = tagCodec.findEntry(body, "B");

        if (head != null && boundary != null) {
            msgType = 5;
        } else if (head != null) {
            msgType = 2;
        } else if (boundary != null) {
            msgType = 1;
        }

        if (head != null || boundary != null) {
            String dbnormalizedaddr = senderNum;
            final RecipientList senderNumList = RecipientList.toRecipientString(dbnormalizedaddr, false, false);
            ect.emessager.main.data.Conversation result =
                    ect.emessager.main.data.Conversation.findByRecipients(senderNumList);
            // An existing conversation with this sender keeps its thread; otherwise a thread is
            // created and announced with code 102 before the message is recorded.
            if (result != null) {
                threadId = result.getThreadId();

                long now = System.currentTimeMillis();
                Conversation.sendAndRecordSms(this, "", body, null, senderNum, 1, 0, msgType);
                MessagingNotification.startUpdateIndicatorThread(this, true, false);
            } else {
                threadId = Conversation.getOrCreateThread(this, senderNum, body, 1L, System.currentTimeMillis());
                Conversation.notifyThreadChangedWithCode(threadId, 102);
                Conversation.sendAndRecordSms(this, "", body, null, senderNum, 1, 0, msgType);
                MessagingNotification.startUpdateIndicatorThread(this, true, false);
            }

        } else {
            // The hasContact branch sets neither messageUri nor threadId, so such messages do not
            // reach the recent-user step below.
            if (ContactManager.hasContact(senderNum)) {
                Conversation.notifyThreadUpdated(Conversation.saveSms(this, "", body,
                        msgs[0].getPseudoSubject(), senderNum, System.currentTimeMillis(), 1, 0, 1), 1);
            } else {
                messageUri = storeMessages(this, msgs, type);
            }

            if (Log.isLoggable("Mms:transaction", Log.VERBOSE) && messageUri != null) {
                SmsMessage sms = msgs[0];
            }

        }
        // threadId is only set on the tagged path, so this runs for tagged messages and for
        // messages stored in the system inbox.
        if (messageUri != null || threadId > 0) {
            RecentUserDbHelper dbHelper = new RecentUserDbHelper(this, RecentUserDbHelper.databaseName);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                // The listener is a static shared across instances and is called only after the
                // sender has been recorded; the finally block closes the database even if either
                // call throws.
                RecentUserDbHelper.recordRecentUser(db, msgs[0].getOriginatingAddress());
                if (completionListener != null) {
                    completionListener.onCompleted();
                }
            } finally {
                db.close();
                dbHelper.close();
            }
        }
    }

    /**
     * Only STATE_IN_SERVICE restarts the queue; any other radio state is ignored and the receiver
     * stays registered.
     */
    void handleServiceState(Intent intent) {
        ServiceState state = ServiceState.newFromBundle(intent.getExtras());
        if (state.getState() == ServiceState.STATE_IN_SERVICE) {
            sendFirstQueued();
        }
    }

    /**
     * Handles the outcome of one sent SMS: reads the sent row from the store chosen by
     * messageType, then updates or moves it depending on the result code and on tags in its body,
     * and may start the next queued send.
     */
    void handleSmsSent(Intent intent, int error) {
        Uri uri = intent.getData();
        // Shadows the field of the same name; the default 0 is neither Activity.RESULT_OK (-1) nor
        // a no-service or radio-off code, so an intent without the extra falls to the generic
        // failure branch.
        int resultCode = intent.getIntExtra("result", 0);
        ContentResolver resolver = getContentResolver();

        Cursor cursor = null;
        // For the system provider branch the projection order gives thread id at 0, body 1, date
        // 2, id 3, and address by name, which the reads below rely on.
        if (messageType == 1 || messageType == 3) {
            long messageId = ContentUris.parseId(uri);
            cursor = Conversation.getSmsCursorById(this, messageId);
        } else if (messageType == 10){
            cursor = SmsStore.getMessageById(this, ContentUris.parseId(uri));
        }else {
            cursor = SqliteWrapper.query(this, resolver, uri,
                    new String[] {
                            Sms.THREAD_ID,
                            Sms.BODY,
                            Sms.DATE,
                            Sms._ID,
                            Sms.ADDRESS
                    }, null, null, null);
        }

        // Cleared before the result is processed so that sendNextIfIdle may start another send
        // from here on.
        sendInProgress = false;
        boolean isSendNext = intent.getBooleanExtra("SendNextMsg", false);

        long threadId;
        long messageId;
        long msgDate;
        String messageBody = null;
        String address = null;
        // An empty cursor is only reported; the code carries on with ids of -1, date 0 and null
        // body and address.
        if(cursor.getCount() == 0){
            Reporter.reportInBackground(this,
                    "handleSmsSent cursor size = 0");
        }
        try {
            // Only the first row is used, since the URI names a single message.
            if (cursor.moveToNext()) {
                threadId = cursor.getLong(0);
                // Remembers the thread so a later sendFirstQueued with messageType 3 or 10 looks
                // for the next message in this same thread.
                lastMessageId = threadId;
                messageBody = cursor.getString(1);
                msgDate = cursor.getLong(2);
                messageId = cursor.getLong(3);
                address = cursor.getString(cursor.getColumnIndex(Sms.ADDRESS));
            } else {
                messageId = -1;
                threadId = -1;
                msgDate = 0;
            }
        } finally {
            cursor.close();
        }
        // 查看消息体并且根据该标识符来判断该短信是否发送成功。
        final TagCodec tagCodec = new TagCodec();
        // Tag E marks a reply to a received secure message and tag F holds the id of that received
        // message; both drive the branches below.
        String extA = tagCodec.findEntry(messageBody, "A");
        String extE = tagCodec.findEntry(messageBody, "E");
        String extF = tagCodec.findEntry(messageBody, "F");

        Reporter.reportInBackground(this, "Sent mResultCode = " + resultCode);
        // On success the sent row is marked sent in the chosen store; for the system provider the
        // E tag decides what happens to the original received message.
        if (resultCode == Activity.RESULT_OK) {// success
            if (messageType == 10) {
                SmsStore.updateSmsType(this, messageId, Sms.MESSAGE_TYPE_SENT);
                Conversation.notifyThreadUpdatedWithTime(threadId, 0, msgDate);
            } else if (messageType == 1 || messageType == 3) {
                Conversation.updateSmsType(this, ContentUris.parseId(uri), threadId, Sms.MESSAGE_TYPE_SENT, error);
            } else {
                if (extE != null) { // 如果不为空,则发送成功 // 根据返回值来判断是否成功
                    if (extE.equals("0")) {
                        // The outgoing reply row is removed; the received message whose id is in
                        // tag F then gets a J entry holding the current time in milliseconds, in
                        // the system provider.
                        getContentResolver().delete(uri, null, null); // 删除短信
                        try{
                            Uri originalUri = Uri
                                    .parse("content://sms/" + Long.parseLong(extF));
                            Cursor cc = getContentResolver().query(Uri.parse("content://sms/"), new String[]{"body"},"_id="+extF,null,null);
                            try{
                                if(cc.moveToNext()){
                                    String body = cc.getString(0);
                                    TagCodec tag = new TagCodec();
                                    // ensureFooter is applied first so the J entry is added to a
                                    // body that has the footer addEntry writes into.
                                    String newTextKitId = tag
                                            .addEntry(tag.ensureFooter(body), "J", "" + System.currentTimeMillis());
                                    ContentValues cv = new ContentValues();
                                    cv.put(Sms.BODY, newTextKitId);
                                    getContentResolver().update(originalUri, cv, null, null);
                                    SmsObserver.processSmsById(this, extF);
                                    ect.emessager.main.data.Conversation c2 = ect.emessager.main.data.Conversation
                                            .findByRecipients(RecipientList.toRecipientString(address,
                                                    false, false));
                                    Conversation.notifyThreadUpdatedWithTime(c2 != null ? c2.getThreadId() : 0,
                                            Sms.MESSAGE_TYPE_INBOX, System.currentTimeMillis());
                                }
                            }finally{
                                cc.close();
                            }
                        }catch (Exception e) {
                            Log.e("SmsReceiverService", "Failed to send SMS message, threadId="
                                    + threadId, e);
                        }

                    } else {
                        // 删除发出去的短信
                        getContentResolver().delete(uri, null, null);
                        // Any E value other than "0" means the received message lives in the app's
                        // own "ect-msg" database, so the same J time stamp is written there
                        // instead.
                        DatabaseHelper db =new DatabaseHelper(this, DatabaseHelper.resolveName("ect-msg"));
                        SQLiteDatabase writ_db = db.getWritableDatabase();
                        try{
                            long id=Long.parseLong(extF);
                            TagCodec tag = new TagCodec();
                            // A non-numeric F throws in Long.parseLong and the whole update is
                            // logged and skipped; the finally block still closes the database.
                            Cursor cursor2 = writ_db.rawQuery("select * from sms where _id="
                                    + id,null);
                            String textKitId=null;
                            if(cursor2.moveToNext()){
                                textKitId = cursor2.getString(cursor2.getColumnIndex("body"));
                            }
                            cursor2.close();
                            String newTextKitId = tag.addEntry(tag.ensureFooter(textKitId),
                                    "J", "" + System.currentTimeMillis());
                            ContentValues cv =new ContentValues();//textkit-->>建立一个ContentValues插入更新数据库
                            cv.put(Sms.BODY, newTextKitId);
                            writ_db.update("sms", cv, "_id="+id, null);
                            ect.emessager.main.data.Conversation c = ect.emessager.main.data.Conversation
                                    .findByRecipients(RecipientList.toRecipientString(address,
                                            false, false));
                            Conversation.notifyThreadUpdatedWithTime(c != null ? c.getThreadId() : 0,
                                    Sms.MESSAGE_TYPE_INBOX, System.currentTimeMillis());

                        }catch (Exception e) {
                            Log.e("SmsReceiverService", "Failed to send SMS message, threadId="
                                    + threadId, e);
                        }finally{
                            writ_db.close();
                            db.close();
                        }
                    }

                } else {
                    // Without an E tag, the H, B, E and S tags choose a stored kind (H and B give
                    // 5, H alone 2, B alone 1, E 4, S 5); 0 means a plain message.
                    String headTmp = tagCodec.findEntry(messageBody, "H");
                    String boundaryTmp = tagCodec.findEntry(messageBody, "B");
                    String keyTmp = tagCodec.findEntry(messageBody, "E");
                    String verifyTmp = tagCodec.findEntry(messageBody, "F");
                    String sigTmp = tagCodec.findEntry(messageBody, "S");
                    int msgTypeTmp = 0;
                    if (headTmp != null && boundaryTmp != null) {
                        msgTypeTmp = 5;
                    } else if (headTmp != null) {
                        msgTypeTmp = 2;
                    } else if (boundaryTmp != null) {
                        msgTypeTmp = 1;
                    } else if (keyTmp != null) {
                        msgTypeTmp = 4;
                    } else if (sigTmp != null) {
                        msgTypeTmp = 5;
                    }
                    // Tagged sent messages are moved out of the system provider into the app's own
                    // store: the provider row is deleted and the body saved again through
                    // Conversation.saveSms in the sender's existing or a newly created thread.
                    if (msgTypeTmp != 0) {
                        // delete original sms
                        getContentResolver().delete(uri, null, null);
                        String dbnormalizedaddr = address;
                        final RecipientList senderNumList = RecipientList.toRecipientString(dbnormalizedaddr, false,
                                false);
                        ect.emessager.main.data.Conversation result =
                                ect.emessager.main.data.Conversation.findByRecipients(senderNumList);
                        if (result != null) {
                            long threadIdTmp = result.getThreadId();
                            long now = System.currentTimeMillis();
                            // The original send date msgDate is kept for the saved row, while the
                            // thread notification uses the current time.
                            Conversation.saveSms(this, "", messageBody, null,
                                    address, msgDate, threadIdTmp, 2, 0, 0);
                            Conversation.notifyThreadUpdatedWithTime(threadIdTmp, Sms.MESSAGE_TYPE_INBOX, now);
                        } else {
                            long nowtime = System.currentTimeMillis();
                            long threadIdTmp = Conversation
                                    .getOrCreateThread(this, address, messageBody, 1L, msgDate);
                            Conversation.notifyThreadChangedWithCode(threadIdTmp, 1);
                            Conversation.saveSms(this, "", messageBody, null,
                                    address, msgDate, threadIdTmp, 2, 0, 0);
                            Conversation.notifyThreadUpdatedWithTime(threadIdTmp, Sms.MESSAGE_TYPE_INBOX, nowtime);
                        }
                        if (currentTask != null)
                            currentTask.execute();
                    } else {
                        // Plain messages stay in the system provider and are only moved to the
                        // sent folder; a failed move is logged and processing continues.
                        if (!Sms.moveMessageToFolder(this, uri, Sms.MESSAGE_TYPE_SENT, error)) {
                            Log.e("SmsReceiverService",
                                    "handleSmsSent: failed to move message " + uri
                                            + " to sent folder");
                        }
                        Conversation.notifyThreadUpdatedWithTime(threadId, 0, msgDate);
                        if (currentTask != null)
                            currentTask.execute();
                    }

                }

            }

            // The next queued message is sent only when the intent asked for it through the
            // SendNextMsg extra.
            if (isSendNext) {
                sendFirstQueued();
            }
            MessagingNotification.refreshFailedNotification(this);
        } else if (resultCode == SmsManager.RESULT_ERROR_NO_SERVICE ||// 没有信号服务 ,或者手机没有signal
                resultCode == SmsManager.RESULT_ERROR_RADIO_OFF) {// 飞行模式
            // With no signal or the radio off, the SERVICE_STATE receiver is registered so the
            // queue restarts when service returns; SendNextMsg is not checked on this path.
            registerStateReceiver();
            Reporter.reportInBackground(this,
                    "handleSmsSent: no service, queuing message w/ uri: " + uri);
            if (messageType == 1 || messageType == 3) {
                Conversation.updateSmsType(this, ContentUris.parseId(uri), threadId, Sms.MESSAGE_TYPE_QUEUED, error);
            } else if (messageType == 10){
                // The SmsStore backend marks the message failed here rather than queued.
                SmsStore.updateSmsType(this, ContentUris.parseId(uri), Sms.MESSAGE_TYPE_FAILED);
            }
            else {
                Sms.moveMessageToFolder(this, uri, Sms.MESSAGE_TYPE_QUEUED, error);
            }
            // Runs on the thread that created mainHandler, since a toast cannot be shown from the
            // background looper.
            mainHandler.post(new QueuedMessageToast(this));
        } else {
            Reporter.reportInBackground(this,
                    "handleSmsSent unknow error code sending uri: " + uri);
            if (messageType == 1 || messageType == 3) {
                updateSmsTypeAndNotify(ContentUris.parseId(uri), threadId, error);
            } else if (messageType == 10){
                SmsStore.updateSmsType(this, ContentUris.parseId(uri), Sms.MESSAGE_TYPE_FAILED);
            }
            else {
                // A failed reply to a secure message (both E and F tags) leaves the reply row in
                // place and instead tags the received message named by F with a J entry of "0";
                // any other failed message goes to the failed folder.
                if (extE != null && extF != null) {
                    ContentValues cv = new ContentValues(2);
                    Uri originalUri = Uri
                            .parse("content://sms/" + Long.parseLong(extF));
                    Cursor c = resolver.query(originalUri, new String[] {Sms._ID, Sms.BODY}, null, null, null);
                    if (c.moveToFirst()){//查找原始短信
                        String body = tagCodec.addEntry(c.getString(c.getColumnIndex(Sms.BODY)),
                                "J", "0");
                        cv.put(Sms.BODY, body);
                        resolver.update(originalUri, cv, null, null);
                    }
                    c.close();
                } else {
                    moveToFailedFolder(uri, error);
                    Conversation.notifyThreadUpdatedWithTime(threadId, 0, msgDate);
                    if (currentTask != null)
                        currentTask.execute();
                }

            }

            if (isSendNext) {
                sendFirstQueued();
            }
        }
    }

    /**
     * Moves a system provider message into the failed folder with type as its error code and shows
     * the failed-send notification.
     */
    private void moveToFailedFolder(Uri uri, int type) {
        Log.isLoggable("Mms:transaction", Log.VERBOSE);
        Telephony.Sms.moveMessageToFolder(this, uri, Sms.MESSAGE_TYPE_FAILED, type);
        MessagingNotification.showFailedNotification(getApplicationContext(), true);
    }

    /**
     * Static, set through setCompletionListener and called by handleIncoming after it records the
     * sender; a null value is skipped.
     */
    private static CompletionListener completionListener;

    public static void setCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }

    /**
     * Static task run after a sent or failed message has been filed in the system provider and its
     * thread notified; null means nothing runs.
     */
    private static Task currentTask;

    public static void setCurrentTask(Task task) {
        currentTask = task;
    }

    /**
     * Static callback given the raw body of a message from a registration number in
     * handleRegisterIntent; while null such messages are ignored.
     */
    private static MessageCallback messageCallback;

    public static void setMessageCallback(MessageCallback callback) {
        messageCallback = callback;
    }

    /**
     * Finds the newest inbox message from address whose body, with footers stripped, equals
     * content, deletes it and refreshes its thread; type "0" searches the system inbox and any
     * other value searches the app's "ect-msg" database. Only the first match is handled.
     */
    public static void processMatchingSms(String type, String address, Context context, String content) {
        String body = "";
        DatabaseHelper dbHelper = new DatabaseHelper(context, "ect-msg");
        SQLiteDatabase dbwr = dbHelper.getWritableDatabase();
        String simNo = SimInfo.getImsi(context);
        NumberNormalizer.formatPhoneNumber(simNo, address);
        // The type test appears twice but only needs to hold once; PHONE_NUMBERS_EQUAL lets
        // differently formatted numbers for the same phone match, and a null address is matched
        // against an empty string.
        String selection_from_recipient = " type=" + Sms.MESSAGE_TYPE_INBOX + " and PHONE_NUMBERS_EQUAL(address,?) and type ="
                + Sms.MESSAGE_TYPE_INBOX;// 根据号码查询消息
        String[] selectionArgs = new String[] {
                address != null ? address : ""
        };
        Cursor cursor = null;
        if (type.equals("0")) {
            cursor = context.getContentResolver()
                    .query(Uri.parse("content://sms/inbox"),
                            new String[] {
                                    "_id", Sms.THREAD_ID, Sms.ADDRESS,
                                    "person", Sms.DATE, Sms.BODY, Sms.READ
                            }, selection_from_recipient, selectionArgs,
                            " date DESC");
        } else {
            String sqls = "select * from sms where "
                    + selection_from_recipient + " order by  date DESC";
            cursor = dbwr.rawQuery(sqls, selectionArgs);
        }
        try {
            if (cursor != null) {
                // Rows come newest first (date DESC), so the first matching body is the latest
                // message with that text.
                cursor.moveToFirst();
                int count = cursor.getCount();
                if (count > 0) {
                    for (int j = 0; j < count; j++) {
                        body = cursor.getString(cursor.getColumnIndex("body"));
                        String srcBody = TagCodec.stripFooter(body);
                        String dstBody = TagCodec.stripFooter(content);
                        // Both sides are compared after stripFooter, so tags added to either copy
                        // do not stop a match.
                        if (srcBody.equals(dstBody)) {
                            long messageId = cursor.getLong(0);
                            long threadID = cursor.getLong(cursor.getColumnIndex(Sms.THREAD_ID));
                            if (type.equals("0")) {
                                // Counts the system provider rows in the message's thread to learn
                                // whether this message is its last one.
                                Cursor cc_thread = context.getContentResolver().query(Sms.CONTENT_URI, new String[]{"count(*)"}, Sms.THREAD_ID+" = "+threadID, null, null);
                                if(cc_thread.moveToNext()){
                                    long size = cc_thread.getLong(0);
                                    // When it is the last one and the app's database holds more
                                    // than one message for the same thread id, the thread is
                                    // rebuilt locally before the delete; conversionId stays 0 when
                                    // no rebuild happens, and that 0 is what gets notified.
                                    if(size==1){//如果当前这条短信为session最后一条短信，合并session
                                        Cursor cc = dbwr.rawQuery("select * from sms where "+Sms.THREAD_ID+" = "+threadID,null);
                                        if(cc!=null){
                                            long size1 = cc.getCount();
                                            cc.close();
                                            long conversionId = 0;
                                            if(size1>1){//如果session存在多条短信
                                                ect.emessager.main.data.Conversation conversion = ect.emessager.main.data.Conversation.loadById(context , threadID, true);
                                                //合并相应会话的session并刷新数据库消息数据及界面。
                                                conversionId = Conversation.rebuildLocalThread(context, conversion);
                                            }
                                            //删除这条拦截的消息
                                            Conversation.deleteSmsById(context, messageId);
                                            // Code 10 is the refresh code used by every delete
                                            // path in this method.
                                            Conversation.notifyThreadUpdated(conversionId, 10);
                                        }
                                    }else{
                                        //如果不止这一条拦截短信，删除这条，并刷新session及收集箱界面
                                        Conversation.deleteSmsById(context, messageId);
                                        Conversation.notifyThreadUpdated(threadID, 10);
                                    }
                                }
                                cc_thread.close();
                            } else {
                                //如果是拦截的是本地密文，删除这条，并刷新session及收集箱界面
                                Conversation
                                        .deleteSmsMessage(context, messageId);
                                Conversation.notifyThreadUpdated(threadID, 10);
                            }
                            break;
                        }
                        cursor.moveToNext();
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            dbwr.close();
            dbHelper.close();
        }
    }

    /**
     * Accepts any non-null string of at least three characters; in handleRegisterIntent it gates a
     * stored preference value, not a phone number.
     */
    private boolean isValidAddress(String address) {
        return address != null && address.length() >= 3;
    }

    /**
     * Only column 0, the row id, is read by storeOrUpdateInbox.
     */
    private static final String[] inboxProjection = new String[] {
            Sms._ID,
            Sms.ADDRESS,
            Sms.PROTOCOL
    };

    /**
     * Used for replace-type messages: an inbox row with the same originating address and protocol
     * id is overwritten with the new values and its URI returned; with no such row the message is
     * stored as new. Only the first part's body is written on the update path.
     */
    private Uri storeOrUpdateInbox(Context context, SmsMessage[] msgs, int type) {
        SmsMessage sms = msgs[0];

        ContentValues values = buildValues(sms);
        values.put(Sms.BODY, sms.getMessageBody());
        values.put(Sms.ERROR_CODE, type);

        ContentResolver resolver = context.getContentResolver();
        String address = sms.getOriginatingAddress();
        int protocolId = sms.getProtocolIdentifier();
        // Address and protocol id together identify the row to replace.
        String selection = Sms.ADDRESS + " = ? AND " + Sms.PROTOCOL + " = ?";
        String[] selectionArgs = new String[] {
                address, Integer.toString(protocolId)
        };

        Cursor cursor = SqliteWrapper.query(context, resolver, Inbox.CONTENT_URI,
                inboxProjection, selection, selectionArgs, null);

        if (cursor != null) {
            try {
                // Runs at most once: the first matching row is updated and its URI returned.
                while (cursor.moveToFirst()) {
                    long messageId = cursor.getLong(0);
                    Uri messageUri = ContentUris.withAppendedId(Sms.CONTENT_URI,
                            messageId);

                    SqliteWrapper.update(context, resolver, messageUri,
                            values, null, null);
                    return messageUri;
                }
            } finally {
                cursor.close();
            }
        }
        return storeIncomingSms(context, msgs, type);
    }

    /**
     * Starts a send only when none is in progress, so at most one queued message is sent at a
     * time.
     */
    final void sendNextIfIdle() {
        if (!sendInProgress) {
            sendFirstQueued();
        }
    }

    /**
     * Handles an incoming SMS that may carry registration or secure-message tags: it builds the
     * body, tries decryption, updates security preferences, and then passes the message either to
     * the registration callback or to a SmsProcessingThread with all the extracted fields.
     */
    final void handleRegisterIntent(Intent intent, int error) {
        // Build the message content
        final SmsMessage[] msgs = Sms.Intents.getMessagesFromIntent(intent);

        TagCodec tagCodec = new TagCodec();
        String body = buildMessageBody(msgs, error);
        String head = null;
        String sig = null;
        String bind = null;
        String rand = null;
        String tail = null;

        head = tagCodec.findEntry(body, "A");
        // Null when the message is not decryptable, an empty string when decryption failed; passed
        // on as is.
        String newContent = decryptSecureContent(this, body, msgs[0].getOriginatingAddress());
        String ext = tagCodec.findEntry(body, "E");

        AntiTheftHelper.showDelayedToast(this, body);

        // A body containing the phone-lock summary text sets preference ESEC1047 to true.
        if (body.contains(getString(R.string.phone_lock_message_summary))) {
            PreferenceStore.putBooleanSetting(this, "ESEC1047", true);
        }
        // match_reg is "0" only when the stored ESEC1003 value has at least three characters and
        // equals the whole body; otherwise it is null.
        String lastV = PreferenceStore.getEncryptedString(this, "ESEC1003", "");
        String match_reg = null;
        if (isValidAddress(lastV) && lastV.equals(body)) {
            match_reg = "0";
        } else {
            match_reg = null;
        }

        // Replaces the earlier findEntry value for head with the A section from extractSection.
        head = TagCodec.extractSection(body, "A");
        bind = TagCodec.extractSection(body, "B");
        sig = TagCodec.extractSection(body, "C");
        rand = TagCodec.extractSection(body, "D");
        tail = TagCodec.extractSection(body, "E");
        String salt = tagCodec.findEntry(body, "O");
        // An 11-character sender without "+86", on a SIM where SimInfo.isChinaCarrier is true,
        // gets "+86" prepended so it matches numbers stored in international form, e.g. an
        // 11-digit number becomes "+86" followed by the same 11 digits.
        String msgFrom = msgs[0].getOriginatingAddress();
        if (msgFrom.length() == 11 && !msgFrom.contains("+86")
                && SimInfo.isChinaCarrier(this)) {
            msgFrom = "+86" + msgFrom;
        }

        LogHelper.logInfo("register", "listen RegisterSMS  is Received address："+msgFrom);
        // Messages from a registration number never reach SmsProcessingThread; they go to
        // messageCallback only when no IM session is active, and marking the session active means
        // later ones are dropped until it is reset.
        if(RegisterHelper.isRegisterNumber(this,msgFrom)){
            if(messageCallback!=null && !ImManager.getInstance().isSessionActive()){
                LogHelper.logInfo("register","listen RegisterSMS is Received Takeover Register start...");
                messageCallback.onMessage(body);
                ImManager.getInstance().setActive(true);
            }
        }else {
            new SmsProcessingThread(
                    this, head, bind, salt, rand, tail, msgFrom, body, msgs, ext,
                    lastV, match_reg, sig, newContent, tagCodec, error
            ).start();
        }
    }

    /**
     * Reads preference ESEC1069, defaulting to true when it has never been set.
     */
    public static boolean isSecureSmsEnabled(Context context) {
        return Prefs.getBooleanPref(context, "ESEC1069", true);
    }

    /**
     * Inserts a message into the system inbox under the sender's thread and, for messages without
     * an E tag, fills MessagingNotification's static fields and starts its indicator thread.
     * Returns the inserted URI.
     */
    private Uri storeIncomingSms(Context context, SmsMessage[] msgs, int type) {
        SmsMessage sms = msgs[0];

        ContentValues values = buildValues(sms);
        values.put(Sms.ERROR_CODE, type);
        String content = null;
        int pieces = msgs.length;

        // Multipart bodies are joined in part order, the same way buildMessageBody does.
        if (pieces != 1) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < pieces; i++) {
                builder.append(msgs[i].getDisplayMessageBody());
            }
            content = builder.toString();
            values.put(Sms.BODY, builder.toString());
        } else {
            values.put(Sms.BODY, sms.getDisplayMessageBody());
            content = sms.getDisplayMessageBody();
        }

        // buildValues never puts THREAD_ID, so this is null and the thread is always looked up
        // from the address when the address is non-null.
        Long threadId = values.getAsLong(Sms.THREAD_ID);
        // Spaces are removed, and when ContactInfo knows the number its normalized form is used
        // instead, so the thread lookup and insert both use that address.
        String address = values.getAsString(Sms.ADDRESS).replace(" ", "");
        ContactInfo info = null;
        if ((info = ContactInfo.get(address, true)) != null) {
            address = info.getNormalizedNumber();
        }

        if ((threadId == null || threadId == 0) && address != null) {
            threadId = Threads.getOrCreateThreadId(context, address);
            final String recipientIds = resolveAddressIds(context, address);
            // When the recipient ids already map to a thread in Conversation, the conversation
            // cache is reloaded so the list shows this message.
            if (-1 != Conversation.getThreadIdForRecipients(context, recipientIds.trim())) {
                ect.emessager.main.data.Conversation.reloadAll();
                ect.emessager.main.data.Conversation.refreshAllAsync();
            }
            values.put(Sms.THREAD_ID, threadId);
        }
        TagCodec tagCodec = new TagCodec();
        String extA = tagCodec.findEntry(content, "A");
        // Stored with the current time, unread and without a delivery report, in the thread
        // resolved above.
        Uri insertedUri = Sms.addMessageToUri(context.getContentResolver(),
                Inbox.CONTENT_URI, address, content, null, Long.valueOf(System.currentTimeMillis()), false, false, threadId);
        // Applies the auto-delete policy to the thread right after the insert, so the new message
        // counts toward it.
        AutoDeletePolicy.getPrimary().autoDelete(context, threadId);

        Conversation.notifyThreadUpdatedWithTime(threadId, Sms.MESSAGE_TYPE_INBOX, values.getAsLong(Sms.DATE));
        // Only plain messages raise a new-message notification
        if(tagCodec.findEntry(msgs[0].getMessageBody(), "E")==null){
            // These static fields are what the indicator thread reads, so they must be set before
            // startUpdateIndicatorThread; blackListSmsPending and secureSmsPending end up false.
            MessagingNotification.messageBody=msgs[0].getMessageBody();
            MessagingNotification.sender=address;
            MessagingNotification.messageUri=insertedUri;
            MessagingNotification.smsId=-1L;
            MessagingNotification.threadId=threadId;
            MessagingNotification.blackListSmsPending = ContactManager.hasContact(address);
            MessagingNotification.secureSmsPending=false;
            MessagingNotification.blackListSmsPending=false;
            MessagingNotification.startUpdateIndicatorThread(this, true, false);
        }
        return insertedUri;

    }

    /**
     * After boot, messages left in the outbox are turned into queued ones first, so the following
     * sendFirstQueued can find them in the queued folder when the system provider is the backend.
     */
    final void onBootCompleted() {

        Reporter.reportInBackground(this,
                "moveOutboxMessagesToQueuedBox called by handleBootCompleted");
        moveOutboxToQueued();

        sendFirstQueued();

        MessagingNotification.startUpdateIndicatorThread(this, true, false);
    }

    /**
     * Changes every outbox row whose type is MESSAGE_TYPE_OUTBOX to MESSAGE_TYPE_QUEUED in one
     * update.
     */
    private void moveOutboxToQueued() {
        ContentValues values = new ContentValues(1);
        values.put(Sms.TYPE, Sms.MESSAGE_TYPE_QUEUED);

        SqliteWrapper.update(getApplicationContext(), getContentResolver(), Outbox.CONTENT_URI,
                values, "type = " + Sms.MESSAGE_TYPE_OUTBOX, null);
    }

    /**
     * Unregisters first so the shared SmsReceiver instance ends up registered at most once for
     * SERVICE_STATE, however many sends fail for lack of service.
     */
    private void registerStateReceiver() {
        Context context = getApplicationContext();
        unregisterStateReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SERVICE_STATE");
        Log.isLoggable("Mms:transaction", Log.VERBOSE);

        context.registerReceiver(SmsReceiver.getInstance(), filter);

    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered; that
     * case is expected and ignored.
     */
    private void unregisterStateReceiver() {
        Log.isLoggable("Mms:transaction", Log.VERBOSE);
        try {
            getApplicationContext().unregisterReceiver(SmsReceiver.getInstance());
        } catch (java.lang.IllegalArgumentException e) {
            // Do nothing

        }
    }

    /**
     * Sends the first message in the queue of the current backend; synchronized so two calls
     * cannot pick the same row. The state receiver is unregistered unless the send threw, which
     * includes the case of an empty queue.
     */
    public synchronized void sendFirstQueued() {
        boolean success = true;
        Cursor cursor = null;
        // Kind 0 is used for the Conversation backends (1 and 3) and kind 1 for SmsStore and the
        // system provider, when marking the row as sending.
        int recordKind;
        if ( messageType == 1) {
            cursor = Conversation.getFailedSmsCursor(this);
            recordKind = 0;
        }else if(messageType == 3){
            cursor = Conversation.getFailedMessagesForThread(this, lastMessageId);
            recordKind = 0;
        }else if (messageType == 10) {
            cursor = SmsStore.getOutboxMessages(this, lastMessageId);
            recordKind = 1;
        }
        else {
            recordKind = 1;
            Uri.Builder uriBuilder = Uri.parse("content://sms/queued").buildUpon();
            cursor = SqliteWrapper.query(this, getContentResolver(),
                    uriBuilder.build(), queuedProjection,
                    null, null, "date ASC");
        }
        try {
            // Column indexes assume the order of queuedProjection; the other cursors are expected
            // to return their columns in that same order.
            if (cursor != null && cursor.moveToNext()) {
                // The row is marked as sending in the shared registry before the send is
                // attempted.
                recordRegistry.getRecord(cursor.getLong(0), recordKind).markSending();
                String msgText = cursor.getString(3);
                // Dashes are removed from the number before sending.
                String number = cursor.getString(2).replace("-", "");
                long threadId = cursor.getLong(1);
                int status = cursor.getInt(4);
                long messageDate = cursor.getLong(5);
                int messageId = cursor.getInt(0);
                Uri msgUri = ContentUris.withAppendedId(Sms.CONTENT_URI, messageId);

                // The status flag is true only when the queued row's status equals 64.
                MessageSender sender = new QueuedMessageSender(this, number, msgText, messageType,
                        threadId, (status == 64), msgUri);

                Log.isLoggable("Mms:transaction", Log.VERBOSE);

                // sendInProgress becomes true only after send returns; the next message is started
                // later from handleSmsSent or sendNextIfIdle.
                try {
                    sender.send(-1L);
                    sendInProgress = true;
                } catch (MmsException e) {
                    Log.e("SmsReceiverService", "sendFirstQueuedMessage: failed to send message "
                            + msgUri + ", caught ", e);
                    // On a send failure the row is marked failed in its own store and
                    // sendInProgress stays false, and the state receiver is kept.
                    success = false;
                    sendInProgress = false;
                    if (messageType == 1 || messageType == 3) {
                        updateSmsTypeAndNotify(messageId, threadId, Sms.MESSAGE_TYPE_FAILED);
                    }else if(messageType == 10){
                        SmsStore.updateSmsType(this, messageId, Sms.MESSAGE_TYPE_FAILED);
                    }
                    else {
                        moveToFailedFolder(msgUri, 1);
                        Conversation.notifyThreadUpdatedWithTime(threadId, 0, messageDate);
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // An empty queue also counts as success, so the SERVICE_STATE receiver is dropped once
        // nothing is left to send.
        if (success) {
            unregisterStateReceiver();
        }
    }

    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The background-priority HandlerThread must be started before its Looper is taken, and the
     * handler built on it receives every start command.
     */
    @Override
    public void onCreate() {
        HandlerThread thread = new HandlerThread("SmsReceiverService", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        this.looper = thread.getLooper();
        resultHandler = new SendResultHandler(this, looper);
    }

    /**
     * Quits the looper, which stops the HandlerThread; messages still queued on it are not
     * handled.
     */
    @Override
    public void onDestroy() {
        looper.quit();
    }

    /**
     * Passes the intent and startId to resultHandler on the background thread and returns at once;
     * START_NOT_STICKY means the system does not restart the service with a null intent after it
     * is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a result code of 0.
        resultCode = intent != null ? intent.getIntExtra("result", 0) : 0;
        Message message = resultHandler.obtainMessage();
        message.arg1 = startId;
        message.obj = intent;
        resultHandler.sendMessage(message);

        return START_NOT_STICKY;
    }

    /**
     * Selects the store used by handleSmsSent and sendFirstQueued: 1 or 3 use Conversation, 10
     * uses SmsStore, and any other value, including the default 0, uses the system SMS provider.
     */
    int messageType;


}

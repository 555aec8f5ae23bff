package ect.emessager.main.transaction;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SqliteWrapper;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.IBinder;
import android.provider.Telephony;
import android.provider.Telephony.Mms;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.PduComposer;
import com.google.android.mms.pdu.PduHeaders;
import com.google.android.mms.pdu.PduParser;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.RetrieveConf;
import com.google.android.mms.pdu.SendConf;
import com.google.android.mms.pdu.SendReq;

import java.util.Arrays;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

/**
 * Downloads an MMS whose notification the user chose to fetch (extras "uri" = the notification's
 * row, "type" 1 = retrieve): the message is fetched from the notification's content location,
 * stored in the MMS inbox in place of the notification, and announced. A failed download is
 * marked on the notification (st 135) and reported by the download-failed notification.
 * Sends an MMS of the outbox ("uri" = its row, "type" 2 = send) to the MMSC of the phone's MMS
 * APN: a SendConf with status OK moves it to the sent box with the MMSC's message id; else it is
 * marked failed (failed box) and reported by the send-failed notification.
 */
public class TransactionService extends Service {
    private static final int RETRIEVE = 1;
    private static final int SEND = 2;
    private static final int STATE_PERMANENT_FAILURE = 135;
    private int mRunning;
    private int mLastStartId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String uri = intent != null ? intent.getStringExtra("uri") : null;
        final int type = intent != null ? intent.getIntExtra("type", -1) : -1;
        synchronized (this) {
            mLastStartId = startId;
            if (uri == null || (type != RETRIEVE && type != SEND)) {
                if (mRunning == 0) {
                    stopSelf(startId);
                }
                return START_NOT_STICKY;
            }
            mRunning++;
        }
        new Thread("TransactionService") {
            public void run() {
                if (type == SEND) {
                    send(TransactionService.this, Uri.parse(uri));
                } else {
                    retrieve(TransactionService.this, Uri.parse(uri));
                }
                synchronized (TransactionService.this) {
                    if (--mRunning == 0) {
                        stopSelf(mLastStartId);
                    }
                }
            }
        }.start();
        return START_NOT_STICKY;
    }

    static void retrieve(Context context, Uri uri) {
        String location = null;
        long threadId = 0;
        Cursor cursor = SqliteWrapper.query(context, context.getContentResolver(), uri,
                new String[] { Mms.CONTENT_LOCATION, Mms.THREAD_ID }, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    location = cursor.getString(0);
                    threadId = cursor.getLong(1);
                }
            } finally {
                cursor.close();
            }
        }
        String[] apn = currentMmsApn(context);
        AndroidHttpClient client = HttpClientFactory.createClient(context);
        try {
            if (location == null) {
                throw new MmsException("No content location for " + uri);
            }
            if (apn != null && !TextUtils.isEmpty(apn[1])) {
                ConnRouteParams.setDefaultProxy(client.getParams(), new HttpHost(apn[1],
                        TextUtils.isEmpty(apn[2]) ? 80 : Integer.parseInt(apn[2])));
            }
            HttpResponse response = client.execute(new HttpGet(location));
            if (response.getStatusLine().getStatusCode() != 200) {
                throw new MmsException("HTTP " + response.getStatusLine().getStatusCode());
            }
            GenericPdu pdu = new PduParser(EntityUtils.toByteArray(response.getEntity()), true).parse();
            if (!(pdu instanceof RetrieveConf)) {
                throw new MmsException("Not a retrieved message: " + uri);
            }
            PduPersister.getPduPersister(context).persist(pdu, Mms.Inbox.CONTENT_URI, true, true, null);
            SqliteWrapper.delete(context, context.getContentResolver(), uri, null, null);
            MessagingNotification.startUpdateIndicatorThread(context, true, false);
        } catch (Exception e) {
            ContentValues values = new ContentValues(1);
            values.put(Mms.STATUS, STATE_PERMANENT_FAILURE);
            SqliteWrapper.update(context, context.getContentResolver(), uri, values, null, null);
            MessagingNotification.showDownloadFailedNotification(context, threadId);
        } finally {
            client.close();
        }
    }

    /**
     * The mmsc, mmsproxy and mmsport of the current APN that carries MMS (type empty, "*" or
     * naming mms), or null when there is none.
     */
    static String[] currentMmsApn(Context context) {
        Cursor cursor = SqliteWrapper.query(context, context.getContentResolver(),
                Uri.withAppendedPath(Telephony.Carriers.CONTENT_URI, "current"),
                new String[] { Telephony.Carriers.TYPE, Telephony.Carriers.MMSC, Telephony.Carriers.MMSPROXY,
                        Telephony.Carriers.MMSPORT }, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String types = cursor.getString(0);
                    if (TextUtils.isEmpty(types) || Arrays.asList(types.split(",")).contains("*")
                            || Arrays.asList(types.split(",")).contains("mms")) {
                        return new String[] { cursor.getString(1), cursor.getString(2), cursor.getString(3) };
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /** Posts the outbox MMS at uri as an encoded SendReq to the mmsc, through the mmsproxy when set. */
    static void send(Context context, Uri uri) {
        int status = PduHeaders.RESPONSE_STATUS_ERROR_UNSPECIFIED;
        byte[] messageId = null;
        String[] apn = currentMmsApn(context);
        AndroidHttpClient client = HttpClientFactory.createClient(context);
        try {
            if (apn == null || TextUtils.isEmpty(apn[0])) {
                throw new MmsException("No MMS APN");
            }
            if (!TextUtils.isEmpty(apn[1])) {
                ConnRouteParams.setDefaultProxy(client.getParams(), new HttpHost(apn[1],
                        TextUtils.isEmpty(apn[2]) ? 80 : Integer.parseInt(apn[2])));
            }
            SendReq req = (SendReq) PduPersister.getPduPersister(context).load(uri);
            ByteArrayEntity entity = new ByteArrayEntity(new PduComposer(context, req).make());
            entity.setContentType("application/vnd.wap.mms-message");
            HttpPost post = new HttpPost(apn[0]);
            post.setEntity(entity);
            HttpResponse response = client.execute(post);
            if (response.getStatusLine().getStatusCode() != 200) {
                throw new MmsException("HTTP " + response.getStatusLine().getStatusCode());
            }
            GenericPdu conf = new PduParser(EntityUtils.toByteArray(response.getEntity()), true).parse();
            if (!(conf instanceof SendConf)) {
                throw new MmsException("Not a send confirmation: " + uri);
            }
            status = ((SendConf) conf).getResponseStatus();
            messageId = ((SendConf) conf).getMessageId();
        } catch (Exception e) {
            Log.e("TransactionService", "Cannot send " + uri, e);
        } finally {
            client.close();
        }
        ContentValues values = new ContentValues(3);
        values.put(Mms.RESPONSE_STATUS, status);
        if (status == PduHeaders.RESPONSE_STATUS_OK) {
            values.put(Mms.MESSAGE_BOX, Mms.MESSAGE_BOX_SENT);
            values.put(Mms.MESSAGE_ID, messageId == null ? null : new String(messageId));
        } else {
            values.put(Mms.MESSAGE_BOX, Mms.MESSAGE_BOX_FAILED);
        }
        SqliteWrapper.update(context, context.getContentResolver(), uri, values, null, null);
        if (status != PduHeaders.RESPONSE_STATUS_OK) {
            MessagingNotification.showFailedNotification(context, true);
        }
    }
}

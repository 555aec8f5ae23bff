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
import android.provider.Telephony.Mms;

import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.PduParser;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.RetrieveConf;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * Downloads an MMS whose notification the user chose to fetch (extras "uri" = the notification's
 * row, "type" 1 = retrieve): the message is fetched from the notification's content location,
 * stored in the MMS inbox in place of the notification, and announced. A failed download is
 * marked on the notification (st 135) and reported by the download-failed notification.
 */
public class TransactionService extends Service {
    private static final int RETRIEVE = 1;
    private static final int STATE_PERMANENT_FAILURE = 135;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String uri = intent != null ? intent.getStringExtra("uri") : null;
        if (uri == null || intent.getIntExtra("type", -1) != RETRIEVE) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread("TransactionService") {
            public void run() {
                retrieve(TransactionService.this, Uri.parse(uri));
                stopSelf(startId);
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
        AndroidHttpClient client = HttpClientFactory.createClient(context);
        try {
            if (location == null) {
                throw new MmsException("No content location for " + uri);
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
}

/*
 * Maps canonical address ids from the app's message database to phone numbers and back. A single
 * static instance, created by init, holds the id-to-number map. init starts a background reload,
 * parseRecipients reloads again on a miss, and putNumber adds single entries. The static methods
 * other than addressesToIds lock on and read that instance, so init has to run before them.
 */
package ect.emessager.main.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.util.DatabaseHelper;

import ect.emessager.main.MmsLog;
import ect.emessager.main.ui.ComposeMessageActivity;
import ect.emessager.main.util.NumberNormalizer;
import ect.emessager.main.util.SimInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecipientCache {
    private final Map<Long, String>         idToNumber;

    private final Context                   context;

    public RecipientCache(Context context) {
        this.context = context;
        idToNumber = new HashMap<>();
    }

    /**
     * Converts a comma-separated address string to space-separated canonical ids by normalizing
     * each number and looking it up in canonical_addresses. Numbers with no row are dropped
     * without notice, so "a,b" where only b is known yields just b's id. Each call opens and
     * closes its own database handle.
     */
    public static String addressesToIds(final Context context,String addresses) {
        DatabaseHelper helper = new DatabaseHelper(context,DatabaseHelper.buildName("ect-msg"));
        final SQLiteDatabase    db = helper.getWritableDatabase();
        String recipientIds = "";
        final String simImsi = SimInfo.getImsi(context);
        final String[] numbers = addresses.split(",");
        for(String n: numbers){
            String s = NumberNormalizer.toInternationalNumber(simImsi,n);
            s = ComposeMessageActivity.normalizeNumber(s);
            Cursor cursor1 = db.rawQuery("select * from canonical_addresses where address = ?", new String[]{s});
            try {
                if (cursor1.moveToNext()) {
                    long id = cursor1.getLong(0);
                    recipientIds += Long.toString(id);
                    recipientIds += " ";
                }
            } finally {
                cursor1.close();
            }
        }
        db.close();
        helper.close();
        return recipientIds.trim();
    }
    /**
     * Turns a space-separated id string into Recipient objects in input order. Tokens that are not
     * numbers are skipped. A missing id triggers one full reload before a second lookup, and ids
     * still mapped to an empty or absent number are logged and left out.
     */
    public static List<Recipient> parseRecipients(final String ids) {
        synchronized(instance) {

            List<Recipient> recipients = new ArrayList<>();
            final String[] idLIst = ids.split(" ");
            for (String id: idLIst) {
                long longId;
                try {
                    longId = Long.parseLong(id);
                } catch (NumberFormatException ex) {
                    continue;
                }
                String number = instance.idToNumber.get(longId);
                if (number == null) {
                    Log.w("Mms-cache", "RecipientId " + longId + " not in cache!");
                    Log.isLoggable("Mms:threadcache", Log.VERBOSE);
                    // Runs on the calling thread while holding the instance lock; fillCache's own
                    // lock on the same instance is reentrant.
                    fillCache();
                    number = instance.idToNumber.get(longId);
                }

                if(TextUtils.isEmpty(number)) {
                    Log.w("Mms-cache", "RecipientId " + longId
                            + " has empty number!");
                } else {
                    recipients.add(new Recipient(longId, number));
                }
            }
            return recipients;
        }
    }
    /**
     * Replaces the whole map with the contents of canonical_addresses, reading column 0 as the id
     * and column 1 as the number.
     */
    public static void fillCache() {
        if (Log.isLoggable("Mms:threadcache", 2)) {
            MmsLog.logDebug("[RecipientIdCache] fill: begin");
        }
        final Context context = instance.context;

        DatabaseHelper helper=new DatabaseHelper(context,DatabaseHelper.buildName("ect-msg"));
        if(helper==null) {
            helper=new DatabaseHelper(context,DatabaseHelper.buildName("ect-msg"));
            if(helper==null) return;
        }
        final SQLiteDatabase local_database = helper.getWritableDatabase();
        final Cursor c = local_database.rawQuery("select * from "+"canonical_addresses",null);
        if (c == null) {
            Log.w("1", "null Cursor in fill()");
            return;
        }
        try {
            synchronized(instance) {
                // Clearing and refilling under one lock means readers holding the same lock never
                // see a half-filled map.
                instance.idToNumber.clear();
                while (c.moveToNext()) {
                    final long id = c.getLong(0);
                    final String number = c.getString(1);
                    instance.idToNumber.put(id, number);
                }
            }
        } finally {
            c.close();
        }
        local_database.close();
        helper.close();
        if (Log.isLoggable("Mms:threadcache", 2)) {
            MmsLog.logDebug("[RecipientIdCache] fill: finished");
        }
    }

    public static void putNumber(long id, String number) {
        synchronized(instance) {
            instance.idToNumber.put(id, number);
        }
    }
    private static RecipientCache instance;

    public static void init(Context context) {
        instance = new RecipientCache(context);

        Thread fillerThread = new Thread(new FillRecipientsTask());
        fillerThread.start();
    }
}

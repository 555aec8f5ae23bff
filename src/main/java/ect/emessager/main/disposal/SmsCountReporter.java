/*
 * Counts message addresses and messages across the system SMS and MMS providers and the app's own
 * message databases, then saves both totals as integer preferences under KSAC_3045 and KSTC_3046.
 * initSmsCounts runs the address count first and the message count second. Each count queries the
 * system providers first and lets their exceptions propagate, then adds the private stores, where
 * any failure is swallowed and that store adds nothing. Totals are plain sums, so an address found
 * in two sources is counted twice.
 */
package ect.emessager.main.disposal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Telephony;

import com.ixvafen.SmsStore;
import com.util.DatabaseHelper;

import ect.emessager.main.ui.chat.RegisterHelper;

public class SmsCountReporter {

    public final int addressCountType = 0;
    public final int totalCountType = 1;

    private void saveAddressCount(Context context) {
        RegisterHelper.setIntPref(context, "KSAC_3045", countAddresses(context));
        LogHelper.logInfo("sale","init saveSmsAddressCount:" + RegisterHelper.getIntPref(context, "KSAC_3045"));
    }

    private void saveSmsTotalCount(Context context) {
        RegisterHelper.setIntPref(context, "KSTC_3046", countMessages(context));
        LogHelper.logInfo("sale","init saveSmsTotalCount:" + RegisterHelper.getIntPref(context, "KSTC_3046"));
    }

    private int countAddresses(Context context) {
        int addressCount = 0;
        Cursor smsScur = null;
        Cursor scAddrCur = null;

        try {
            // Selecting distinct(address) makes each row one distinct address, so the row count is
            // the address count; a null cursor adds nothing.
            String[] smsSprojections = new String[]{"distinct(address) as smsAddressCount"};
            smsScur = context.getContentResolver().query(Telephony.Sms.CONTENT_URI, smsSprojections, null, null, null);
            if (smsScur != null) {
                addressCount = smsScur.getCount();
            }
        } finally {
            if (smsScur != null) {
                smsScur.close();
            }
        }

        try {
            String[] smsScProjections = new String[]{"distinct(address) as MmsAddressCount"};
            scAddrCur = context.getContentResolver().query(Uri.parse("content://mms/addr"), smsScProjections, null, null, null);
            if (scAddrCur != null) {
                addressCount += scAddrCur.getCount();
            }
        } finally {
            if (scAddrCur != null) {
                scAddrCur.close();
            }
        }

        // failures while reading the private stores are ignored
        try {
            // The finally block closes the database even when the query fails, and the outer catch
            // then discards the error.
            DatabaseHelper privateSmsHelper = new DatabaseHelper(context, DatabaseHelper.getDatabasePath("ect-msg"));
            SQLiteDatabase pdb = privateSmsHelper.getReadableDatabase();
            String privateSmsSql = String.format("select distinct(address) as privateSmsAddress from sms");
            Cursor pscAddrCur = null;
            try {
                pscAddrCur = pdb.rawQuery(privateSmsSql, null);
                if (pscAddrCur != null) {
                    addressCount += pscAddrCur.getCount();
                }
            } finally {
                if (pscAddrCur != null) {
                    pscAddrCur.close();
                }
                pdb.close();
                privateSmsHelper.close();
            }
        } catch (Exception e) {
        }

        try {
            String privateSql = String.format("select distinct(address) as secureSmsAddress from sms");
            // The secure store is opened through SmsStore here, while countMessages opens
            // ect-secure-info through DatabaseHelper. Only the cursor is closed here.
            Cursor msScur = SmsStore.getSecureDatabase(context).rawQuery(privateSql, null);
            try {
                if (msScur != null) {
                    addressCount += msScur.getCount();
                }
            } finally {
                if (msScur != null) {
                    msScur.close();
                }
            }
        } catch (Exception e) {
        }
        return addressCount;
    }

    /**
     * Counts rows by querying only _id from SMS, then MMS, then ect-msg and ect-secure-info. For
     * example, 120 SMS, 8 MMS, 5 private rows and an unreadable secure database give 133.
     */
    private int countMessages(Context context) {
        int smsCount = 0;
        Cursor smsScur = null;
        Cursor smsMcur = null;

        try {
            String[] smsSprojections = new String[]{"_id"};
            smsScur = context.getContentResolver().query(Telephony.Sms.CONTENT_URI, smsSprojections, null, null, null);
            if (smsScur != null) {
                smsCount = 0 + smsScur.getCount();
            }
        } finally {
            if (smsScur != null) {
                smsScur.close();
            }
        }

        try {
            String[] smsMprojections = new String[]{"_id"};
            smsMcur = context.getContentResolver().query(Telephony.Mms.CONTENT_URI, smsMprojections, null, null, null);
            if (smsMcur != null) {
                smsCount += smsMcur.getCount();
            }
        } finally {
            if (smsMcur != null) {
                smsMcur.close();
            }
        }

        // failures while reading the private stores are ignored
        try {
            DatabaseHelper privateSmsHelper = new DatabaseHelper(context, DatabaseHelper.getDatabasePath("ect-msg"));
            SQLiteDatabase pdb = privateSmsHelper.getReadableDatabase();
            String privateSmsSql = String.format("select _id from sms");
            Cursor pscur = null;
            try {
                pscur = pdb.rawQuery(privateSmsSql, null);
                if (pscur != null) {
                    smsCount += pscur.getCount();
                }
            } finally {
                if (pscur != null) {
                    pscur.close();
                }
                pdb.close();
                privateSmsHelper.close();
            }
        } catch (Exception e) {
        }

        try {
            DatabaseHelper privateSmsDBHelper = new DatabaseHelper(context, DatabaseHelper.getDatabasePath("ect-secure-info"));
            SQLiteDatabase sdb = privateSmsDBHelper.getReadableDatabase();
            String privateSql = String.format("select _id from sms");
            Cursor psCur = null;
            try {
                psCur = sdb.rawQuery(privateSql, null);
                if (psCur != null) {
                    smsCount += psCur.getCount();
                }
            } finally {
                if (psCur != null) {
                    psCur.close();
                }
                sdb.close();
                privateSmsDBHelper.close();
            }
        } catch (Exception e) {
        }

        return smsCount;
    }

    /**
     * If a system provider query throws during the address step, neither count is saved.
     */
    public void initSmsCounts(Context context) {
        LogHelper.logInfo("sale","initSaveSmsChangeCount......");
        saveAddressCount(context);
        saveSmsTotalCount(context);
    }

}

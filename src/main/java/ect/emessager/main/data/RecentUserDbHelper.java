/*
 * Keeps a small SQLite table of recently used phone numbers that are not stored contacts, each
 * with the time it was last used. The table holds at most twenty rows: adding a new number when
 * twenty exist evicts the row with the oldest last_time. Callers pass an open database to the
 * static recorder, which relies on the context saved by the most recently constructed helper.
 */
package ect.emessager.main.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvafen.ContactDao;

import ect.emessager.main.util.NumberNormalizer;
import ect.emessager.main.util.SimInfo;

public class RecentUserDbHelper extends SQLiteOpenHelper {
    public static String databaseName="RecentUser.db";
    private static int version=1;
    private static String createSql="create table recent_user (" +
                "_id INTEGER PRIMARY KEY," +
                " phone_number text," +
                " last_time long" +
                ")";
    /**
     * Static and set by each constructor, so recordRecentUser uses whichever helper was built last
     * and needs one to have been built first.
     */
    private static Context context;
    public RecentUserDbHelper(Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context=context;
    }

    public RecentUserDbHelper(Context context, String name) {
        this(context, name, null, version);
        this.context=context;
    }
    /**
     * Numbers held in ContactDao are skipped, and the rest are normalized to international
     * form. A known number only gets a new last_time.
     */
    public static void recordRecentUser(SQLiteDatabase db,String phoneNumber) {
        // The contact check uses the number as given, before normalization.
        if(ContactDao.isStoredNumber(context,phoneNumber)) {
            return;
        }
        String simImsi = SimInfo.getImsi(context);
        // Normalizing before the lookup lets the local and international forms of one number map
        // to the same row.
        phoneNumber = NumberNormalizer.toInternationalNumber(simImsi,phoneNumber);
        if(phoneNumber.equals("+8600000000000"))
            return;
        Cursor cursor_1=db.rawQuery("select * from recent_user where phone_number=?",new String[]{phoneNumber});
        // Counts every row to decide whether the twenty-row cap has been reached.
        Cursor cursor_2=db.rawQuery("select * from recent_user",null);
        try {
            if (cursor_1 != null) {
                if (cursor_1.getCount() > 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("last_time", System.currentTimeMillis());
                    db.update("recent_user", cv, "phone_number=?", new String[]{phoneNumber});
                } else {
                    ContentValues cv = new ContentValues();
                    cv.put("phone_number", phoneNumber);
                    cv.put("last_time", System.currentTimeMillis());//存入的是当前时间，这个long值，需要时通过new Date转换
                    // Example: with 20 rows stored, a new number deletes the row with the smallest
                    // last_time and is then inserted, leaving 20 rows.
                    if (cursor_2.getCount() >= 20) {
                        Cursor ret = db.rawQuery("select * from recent_user order by last_time asc LIMIT 1",null);
                        ret.moveToFirst();
                        int oid = ret.getInt(0);
                        ret.close();
                        db.delete("recent_user", "_id=" + oid, null);
                        db.insert("recent_user", null, cv);
                    } else {
                        db.insert("recent_user", null, cv);
                    }

                }
            }
        }finally {
            cursor_1.close();
            cursor_2.close();
        }
    }
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}

/*
 * Creates and upgrades the SQLite schema for the user database through Android's SQLiteOpenHelper.
 * The helper calls onCreate when the database file has no schema yet, and onUpgrade when the
 * stored version is lower than the version passed to the constructor. onCreate issues twelve
 * CREATE TABLE statements inside a single transaction, so either every table is committed or none
 * is. onUpgrade drops the ucr table and creates ucro in its own transaction. Both methods print
 * errors and do not rethrow them.
 */
package ect.emessager.main.user.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ect.emessager.sim.Logger;

public class UserDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Set only by the two-argument constructor; the other constructors leave it null.
     */
    private Context appContext;

    /**
     * Defaults the schema version to 2. A file stored at version 1 therefore gets onUpgrade(db, 1,
     * 2) when the helper opens it, and a new file gets onCreate.
     */
    public UserDatabaseHelper(Context context, String name) {
        this(context, name, 2);
        this.appContext = context;
    }

    /**
     * Passes a null cursor factory, so SQLiteOpenHelper uses its default cursor.
     */
    public UserDatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public UserDatabaseHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer sb = null;
        Logger.info("db", "start create ect_u tables....");
        // All twelve statements share one transaction, and setTransactionSuccessful is reached
        // only after the last CREATE succeeds. If the seventh statement throws, endTransaction
        // rolls back the six tables created before it.
        db.beginTransaction();
        try {
            sb = new StringBuffer();
            sb.append("CREATE TABLE " + "ua" + "(");
            sb.append("ua1 VARCHAR( 200 )   NOT NULL,");
            sb.append("ua2 VARCHAR( 200 ),");
            sb.append("ua3 INTEGER,");
            sb.append("ua4 VARCHAR( 200 ),");
            sb.append("ua5 VARCHAR( 300 ),");
            sb.append("ua6 VARCHAR( 200 ),");
            sb.append("ua7 VARCHAR( 300 )");
            sb.append(")");
            db.execSQL(sb.toString());

            sb = new StringBuffer();
            // ut repeats the column name ua1 from ua with the same type and NOT NULL rule.
            sb.append("CREATE TABLE " + "ut" + "(");
            sb.append("ua1 VARCHAR( 200 )   NOT NULL,");
            sb.append("ut2 VARCHAR( 200 ),");
            sb.append("ut3 VARCHAR( 200 ),");
            sb.append("ut4 INTEGER,");
            sb.append("ut5 VARCHAR( 200 ),");
            sb.append("ut6 VARCHAR( 300 )");
            sb.append(")");
            db.execSQL(sb.toString());

            sb = new StringBuffer();
            // um1 recurs in us and ud with the same declaration.
            sb.append("CREATE TABLE " + "um" + "(");
            sb.append("um1 VARCHAR( 200 )   NOT NULL,");
            sb.append("um2 VARCHAR( 200 ),");
            sb.append("um3 INTEGER,");
            sb.append("um4 VARCHAR( 200 ),");
            sb.append("um5 VARCHAR( 300 )");
            sb.append(")");
            db.execSQL(sb.toString());

            sb = new StringBuffer();
            sb.append("CREATE TABLE " + "us" + "(");
            sb.append("um1 VARCHAR( 200 )   NOT NULL,");
            sb.append("us2 VARCHAR( 300 ),");
            sb.append("us3 VARCHAR( 300 ),");
            sb.append("us4 VARCHAR( 200 ),");
            sb.append("us5 INTEGER,");
            sb.append("us6 VARCHAR( 200 ),");
            sb.append("us7 VARCHAR( 300 )");
            sb.append(")");
            db.execSQL(sb.toString());

            sb = new StringBuffer();
            sb.append("CREATE TABLE " + "ud" + "(");
            sb.append("um1 VARCHAR( 200 )   NOT NULL,");
            sb.append("ud2 VARCHAR( 300 ),");
            sb.append("ud3 VARCHAR( 300 ),");
            sb.append("ud4 VARCHAR( 500 ),");
            sb.append("ud5 INTEGER,");
            sb.append("ud6 VARCHAR( 200 ),");
            sb.append("ud7 VARCHAR( 200 ),");
            sb.append("ud8 VARCHAR( 200 ),");
            sb.append("um9 VARCHAR( 300 )");
            sb.append(")");
            db.execSQL(sb.toString());

            sb = new StringBuffer();
            sb.append("CREATE TABLE " + "uv" + "(");
            // uv1 is UNIQUE with a default of 0, so only one row may omit it. A second insert that
            // also leaves uv1 out gets 0 again and fails the unique check.
            sb.append("uv1 INTEGER  NOT NULL UNIQUE DEFAULT (0),");
            sb.append("uv2 VARCHAR( 200 ),");
            sb.append("uv3 VARCHAR( 200 ),");
            sb.append("uv4 VARCHAR( 200 ),");
            sb.append("uv5 VARCHAR( 200 ),");
            sb.append("uv6 INTEGER,");
            sb.append("uv7 VARCHAR( 100 ),");
            sb.append("uv8 VARCHAR( 200 ),");
            sb.append("uv9 INTEGER NOT NULL DEFAULT ( 0 ),");
            sb.append("uv10 VARCHAR( 200 ),");
            sb.append("uv11 VARCHAR( 200 ),");
            sb.append("uv12 VARCHAR( 300 )");
            sb.append(")");
            db.execSQL(sb.toString());

            sb = new StringBuffer();
            sb.append("CREATE TABLE " + "ptfc" + "(");
            sb.append("ptfc1 INTEGER  NOT NULL,");
            // An INTEGER PRIMARY KEY column is SQLite's alias for the rowid. An insert without
            // ptfc2 gets the next free integer, and an insert with an existing value fails.
            sb.append("ptfc2 INTEGER PRIMARY KEY,");
            sb.append("ptfc3 INTEGER NOT NULL DEFAULT ( 0 ),");
            sb.append("ptfc4 INTEGER NOT NULL DEFAULT ( 0 ),");
            sb.append("ptfc5 INTEGER NOT NULL DEFAULT ( 0 ),");
            sb.append("ptfc6 VARCHAR( 200 ),");
            sb.append("ptfc7 VARCHAR( 200 )");
            sb.append(")");
            db.execSQL(sb.toString());

            sb = new StringBuffer();
            sb.append("CREATE TABLE " + "ptfs" + "(");
            sb.append("ptfs1 INTEGER, ");
            sb.append("ptfs2 INTEGER, ");
            sb.append("ptfs3 INTEGER NOT NULL DEFAULT ( 0 ), ");
            sb.append("ptfs4 INTEGER NOT NULL DEFAULT ( 0 ),");
            sb.append("ptfs5 INTEGER NOT NULL DEFAULT ( 0 ),");
            sb.append("ptfs6 INTEGER NOT NULL DEFAULT ( 0 ),");
            sb.append("ptfs7 INTEGER NOT NULL DEFAULT ( 0 ),");
            sb.append("ptfs8 VARCHAR( 200 ), ");
            sb.append("ptfs9 VARCHAR( 200 ), ");
            sb.append("ptfs10 VARCHAR( 200 ), ");
            sb.append("ptfs11 VARCHAR( 200 ), ");
            sb.append("ptfs12 VARCHAR( 200 ), ");
            // Composite key: rows must be unique per (ptfs1, ptfs2) pair. (1, 2) and (2, 1) can
            // both exist, but a second (1, 2) is rejected.
            sb.append("PRIMARY KEY (ptfs1, ptfs2)");
            sb.append(")");
            db.execSQL(sb.toString());

            sb = new StringBuffer();
            sb.append("CREATE TABLE " + "pps" + "(");
            sb.append("pps1 INTEGER,");
            sb.append("pps2 INTEGER,");
            sb.append("pps3 INTEGER NOT NULL DEFAULT ( 0 ),");
            sb.append("pps4 INTEGER NOT NULL DEFAULT ( 0 ),");
            // pps5 and pps6 default to an empty string when an insert omits them, while pps7 to
            // pps9 default to NULL.
            sb.append("pps5 VARCHAR( 200 ) DEFAULT ( '' ),");
            sb.append("pps6 VARCHAR( 200 ) DEFAULT ( '' ),");
            sb.append("pps7 VARCHAR( 200 ),");
            sb.append("pps8 VARCHAR( 200 ),");
            sb.append("pps9 VARCHAR( 200 ),");
            sb.append("PRIMARY KEY ( pps1, pps2 ) ");
            sb.append(")");
            db.execSQL(sb.toString());

            sb = new StringBuffer();
            sb.append("CREATE TABLE " + "ppr" + "(");
            sb.append("ppr1 INTEGER,");
            sb.append("ppr2 INTEGER,");
            // These VARCHAR columns take a numeric default of 0. Because SQLite gives VARCHAR text
            // affinity, the stored default becomes the text '0'.
            sb.append("ppr3 VARCHAR( 100 ) NOT NULL DEFAULT ( 0 ),");
            sb.append("ppr4 INTEGER NOT NULL DEFAULT ( 0 ),");
            sb.append("ppr5  VARCHAR( 100 ) NOT NULL DEFAULT ( 0 ),");
            sb.append("ppr6  VARCHAR( 100 ) NOT NULL DEFAULT ( 0 ),");
            sb.append("ppr7  VARCHAR( 100 ),");
            sb.append("ppr8 VARCHAR( 200 ),");
            sb.append("ppr9 VARCHAR( 200 ),");
            sb.append("ppr10 VARCHAR( 300 ),");
            sb.append("PRIMARY KEY ( ppr1, ppr2 ) ");
            sb.append(")");
            db.execSQL(sb.toString());

            sb = new StringBuffer();
            sb.append("CREATE TABLE " + "ucro" + "(");
            // AUTOINCREMENT stops _id values from being reused after rows are deleted. ucr1 must
            // be unique, so inserting a duplicate ucr1 fails with a constraint error.
            sb.append("_id  INTEGER  PRIMARY KEY AUTOINCREMENT, ");
            sb.append("ucr1 VARCHAR( 300 ) NOT NULL UNIQUE, ");
            sb.append("ucr2 VARCHAR( 300 ),  ");
            sb.append("ucr3 VARCHAR( 3000 ),  ");
            sb.append("ucr4 VARCHAR( 3000 ),  ");
            sb.append("ucr5 VARCHAR( 300 ),  ");
            sb.append("ucr6 VARCHAR( 500 ), ");
            sb.append("ucr7 VARCHAR( 300 ), ");
            sb.append("ucr8 VARCHAR( 300 ), ");
            sb.append("ucr9 VARCHAR( 500 ),");
            sb.append("ucr10 VARCHAR( 2000 ),");
            sb.append("ucr11 VARCHAR( 3000 )");
            sb.append(")");
            db.execSQL(sb.toString());

            sb = new StringBuffer();
            sb.append("CREATE TABLE " + "upr" + "(");
            // upr1 is a rowid alias like ptfc2, so it is filled automatically when an insert omits
            // it.
            sb.append("upr1 INTEGER PRIMARY KEY,");
            sb.append("upr2 VARCHAR( 300 ),");
            sb.append("upr3  VARCHAR( 3000 ),");
            sb.append("upr4  VARCHAR( 3000 ),");
            sb.append("upr5  VARCHAR( 300 ),");
            sb.append("upr6 VARCHAR( 500 ),");
            sb.append("upr7 VARCHAR( 2000 ),");
            sb.append("ucr8 VARCHAR( 3000 )");
            sb.append(")");
            db.execSQL(sb.toString());

            // Marks the transaction for commit. An exception in any earlier statement skips this
            // line, leaving endTransaction to roll everything back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The exception is printed and logged but not rethrown, so onCreate returns normally
            // to its caller.
            e.printStackTrace();
            Logger.error("db", "create ect_u tables error...");
        } finally {
            // Runs on every path, so the transaction opened above is always closed; the commit or
            // rollback happens here.
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.info("db", "ect_u oldVersion:" + String.valueOf(oldVersion)
                + "ect_u newVersion:" + String.valueOf(newVersion));
        // The body runs only when the stored version is lower, for example 1 to 2 with the default
        // constructor; equal versions skip it.
        if (oldVersion < newVersion) {
            // The drop and the create share one transaction, so a failure in either undoes both.
            db.beginTransaction();
            try {
                db.execSQL("drop table  ucr");
                StringBuffer sb = new StringBuffer();
                // Same column list as the ucro table built in onCreate; keep the two copies in
                // step when changing either.
                sb.append("CREATE TABLE " + "ucro" + "(");
                sb.append("_id  INTEGER  PRIMARY KEY AUTOINCREMENT, ");
                sb.append("ucr1 VARCHAR( 300 ) NOT NULL UNIQUE, ");
                sb.append("ucr2 VARCHAR( 300 ),  ");
                sb.append("ucr3 VARCHAR( 3000 ),  ");
                sb.append("ucr4 VARCHAR( 3000 ),  ");
                sb.append("ucr5 VARCHAR( 300 ),  ");
                sb.append("ucr6 VARCHAR( 500 ), ");
                sb.append("ucr7 VARCHAR( 300 ), ");
                sb.append("ucr8 VARCHAR( 300 ), ");
                sb.append("ucr9 VARCHAR( 500 ),");
                sb.append("ucr10 VARCHAR( 2000 ),");
                sb.append("ucr11 VARCHAR( 3000 )");
                sb.append(")");
                db.execSQL(sb.toString());
                db.setTransactionSuccessful();
                Logger.info("db", "ect_u db update sql execute complete");
            } catch (Exception e) {
                // Errors here are only printed, with nothing sent to Logger. The completion
                // message above is logged only after the commit has been marked.
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }
}

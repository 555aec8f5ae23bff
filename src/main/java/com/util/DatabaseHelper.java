package com.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's own databases by name and creates the tables that the code keeps in each:
 * the message stores (sms, threads, canonical_addresses), the contact lists (contact, phone),
 * the moved call log (calls) and the locked program list.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;

    /** The databases this helper opens; the backup copies them and checks them for data. */
    public static String[] databaseNames = { "ect-msg", "ect-secure-info", "ect-secure-contact",
            "ect_message", "ect_black_list", "ect_usual_contact", "ect_calllog_black_list", "ect-secure-call",
            "lockprograme.db" };

    /** The app's other databases, opened by their own helpers, that the backup also copies. */
    public static String[] otherDatabaseNames = { "ect_u", "ect_firends", "ect_mms_log",
            "RecentUser.db", "ScheduleMessage.db", "CommonPhrases.db" };

    private static final String[] messageDatabases = { "ect-msg", "ect-secure-info" };
    private static final String[] contactDatabases = { "ect-secure-contact", "ect_message",
            "ect_black_list", "ect_usual_contact" };

    // sms keeps the column order of the platform table (body is column 11, date column 4).
    private static final String CREATE_SMS = "CREATE TABLE sms (_id INTEGER PRIMARY KEY,"
            + "thread_id INTEGER,address TEXT,person INTEGER,date INTEGER,protocol INTEGER,"
            + "read INTEGER DEFAULT 0,status INTEGER DEFAULT -1,type INTEGER,"
            + "reply_path_present INTEGER,subject TEXT,body TEXT,service_center TEXT,"
            + "locked INTEGER DEFAULT 0,error_code INTEGER DEFAULT 0,seen INTEGER DEFAULT 0,"
            + "type2 INTEGER DEFAULT 0,type3 INTEGER DEFAULT 0,type4 INTEGER DEFAULT 0,id_im TEXT)";
    // Read by position: 6 read, 7 error, 8 has_attachment, 9 type.
    private static final String CREATE_THREADS = "CREATE TABLE threads (_id INTEGER PRIMARY KEY,"
            + "date INTEGER DEFAULT 0,message_count INTEGER DEFAULT 0,recipient_ids TEXT,"
            + "snippet TEXT,snippet_cs INTEGER DEFAULT 0,read INTEGER DEFAULT 1,"
            + "error INTEGER DEFAULT 0,has_attachment INTEGER DEFAULT 0,type INTEGER DEFAULT 0,"
            + "type2 INTEGER DEFAULT 0)";
    private static final String CREATE_CANONICAL_ADDRESSES = "CREATE TABLE canonical_addresses ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,address TEXT)";
    // Read by position: contact 1 contact_type, 2 photo id, 3 contact_name, 4 status (ect_message);
    // phone 1 contact_id, 2 phone_type, 3 phone_text.
    private static final String CREATE_CONTACT = "CREATE TABLE contact (_id INTEGER PRIMARY KEY,"
            + "contact_type INTEGER DEFAULT 0,data3 TEXT,contact_name TEXT,contact_status INTEGER DEFAULT 0)";
    private static final String CREATE_PHONE = "CREATE TABLE phone (_id INTEGER PRIMARY KEY,"
            + "contact_id INTEGER,phone_type INTEGER,phone_text TEXT,phone_default INTEGER DEFAULT 0,"
            + "phone_key TEXT,phone_type2 INTEGER DEFAULT 0)";
    private static final String CREATE_CALLS = "CREATE TABLE calls (_id INTEGER PRIMARY KEY,"
            + "number TEXT,date INTEGER,duration INTEGER,type INTEGER,new INTEGER,name TEXT,"
            + "numbertype INTEGER,numberlabel TEXT)";
    private static final String CREATE_LOCK_PROGRAMS = "create table if not exists userlockprograme(_id integer primary key autoincrement,uname text not null)";

    /** Set when the ect-msg database is created by this process, i.e. on the first start. */
    private static boolean created = false;

    private final String name;

    public DatabaseHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
        this.name = name;
    }

    /** The app's databases are kept under their plain names. */
    public static String getDatabaseName(String name) {
        return name;
    }

    public static String resolveName(String name) {
        return getDatabaseName(name);
    }

    public static String buildName(String name) {
        return getDatabaseName(name);
    }

    public static String getDatabasePath(String name) {
        return getDatabaseName(name);
    }

    /** True once the message database has been created in this run. */
    public static boolean isReady() {
        return created;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (contains(messageDatabases, name)) {
            db.execSQL(CREATE_SMS);
            db.execSQL(CREATE_THREADS);
            db.execSQL(CREATE_CANONICAL_ADDRESSES);
            if ("ect-msg".equals(name)) {
                created = true;
            }
        } else if (contains(contactDatabases, name)) {
            db.execSQL(CREATE_CONTACT);
            db.execSQL(CREATE_PHONE);
        } else if ("ect_calllog_black_list".equals(name) || "ect-secure-call".equals(name)) {
            db.execSQL(CREATE_CALLS);
        } else if ("lockprograme.db".equals(name)) {
            db.execSQL(CREATE_LOCK_PROGRAMS);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static boolean contains(String[] names, String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return true;
            }
        }
        return false;
    }
}

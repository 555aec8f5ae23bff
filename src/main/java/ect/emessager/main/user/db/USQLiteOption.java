/*
 * Keeps one shared SQLite helper and cached read and write handles in static fields, and uses them
 * to copy consume orders, VIP service rows and product pack price and show entries into local
 * tables, then read them back as cursors or objects. The update methods look up each item by its
 * key columns and either update or insert it, all inside one transaction on the write handle. The
 * insert methods bulk-insert through DatabaseUtils.InsertHelper without a transaction, and some
 * record a marker in StorePreferences afterwards. Handles are opened by initDatabases or lazily by
 * the getters; closeDatabases closes them and clears the fields so the next getter reopens them.
 * As a ContentProvider, query forwards to the phone contacts data and the other operations write
 * nothing.
 */
package ect.emessager.main.user.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import ect.emessager.sim.Logger;
import ect.emessager.sim.RegionInfo;
import ect.emessager.main.store.StorePreferences;
import ect.emessager.main.store.bean.ConsumeOrder;
import ect.emessager.main.store.bean.VipDateInfo;
import ect.emessager.main.store.bean.PriceInfo;
import ect.emessager.main.store.bean.VipServeInfo;

import java.util.LinkedList;

public class USQLiteOption extends ContentProvider {

    /**
     * Set in onCreate and used only by the provider's query method.
     */
    private ContentResolver resolver;

    /**
     * Shared process-wide; closeDatabases closes it and resets it to null, and any getter call
     * afterwards opens a new one.
     */
    public static SQLiteDatabase readDatabase = null;
    public static SQLiteDatabase writeDatabase = null;

    /**
     * Created once by getHelper for the database named "ect_u"; closeDatabases closes it but keeps
     * the same object for later reopening.
     */
    private static UserDatabaseHelper dbHelper = null;

    /**
     * Opens both handles eagerly; each open call also reassigns dbHelper and the matching static
     * handle, so calling this again replaces the cached handles.
     */
    public static void initDatabases(Context context) {
        Logger.info("db", "init UDatabase ......");
        dbHelper = getHelper(context);
        readDatabase = openReadDatabase(context);
        writeDatabase = openWriteDatabase(context);
    }

    /**
     * Synchronized so two threads cannot each build a helper; the handle getters below are not
     * synchronized.
     */
    public static synchronized UserDatabaseHelper getHelper(Context context) {
        if (dbHelper == null) {
            dbHelper = new UserDatabaseHelper(context, "ect_u");
        }
        return dbHelper;
    }

    /**
     * Lazy open: only a null field triggers openReadDatabase, so a handle closed elsewhere without
     * resetting the field is still returned.
     */
    public static SQLiteDatabase getReadDatabase(Context context) {
        if (readDatabase == null) {
            readDatabase = openReadDatabase(context);
        }
        return readDatabase;
    }

    /**
     * Same lazy pattern as getReadDatabase, for the handle that all writes and transactions in
     * this class use.
     */
    public static SQLiteDatabase getWriteDatabase(Context context) {
        if (writeDatabase == null) {
            writeDatabase = openWriteDatabase(context);
        }
        return writeDatabase;
    }

    /**
     * The helper is closed first, then each handle is closed and set to null; dbHelper itself is
     * left set, so getHelper later returns the same helper object.
     */
    public static void closeDatabases() {
        Logger.info("db", "close UDatabase ......");
        if (dbHelper != null) {
            dbHelper.close();
        }
        if (readDatabase != null) {
            readDatabase.close();
            readDatabase = null;
        }
        if (writeDatabase != null) {
            writeDatabase.close();
            writeDatabase = null;
        }
    }

    /**
     * Writes the static field as a side effect as well as returning it, so callers and the cached
     * field always point to the same handle.
     */
    private static SQLiteDatabase openReadDatabase(Context context) {
        dbHelper = getHelper(context);
        readDatabase = dbHelper.getReadableDatabase();
        return readDatabase;
    }

    private static SQLiteDatabase openWriteDatabase(Context context) {
        dbHelper = getHelper(context);
        writeDatabase = dbHelper.getWritableDatabase();
        return writeDatabase;
    }

    /**
     * Updates existing consume records and inserts the new ones in one transaction.
     */
    public static long updateConsumeRecords(Context context, String time, LinkedList<ConsumeOrder> consumeOrders) {

        // Holds the result of the last write in the loop: update gives the affected row count,
        // insert the new row id. Example: two orders, the first already stored and the second new,
        // returns the second order's row id. It stays -1 for an empty list, a missing write handle
        // or any exception.
        long transactionID = -1;
        // The size check is outside the try, so a null list throws to the caller instead of being
        // caught.
        if (consumeOrders.size() == 0) {
            return transactionID;
        }

        Cursor cursor = null;

        try {

            if (getWriteDatabase(context) == null) {
                Logger.warn("db", "updateConsumeRecord getmSqliteWritable(context) is null");
                return transactionID;
            }

            // One ContentValues is reused for every order and cleared at the top of each loop, so
            // key values from an earlier insert never leak into a later update.
            ContentValues initialValues = new ContentValues();

            getWriteDatabase(context).beginTransaction();

            for (ConsumeOrder consumeOrder : consumeOrders) {
                initialValues.clear();

                // Only the key column ucr1 is fetched; the cursor is used solely to count matching
                // rows.
                String[] columns = new String[] { "ucr1" };
                String[] selectionArgs = new String[] { consumeOrder.id };
                // The cursor from the previous order is closed before it is replaced; the last one
                // is closed in the finally block.
                if (cursor != null) {
                    cursor.close();
                }
                // The lookup runs on the read handle while the write handle holds the open
                // transaction.
                cursor = getReadDatabase(context).query("ucro",
                        columns, "ucr1=?", selectionArgs,
                        null, null, null);

                // Any match updates every row with this ucr1; no match inserts a new row that
                // includes the key.
                if (cursor.getCount() > 0) {

                    // The update branch writes every column except the key ucr1, which is only
                    // used in the WHERE clause.
                    initialValues.put("ucr6", consumeOrder.time);
                    initialValues.put("ucr5",
                            consumeOrder.amount);
                    initialValues.put("ucr3", consumeOrder.item);
                    initialValues.put("ucr4", consumeOrder.body);
                    initialValues.put("ucr2",
                            consumeOrder.state);
                    initialValues.put("ucr7",
                            consumeOrder.payPartner);
                    initialValues.put("ucr8",
                            consumeOrder.payChannelID);

                    // Same id value as selectionArgs above, converted to a String by
                    // concatenation.
                    String[] selectionArgs2 = new String[] { "" + consumeOrder.id };
                    transactionID = getWriteDatabase(context).update(
                            "ucro", initialValues,
                            "ucr1=?", selectionArgs2);
                } else {
                    initialValues.put("ucr1", consumeOrder.id);
                    initialValues.put("ucr6", consumeOrder.time);
                    initialValues.put("ucr5",
                            consumeOrder.amount);
                    initialValues.put("ucr3", consumeOrder.item);
                    initialValues.put("ucr4", consumeOrder.body);
                    initialValues.put("ucr2",
                            consumeOrder.state);
                    initialValues.put("ucr7",
                            consumeOrder.payPartner);
                    initialValues.put("ucr8",
                            consumeOrder.payChannelID);

                    transactionID = getWriteDatabase(context).insert(
                            "ucro", null, initialValues);
                }
            }

            // Reached only if every order was written; an exception skips it, so endTransaction
            // rolls back the whole batch and the result becomes -1.
            getWriteDatabase(context).setTransactionSuccessful();
        } catch (Exception e1) {
            e1.printStackTrace();
            transactionID = -1;
        } finally {
            // Commits if marked successful, otherwise rolls back every write made in this call.
            getWriteDatabase(context).endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }

        return transactionID;
    }

    /**
     * insert ConsumeRecord
     */
    public static long insertConsumeOrder(Context context, ConsumeOrder consumeOrder) {

        // Returns the new row id, or -1 for a null order, a missing handle or an exception.
        // SQLiteDatabase.insert also returns -1 when the row is rejected. There is no existence
        // check, so this always attempts a fresh insert.
        long transactionID = -1;
        if (consumeOrder == null) {
            return transactionID;
        }
        try {

            if (getWriteDatabase(context) == null) {
                Logger.warn("db", "updateConsumeRecord getmSqliteWritable(context) is null");
                return transactionID;
            }

            ContentValues initialValues = new ContentValues();

            initialValues.put("ucr1", consumeOrder.id);
            initialValues.put("ucr6", consumeOrder.time);
            initialValues.put("ucr5", consumeOrder.amount);
            initialValues.put("ucr3", consumeOrder.item);
            initialValues.put("ucr4", consumeOrder.body);
            initialValues.put("ucr2", consumeOrder.state);
            initialValues.put("ucr7",
                    consumeOrder.payPartner);
            initialValues.put("ucr8",
                    consumeOrder.payChannelID);

            transactionID = getWriteDatabase(context).insert(
                    "ucro", null, initialValues);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return transactionID;
    }

    /**
     * insert ConsumeRecord
     */
    public static long insertConsumeRecords(Context context, String time,
            LinkedList<ConsumeOrder> consumeOrders) {

        // No transaction is used, so each execute commits on its own and rows already inserted
        // stay if a later one fails. The result is the row id of the last inserted row, or -1.
        long transactionID = -1;
        if (consumeOrders.size() == 0) {
            return transactionID;
        }

        try {

            if (getWriteDatabase(context) == null) {
                Logger.warn("db", "addConsumeRecord getmSqliteWritable(context) is null");
                return transactionID;
            }

            // InsertHelper prepares one insert statement for the table; column indexes are looked
            // up once here and reused for every row.
            DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(
                    getWriteDatabase(context), "ucro");

            final int id_it = inserter.getColumnIndex("ucr1");
            final int time_it = inserter
                    .getColumnIndex("ucr6");
            final int money_it = inserter
                    .getColumnIndex("ucr5");
            final int item_it = inserter
                    .getColumnIndex("ucr3");
            final int body_it = inserter
                    .getColumnIndex("ucr4");
            final int state_it = inserter
                    .getColumnIndex("ucr2");
            final int payPartner_it = inserter
                    .getColumnIndex("ucr7");
            final int payChannel_it = inserter
                    .getColumnIndex("ucr8");

            for (ConsumeOrder consumeOrder : consumeOrders) {

                // Resets the bound values so each order starts from a clean row.
                inserter.prepareForInsert();

                inserter.bind(id_it, consumeOrder.id);
                inserter.bind(time_it, consumeOrder.time);
                inserter.bind(money_it, consumeOrder.amount);
                inserter.bind(item_it, consumeOrder.item);
                inserter.bind(body_it, consumeOrder.body);
                inserter.bind(state_it, consumeOrder.state);
                inserter.bind(payPartner_it, consumeOrder.payPartner);
                inserter.bind(payChannel_it, consumeOrder.payChannelID);

                // Each execute returns that row's id, or -1 if the insert failed; only the last
                // value is kept.
                transactionID = inserter.execute();
            }
            inserter.close();

            // The time is stored only after every row was inserted; an exception anywhere above
            // skips this write.
            StorePreferences.putStringValue(context,
                    "KQCRL_1524", time);
        } catch (Exception e1) {
            e1.printStackTrace();
            Logger.error("vip", "addConsumeRecord error");
        }

        return transactionID;
    }

    /**
     * Updates existing VIP service rows and inserts the new ones in one transaction.
     */
    public static void updateProductsAbout(final Context context, LinkedList<VipServeInfo> vipServes) {

        // The size check is outside the try, so a null list throws to the caller; the method
        // returns nothing and only prints errors.
        int count = vipServes.size();
        if (count == 0) {
            return;
        }

        Cursor cursor = null;

        try {
            if (getWriteDatabase(context) == null) {
                Logger.warn("db", "updateProductsAbout mSqliteWritable is null");
                return;
            }

            ContentValues initialValues = new ContentValues();

            getWriteDatabase(context).beginTransaction();

            for (final VipServeInfo vipServeInfo : vipServes) {
                initialValues.clear();

                String[] columns = new String[] { "ptfs1",
                        "ptfs2" };
                // The arguments are ordered vipServeId then vipType to match the WHERE clause,
                // which tests ptfs2 first and ptfs1 second; the insert branch uses the same
                // mapping, ptfs1 for vipType and ptfs2 for vipServeId.
                String[] selectionArgs = new String[] { String.valueOf(vipServeInfo.vipServeId),
                        String.valueOf(vipServeInfo.vipType) };
                if (cursor != null) {
                    cursor.close();
                }
                cursor = getReadDatabase(context).query("ptfs",
                        columns, "ptfs2=? AND "
                                + "ptfs1=?", selectionArgs,
                        null, null, null);

                // A match updates columns ptfs3 to ptfs7 for that key pair; otherwise a full row
                // with both key columns is inserted.
                if (cursor.getCount() > 0) {

                    initialValues.put("ptfs3",
                            vipServeInfo.isEnable);
                    initialValues.put("ptfs4",
                            vipServeInfo.limitCount);
                    initialValues.put("ptfs5",
                            vipServeInfo.disposeType);
                    initialValues.put("ptfs6", vipServeInfo.isShow);
                    initialValues.put("ptfs7",
                            vipServeInfo.showOrder);

                    String[] selectionArgs2 = new String[] {
                            String.valueOf(vipServeInfo.vipServeId),
                            String.valueOf(vipServeInfo.vipType) };
                    getWriteDatabase(context).update("ptfs",
                            initialValues,
                            "ptfs2=? AND "
                                    + "ptfs1=?", selectionArgs2);

                } else {

                    initialValues.put("ptfs1", vipServeInfo.vipType);
                    initialValues.put("ptfs2", vipServeInfo.vipServeId);
                    initialValues.put("ptfs3",
                            vipServeInfo.isEnable);
                    initialValues.put("ptfs4",
                            vipServeInfo.limitCount);
                    initialValues.put("ptfs5",
                            vipServeInfo.disposeType);
                    initialValues.put("ptfs6", vipServeInfo.isShow);
                    initialValues.put("ptfs7",
                            vipServeInfo.showOrder);

                    getWriteDatabase(context).insert("ptfs", null,
                            initialValues);

                }
            }

            // Any exception skips this, so endTransaction rolls back all VIP service changes from
            // this call.
            getWriteDatabase(context).setTransactionSuccessful();
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            getWriteDatabase(context).endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Updates existing product pack prices and show entries and inserts the new ones in one transaction.
     *
     * @param context
     * @param language
     */
    public static void updateProductPacks(final Context context, String language,
            LinkedList<VipDateInfo> vipDates, LinkedList<PriceInfo> prices) {

        // Both lists must be non-empty; if either is empty nothing is written, even to the table
        // the other list would fill.
        if (vipDates.size() <= 0 || prices.size() <= 0) {
            return;
        }

        Cursor cursor = null;

        try {
            if (getWriteDatabase(context) == null) {
                Logger.warn("db", "updateProductsAbout mSqliteWritable is null");
                return;
            }

            ContentValues initialValues = new ContentValues();

            // One transaction covers both loops, so a failure while writing show rows also rolls
            // back the price rows already written.
            getWriteDatabase(context).beginTransaction();

            for (final PriceInfo priceInfo : prices) {
                initialValues.clear();

                String[] columns = new String[] { "ppr1",
                        "ppr2" };
                // The key is (ppr1, ppr2) = (vipType, vipDateId); the update below reuses these
                // same arguments for its WHERE clause.
                String[] selectionArgs = new String[] { String.valueOf(priceInfo.vipType),
                        String.valueOf(priceInfo.vipDateId) };
                if (cursor != null) {
                    cursor.close();
                }
                cursor = getReadDatabase(context).query("ppr",
                        columns, "ppr1=? AND "
                                + "ppr2=?", selectionArgs,
                        null, null, null);

                // A match rewrites ppr3 to ppr7 for that key; otherwise a full row including the
                // key is inserted.
                if (cursor.getCount() > 0) {
                    initialValues.put("ppr3",
                            priceInfo.vipDate);
                    initialValues.put("ppr4",
                            priceInfo.priceId);
                    initialValues.put("ppr5", priceInfo.rmb);
                    initialValues.put("ppr6",
                            priceInfo.emoney);
                    initialValues.put("ppr7",
                            priceInfo.dollar);

                    getWriteDatabase(context).update("ppr",
                            initialValues,
                            "ppr1=? AND "
                                    + "ppr2=?",
                            selectionArgs);

                } else {

                    initialValues.put("ppr1",
                            priceInfo.vipType);
                    initialValues.put("ppr2",
                            priceInfo.vipDateId);

                    initialValues.put("ppr3",
                            priceInfo.vipDate);
                    initialValues.put("ppr4",
                            priceInfo.priceId);
                    initialValues.put("ppr5", priceInfo.rmb);
                    initialValues.put("ppr6",
                            priceInfo.emoney);
                    initialValues.put("ppr7",
                            priceInfo.dollar);

                    getWriteDatabase(context).insert(
                            "ppr", null, initialValues);

                }
            }

            for (final VipDateInfo vipDateInfo : vipDates) {
                initialValues.clear();

                String[] columns = new String[] {
                        "pps1",
                        "pps2" };
                // The key here is (pps1, pps2) = (vipType, vipDateId), the same pair that
                // queryProductFunctions joins on against ppr.
                String[] selectionArgs = new String[] { String.valueOf(vipDateInfo.vipType),
                        String.valueOf(vipDateInfo.vipDateId) };
                if (cursor != null) {
                    cursor.close();
                }
                cursor = getReadDatabase(context).query("pps",
                        columns, "pps1=? AND "
                                + "pps2=?", selectionArgs,
                        null, null, null);

                if (cursor.getCount() > 0) {
                    initialValues.put("pps3",
                            vipDateInfo.isShow);
                    initialValues.put("pps4",
                            vipDateInfo.showOrder);

                    // "en_US" writes the description into pps6 and any other language into pps5.
                    // On update the other language's column is left as it was; on insert it is not
                    // set at all.
                    if (language.equals("en_US")) {
                        initialValues.put("pps6",
                                vipDateInfo.desc);
                    } else {
                        initialValues.put("pps5",
                                vipDateInfo.desc);
                    }

                    getWriteDatabase(context).update("pps",
                            initialValues,
                            "pps1=? AND "
                                    + "pps2=?",
                            selectionArgs);

                } else {

                    initialValues.put("pps1",
                            vipDateInfo.vipType);
                    initialValues.put("pps2",
                            vipDateInfo.vipDateId);

                    initialValues.put("pps3",
                            vipDateInfo.isShow);
                    initialValues.put("pps4",
                            vipDateInfo.showOrder);

                    // A null language throws here inside the try, so the whole transaction rolls
                    // back.
                    if (language.equals("en_US")) {
                        initialValues.put("pps6",
                                vipDateInfo.desc);
                    } else {
                        initialValues.put("pps5",
                                vipDateInfo.desc);
                    }

                    getWriteDatabase(context).insert("pps", null,
                            initialValues);

                }
            }

            // Reached only after both tables were written; an exception skips it and everything
            // rolls back.
            getWriteDatabase(context).setTransactionSuccessful();
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            getWriteDatabase(context).endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * insert Product Packs
     */
    public static void insertProductPacks(Context context, String language,
            LinkedList<VipDateInfo> vipDates, LinkedList<PriceInfo> prices) {

        // Both lists must be non-empty, as in updateProductPacks. These are plain inserts without
        // an existence check or transaction, so a failure partway leaves earlier rows in place.
        if (vipDates.size() <= 0 || prices.size() <= 0) {
            return;
        }

        try {
            if (getWriteDatabase(context) == null) {
                Logger.warn("db", "addProductPacksPrice mSqliteWritable is null");
                return;
            }

            DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(
                    getWriteDatabase(context), "ppr");

            final int valid_it = inserter
                    .getColumnIndex("ppr1");
            final int date_id_it = inserter
                    .getColumnIndex("ppr2");
            final int date_it = inserter
                    .getColumnIndex("ppr3");
            final int price_id_it = inserter
                    .getColumnIndex("ppr4");
            final int rmb_it = inserter.getColumnIndex("ppr5");
            final int emoney_it = inserter
                    .getColumnIndex("ppr6");
            final int dollar_it = inserter
                    .getColumnIndex("ppr7");

            for (PriceInfo priceInfo : prices) {
                inserter.prepareForInsert();

                inserter.bind(valid_it, priceInfo.vipType);
                inserter.bind(date_id_it, priceInfo.vipDateId);
                inserter.bind(date_it, priceInfo.vipDate);
                inserter.bind(price_id_it, priceInfo.priceId);
                inserter.bind(rmb_it, priceInfo.rmb);
                inserter.bind(emoney_it, priceInfo.emoney);
                inserter.bind(dollar_it, priceInfo.dollar);

                inserter.execute();
            }

            // The first helper is closed and a new one is built for the show table; its column
            // indexes are looked up again.
            inserter.close();
            inserter = new DatabaseUtils.InsertHelper(getWriteDatabase(context),
                    "pps");

            final int show_valid_it = inserter
                    .getColumnIndex("pps1");
            final int show_date_id_it = inserter
                    .getColumnIndex("pps2");
            final int show_show_it = inserter
                    .getColumnIndex("pps3");
            final int show_order_it = inserter
                    .getColumnIndex("pps4");
            // The description column is chosen once for all rows: pps6 for "en_US", pps5 for any
            // other language.
            final int show_desc_it;

            if (language.equals("en_US")) {
                show_desc_it = inserter
                        .getColumnIndex("pps6");
            } else {
                show_desc_it = inserter
                        .getColumnIndex("pps5");
            }

            for (VipDateInfo vipDateInfo : vipDates) {
                inserter.prepareForInsert();

                inserter.bind(show_valid_it, vipDateInfo.vipType);
                inserter.bind(show_date_id_it, vipDateInfo.vipDateId);
                inserter.bind(show_show_it, vipDateInfo.isShow);
                inserter.bind(show_order_it, vipDateInfo.showOrder);
                inserter.bind(show_desc_it, vipDateInfo.desc);

                inserter.execute();
            }
            inserter.close();

            // The language and the boolean flag are written only after both tables were filled
            // without an exception.
            StorePreferences.putStringValue(context,
                    "KQPP_1521", language);
            StorePreferences.putBoolean(context,
                    "KIFQP_1531", false);
        } catch (Exception e1) {
            e1.printStackTrace();
            Logger.error("vip", "addProductPacksPrice error");
        }
    }

    /**
     * insert VIP service rows
     */
    public static void saveProductsAbout(Context context, LinkedList<VipServeInfo> vipServes) {

        // The size check is outside the try, so a null list throws to the caller.
        int count = vipServes.size();
        if (count == 0) {
            return;
        }

        try {
            if (getWriteDatabase(context) == null) {
                Logger.warn("db", "saveProductsAbout mSqliteWritable is null");
                return;
            }

            // Unlike updateProductsAbout, this inserts every item without looking for an existing
            // key, and without a transaction, so each row commits on its own.
            DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(
                    getWriteDatabase(context), "ptfs");

            final int valid_it = inserter
                    .getColumnIndex("ptfs1");
            final int id_it = inserter
                    .getColumnIndex("ptfs2");
            final int enable_it = inserter
                    .getColumnIndex("ptfs3");
            final int count_it = inserter
                    .getColumnIndex("ptfs4");
            final int type_it = inserter
                    .getColumnIndex("ptfs5");
            final int show_it = inserter
                    .getColumnIndex("ptfs6");
            final int order_it = inserter
                    .getColumnIndex("ptfs7");

            for (final VipServeInfo vipServeInfo : vipServes) {
                inserter.prepareForInsert();

                // Same column mapping as updateProductsAbout: ptfs1 holds vipType and ptfs2 holds
                // vipServeId.
                inserter.bind(valid_it, vipServeInfo.vipType);
                inserter.bind(id_it, vipServeInfo.vipServeId);
                inserter.bind(enable_it, vipServeInfo.isEnable);
                inserter.bind(count_it, vipServeInfo.limitCount);
                inserter.bind(type_it, vipServeInfo.disposeType);
                inserter.bind(show_it, vipServeInfo.isShow);
                inserter.bind(order_it, vipServeInfo.showOrder);

                inserter.execute();
            }
            inserter.close();

        } catch (Exception e1) {
            e1.printStackTrace();
            Logger.error("vip", "saveProductsAbout error");
        }

    }

    /**
     * query all consume records
     */
    public static Cursor queryConsumeEmoneyRecords(Context context) {

        // Returns a cursor over every row of the table, unfiltered and unsorted; the caller owns
        // it and must close it. Returns null if no read handle is available or the query throws.
        Cursor cursor = null;

        try {

            if (getReadDatabase(context) == null) {
                Logger.warn("db", "queryConsumeEmoneyRecord getmSqliteReadable is null");
                return null;
            }

            // _id is included alongside the record columns so the cursor can feed adapters that
            // require it.
            String[] columns = new String[] { "_id",
                    "ucr1",
                    "ucr6",
                    "ucr5",
                    "ucr3",
                    "ucr4",
                    "ucr2",
                    "ucr7",
                    "ucr8", };

            cursor = getReadDatabase(context).query("ucro",
                    columns, null, null, null, null, null);

        } catch (Exception e1) {
            e1.printStackTrace();
            cursor = null;
        }

        return cursor;
    }

    /**
     * query all get-emoney records
     */
    public static Cursor queryEmoneyRecords(Context context) {

        // Returns an open cursor over every row that the caller must close, or null if no read
        // handle is available or the query throws.
        try {

            if (getReadDatabase(context) == null) {
                Logger.warn("db", "queryGetEmoneyRecord getmSqliteReadable is null");
                return null;
            }

            // CursorAdapter needs an _id column; upr1 is the row key.
            String[] columns = new String[] { "upr1",
                    "upr2",
                    "upr3", "upr5", "upr1 AS _id", };

            return getReadDatabase(context).query("upr",
                    columns, null, null, null, null, null);
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }

    }

    /**
     * query one consume record by its row id
     */
    public static ConsumeOrder queryConsumeOrder(Context context, int id) {

        // Stays null if no row has this _id, if no read handle is available, or if reading fails.
        ConsumeOrder consumeOrder = null;

        Cursor cursor = null;

        try {

            if (getReadDatabase(context) == null) {
                Logger.warn("db", "queryOneConsumeOrderRecord getmSqliteReadable is null");
                return null;
            }

            String[] columns = new String[] { "_id",
                    "ucr1",
                    "ucr6",
                    "ucr5",
                    "ucr3",
                    "ucr4",
                    "ucr2",
                    "ucr7",
                    "ucr8", };

            // The id is matched against the table's _id column, not the ucr1 order key.
            String[] selectionArgs = new String[] { String.valueOf(id) };
            cursor = getReadDatabase(context).query("ucro",
                    columns, "_id=?", selectionArgs,
                    null, null, null);

            // An empty result is logged and null is returned.
            if (cursor.getCount() > 0) {

                // Each pass calls moveToFirst, so the object is always built from the first
                // matching row, and later passes overwrite it with the same values.
                for (int i = 0; i < cursor.getCount(); i++) {

                    cursor.moveToFirst();

                    // Every column is read with getString whatever its stored type, and the last
                    // three constructor arguments are empty strings.
                    consumeOrder = new ConsumeOrder(
                            cursor.getString(cursor
                                    .getColumnIndex("ucr1")),
                            cursor.getString(cursor
                                    .getColumnIndex("ucr6")),
                            cursor.getString(cursor
                                    .getColumnIndex("ucr5")),
                            cursor.getString(cursor
                                    .getColumnIndex("ucr3")),
                            cursor.getString(cursor
                                    .getColumnIndex("ucr7")),
                            cursor.getString(cursor
                                    .getColumnIndex("ucr8")),
                            cursor.getString(cursor
                                    .getColumnIndex("ucr4")),
                            cursor.getString(cursor
                                    .getColumnIndex("ucr2")),
                            "", "", "");
                }
            } else {
                Logger.warn("pay", "queryOneConsumeOrderRecord error");
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            // The cursor is closed here, so only the built ConsumeOrder object leaves this method.
            if (cursor != null) {
                cursor.close();
            }
        }

        return consumeOrder;
    }

    /**
     * query the shown product packs joined with their prices
     */
    public static Cursor queryProductFunctions(Context context) {

        // Returns null if no read handle is available or the query throws; otherwise the caller
        // owns the cursor and must close it.
        Cursor cursor = null;

        try {

            if (getReadDatabase(context) == null) {
                Logger.warn("db", "queryAboutProductFunctionShow getmSqliteReadable is null");
                return null;
            }

            // the description column depends on the current language
            String tables = "select ";

            // The language comes from RegionInfo rather than a parameter, and picks pps6 or pps5
            // by the same rule the write methods use, so the selected column matches the one they
            // filled.
            if (RegionInfo.getLanguage().equals("en_US")) {
                tables += "pps.pps1,pps.pps2,pps.pps3,pps.pps4,pps.pps6,ppr.ppr3,ppr.ppr5,ppr.ppr6,ppr.ppr7";
            } else {
                tables += "pps.pps1,pps.pps2,pps.pps3,pps.pps4,pps.pps5,ppr.ppr3,ppr.ppr5,ppr.ppr6,ppr.ppr7";
            }
            // Inner join on (pps1, pps2) = (ppr1, ppr2), so show rows without a matching price row
            // are dropped.
            tables += "  from  pps,ppr ";
            tables += " where  pps.pps1=ppr.ppr1 ";
            tables += " and  pps.pps2=ppr.ppr2 ";
            // Rows whose pps1 or pps2 is 0 are excluded, and the results are sorted by pps4 from
            // highest to lowest.
            tables += " and  pps.pps1!=0  and  pps.pps2!=0 ";
            tables += " ORDER  BY  pps.pps4  DESC; ";

            Logger.info("vip", "queryProductPack:" + tables);

            // No bind arguments are passed because the SQL string contains no placeholders.
            cursor = getReadDatabase(context).rawQuery(tables, null);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return cursor;
    }

    /**
     * Caches the content resolver used by query; it runs before any provider call.
     */
    @Override
    public boolean onCreate() {
        resolver = getContext().getContentResolver();
        return false;
    }

    /**
     * The uri, selection, selectionArgs and sortOrder are ignored; only the projection is
     * forwarded to the phone contacts query, which returns all phone rows.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {

        return resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                null, null, null);

    }

    /**
     * No MIME type is reported for any uri.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Writes nothing and returns no uri.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {

        return null;
    }

    /**
     * Deletes nothing and always reports zero rows.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Updates nothing and always reports zero rows.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}

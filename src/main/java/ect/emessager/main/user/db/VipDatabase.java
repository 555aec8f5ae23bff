/*
 * Reads and writes a user's membership record in table uv and the per-feature rows in table ptfc,
 * using the readable or writable database returned by USQLiteOption. Columns uv2, uv3 and uv7 are
 * stored as AesUtil-encrypted strings: the write methods encrypt them and queryVipInfo decrypts
 * them and parses the type and state back to numbers. The two write methods do all their inserts
 * or updates in one transaction. After marking it successful, they reload VipCache from the tables
 * before the transaction is ended. The static query methods open their own cursors and close them
 * in a finally block.
 */
package ect.emessager.main.user.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import ect.emessager.main.user.model.VipInfo;
import ect.emessager.main.user.vip.VipServeConfig;
import ect.emessager.main.user.vip.VipCache;
import ect.emessager.main.user.vip.VipPermission;
import ect.emessager.main.user.UserLog;
import ect.emessager.sim.AesUtil;
import ect.emessager.sim.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 *保存VIP用户设置信息数据库操作类
 * 保存用户的会员信息：身份，功能
 */
public class VipDatabase {
	
	/** 查询用户身份信息*/
	public static VipInfo queryVipInfo(Context context, int eid) {
		VipInfo info = null;
		Cursor cursor = null;
		ContentValues values = new ContentValues();
		
		// An eid of 0 returns null without touching the database; a missing readable database, no
		// matching row or any exception also end in null, so callers must check for it.
		if (eid == 0) {
			return info;
		}
		try {
			if (USQLiteOption.getReadDatabase(context) == null) {
				Logger.warn("db", "queryVipInfo getmSqliteReadable is null");
				return info;
			}
			// Only uv2, uv3 and uv7 pass through AesUtil below; uv6, uv8, uv9 and uv10 are read as
			// stored.
			String[] columns = new String[] { "uv2", "uv3",
					"uv7", "uv9", "uv10","uv8","uv6" };
			String[] selectionArgs = { String.valueOf(eid) };
			cursor = USQLiteOption.getReadDatabase(context).query("uv", columns,
					"uv1=?", selectionArgs, null, null, null);
			if (cursor != null) {
				Logger.warn("db", "cursor.getCount()"+cursor.getCount());
				if (cursor.getCount() > 0) {
					// Only the first matching row is turned into a VipInfo; extra rows with the
					// same uv1 are ignored apart from the log line below.
					if (cursor.moveToPosition(0)) {
						String vipType = cursor.getString(cursor
								.getColumnIndex("uv2"));
						String vipState = cursor.getString(cursor
								.getColumnIndex("uv7"));
						String vipDate = cursor.getString(cursor
								.getColumnIndex("uv3"));
						
					    String type = AesUtil.decrypt(vipType);
					    String state = AesUtil.decrypt(vipState);
					    String date = AesUtil.decrypt(vipDate);
						// Integer.parseInt throws if a decrypted type or state is not a decimal
						// number; the catch swallows that and null is returned. uv9 is read as an
						// int and turned into its decimal string, so a stored 1 becomes "1", the
						// form saveUserIdentity parses back with Integer.parseInt.
						info = new VipInfo(Integer.parseInt(type), Integer.parseInt(state), 
								date, cursor.getString(cursor.getColumnIndex("uv8")),
								new StringBuilder(String.valueOf(cursor.getInt(cursor.getColumnIndex("uv9")))).toString(), 
								cursor.getString(cursor.getColumnIndex("uv10")),
								cursor.getInt(cursor.getColumnIndex("uv6")));
					}
					if (cursor.getCount() > 1) {
						UserLog.log("vip", "queryVipInfo cursor.getCount more 1");
					}
					return info;
				} else {
					info = null;
				}
			} else {
				info = null;
			}
			return info;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including the early returns inside the try, so the cursor is
			// never left open.
			if (cursor != null) {
				cursor.close();
			}
		}
		return info;
	}
	
	/** 查询用户所拥有功能*/
	public static Map<Integer, VipServeConfig> queryVipFunctions(Context context, int eid) {
		Cursor cursor = null;
		VipServeConfig serveConfig = null;
		Map<Integer, VipServeConfig> resultMap = new HashMap<>();
		// An eid of 0 gives an empty map, but a missing readable database gives null, so callers
		// can see two different kinds of empty result.
		if (eid == 0) {
			return resultMap;
		}
		try {
			if (USQLiteOption.getReadDatabase(context) == null) {
				Logger.warn("db", "queryVipFunction getmSqliteReadable is null");
				return null;
			}
			String[] columns = new String[] { "ptfc2", "ptfc3", "ptfc4",
					"ptfc5" };
			String[] selectionArgs = { String.valueOf(eid) };
			cursor = USQLiteOption.getReadDatabase(context).query("ptfc", columns,
					"ptfc1=?", selectionArgs, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				// Each row becomes one map entry keyed by ptfc2. Rows sharing a ptfc2 value
				// collapse: with rows (ptfc2=3, ptfc3=1) then (ptfc2=3, ptfc3=0), the map keeps
				// one entry for 3 whose enable value is 0.
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					serveConfig = new VipServeConfig(eid, cursor.getInt(cursor.getColumnIndex("ptfc3")), 
							cursor.getInt(cursor.getColumnIndex("ptfc4")),cursor.getInt(cursor.getColumnIndex("ptfc5")));
					resultMap.put(cursor.getInt(cursor.getColumnIndex("ptfc2")), serveConfig);
				}
			}
		} catch (Exception e) {
			// An exception part way through the loop still returns the entries built so far, not
			// null.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return resultMap;
	}
	
	/**保存用户的会员信息：身份，功能*/
	public long saveUserIdentity(Context context, String eid,
			VipInfo serveInfo, LinkedList<VipServeConfig> configs) {
		// Holds -1 on any early return; otherwise it ends as the row id of the last insert done,
		// which is the last ptfc insert when configs is non-empty.
		long ret = -1;
		ContentValues values = new ContentValues();
		SQLiteDatabase sqLiteDatabase = USQLiteOption.getWriteDatabase(context);
		// configs must be non-null; a null serveInfo or an empty list writes nothing and returns
		// -1.
		if (serveInfo == null || configs.size() <= 0) {
			return ret;
		}
		try {
			if (sqLiteDatabase == null) {
				Logger.warn("db", "saveUserIdentity mSqliteReadable is null");
				return ret;
			}
			final int vipType = serveInfo.vipType;
			// Both tables are committed only if setTransactionSuccessful below is reached; any
			// exception skips it and endTransaction in the finally rolls back every insert made
			// here.
			sqLiteDatabase.beginTransaction();
			// 向uv表中添加值
			values.put("uv2", AesUtil.encrypt(String.valueOf(vipType)));
			values.put("uv3", AesUtil.encrypt(serveInfo.vipDate));
			values.put("uv7", AesUtil.encrypt(String.valueOf(serveInfo.vipState)));
			values.put("uv8", serveInfo.updateTime);
			// isValid and eid must be decimal strings because they are parsed to int; a non-number
			// throws here and the whole save is rolled back.
			values.put("uv9", Integer.parseInt(serveInfo.isValid));
			values.put("uv10", serveInfo.validTime);
			values.put("uv4", String.valueOf(serveInfo.level));
			values.put("uv5", String.valueOf(serveInfo.credit));
			values.put("uv6", serveInfo.emoney);
			values.put("uv1", Integer.parseInt(eid));
			// This is a plain insert with no check for an existing uv1 row; updateUserIdentity is
			// the method that looks for one first.
			ret = sqLiteDatabase.insert("uv", null, values);
			
			// 向ptfc表中添加值
			if (values.size() > 0) {
				values.clear();
			}
			// The helper prepares one insert statement for ptfc, so the column indexes are looked
			// up once before the loop and reused for every config.
			final DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(sqLiteDatabase, "ptfc");
			final int eid1Column = ih.getColumnIndex("ptfc1");
			final int eid2Column = ih.getColumnIndex("ptfc2");
			final int eid3Column = ih.getColumnIndex("ptfc3");
			final int eid4Column = ih.getColumnIndex("ptfc4");
			final int eid5Column = ih.getColumnIndex("ptfc5");
			Logger.info("vip", "addUserVipServe...vipType:"+vipType);
			for (VipServeConfig serveConfig : configs) {
				// Must be called before each row's bind calls so that every config is bound and
				// executed as its own insert.
				ih.prepareForInsert();
				ih.bind(eid1Column, vipType);
				ih.bind(eid2Column, serveConfig.vipServeId);
				ih.bind(eid3Column, serveConfig.isEnable);
				ih.bind(eid4Column, serveConfig.limitCount);
				ih.bind(eid5Column, serveConfig.disposeType);
				ret = ih.execute();
			}
			ih.close();
			sqLiteDatabase.setTransactionSuccessful();
			// These steps run only if every insert succeeded, since an exception jumps straight to
			// the catch; they come after the commit mark and before the transaction ends.
			VipCache.fetchUser(context);
			VipCache.loadServeMap(context);
			VipPermission.saveInitialFlag(context, false);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Ends the transaction only when one was begun, which commits it if it was marked
			// successful and otherwise rolls it back.
			if (sqLiteDatabase != null && sqLiteDatabase.inTransaction()) {
				sqLiteDatabase.endTransaction();
			}
		}
		return ret;
	}
	
	/**
	 * Writes the uv row for eid and one ptfc row per config in one transaction, updating rows that
	 * exist and inserting the rest, then reloads VipCache. Unlike saveUserIdentity it leaves the
	 * initial flag alone, and ret ends as the last call's result: a changed-row count for an
	 * update or a row id for an insert.
	 */
	public long updateUserIdentity(Context context, String eid,
			VipInfo serveInfo, LinkedList<VipServeConfig> configs) {
		Cursor cursor = null;
		long ret = -1;
		ContentValues values = new ContentValues();
		SQLiteDatabase sqLiteDatabase = USQLiteOption.getWriteDatabase(context);
		if (sqLiteDatabase == null) {
			Logger.warn("db", "updateVipFunction getmSqliteReadable is null");
			return ret;
		}
		// configs must be non-null; a null serveInfo or an empty list returns -1 before any
		// transaction starts.
		if (serveInfo == null || configs.size() == 0) {
			return ret;
		}
		try {
			final int vipType = serveInfo.vipType;
			sqLiteDatabase.beginTransaction();
			// 更新uv表值
			String[] columns = new String[] { "uv1" };
			String[] selectionArgs = { eid };
			// The query only tests whether a uv row for eid exists; eid is matched as a string
			// here and parsed to int only on the insert path.
			cursor = sqLiteDatabase.query("uv", columns,
					"uv1=?", selectionArgs, null, null, null);
			values.put("uv2", AesUtil.encrypt(String.valueOf(vipType)));
			values.put("uv3", AesUtil.encrypt(serveInfo.vipDate));
			values.put("uv7", AesUtil.encrypt(String.valueOf(serveInfo.vipState)));
			values.put("uv8", serveInfo.updateTime);
			values.put("uv9", Integer.parseInt(serveInfo.isValid));
			values.put("uv10", serveInfo.validTime);
			values.put("uv4", String.valueOf(serveInfo.level));
			values.put("uv5", String.valueOf(serveInfo.credit));
			values.put("uv6", serveInfo.emoney);
			// If a row exists, it is updated with uv1 left unchanged; if not, uv1 is added and a
			// new row is inserted.
			if (cursor.getCount() > 0) {
				ret = sqLiteDatabase.update("uv", values,
						"uv1=?", selectionArgs);
			} else {
				values.put("uv1", Integer.parseInt(eid));
				ret = sqLiteDatabase.insert("uv", null, values);
			}
			if (cursor != null) {
				cursor.close();
			}
			// 更新ptfc表值
			if (values.size() > 0) {
				values.clear();
			}
			ContentValues values2 = new ContentValues();
			for (VipServeConfig serveConfig : configs) {
				columns = new String[] { "ptfc2" };
				selectionArgs = new String[] { String.valueOf(serveConfig.vipServeId) };
				// Existence is checked by ptfc2 alone, and the update below uses the same where
				// clause, so every row with this serve id is rewritten regardless of its ptfc1.
				cursor = sqLiteDatabase.query("ptfc", columns,
						"ptfc2=?", selectionArgs, null, null, null);
				Logger.info("vip", "updateUserIdentityServe...vipType:"+vipType);
				if (cursor.getCount() > 0) {
					values2.put("ptfc1", vipType);
					values2.put("ptfc3", serveConfig.isEnable);
					values2.put("ptfc4", serveConfig.limitCount);
					values2.put("ptfc5", serveConfig.disposeType);
					ret = sqLiteDatabase.update("ptfc", values2,
							"ptfc2=?", selectionArgs);
					if (cursor != null) {
						cursor.close();
					}
				} else {
					values2.put("ptfc1", vipType);
					values2.put("ptfc2", serveConfig.vipServeId);
					values2.put("ptfc3", serveConfig.isEnable);
					values2.put("ptfc4", serveConfig.limitCount);
					values2.put("ptfc5", serveConfig.disposeType);
					ret = sqLiteDatabase.insert("ptfc", null, values2);
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			if (values2.size() > 0) {
				values2.clear();
			}
			// Same commit rule as in saveUserIdentity: an exception anywhere above skips this line
			// and everything written in this call is rolled back.
			sqLiteDatabase.setTransactionSuccessful();
			VipCache.fetchUser(context);
			VipCache.loadServeMap(context);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqLiteDatabase != null && sqLiteDatabase.inTransaction()) {
				sqLiteDatabase.endTransaction();
			}
			// Closes whichever cursor was open when an exception interrupted the method.
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}
}

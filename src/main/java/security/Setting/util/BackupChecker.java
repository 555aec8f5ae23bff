/*
 * BackupChecker decides whether to offer restoring messages from a backup on external storage.
 * canRestore runs its checks in order: external storage mounted, backup directory present
 * (scanBackupFiles), local databases holding no rows in the listed tables (hasBackupData), no
 * stored ESEC1003 value, and a non-empty decrypted password file (readBackupContent). The instance
 * and the Context set by getInstance are shared static state. getInstance must run with a non-null
 * context first, or the scan and data checks return false.
 */
package security.Setting.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.util.DatabaseHelper;

import ect.emessager.main.MmsApp;
import ect.emessager.main.payment.FileUtils;
import ect.emessager.main.ui.chat.RegisterHelper;

import security.Setting.data.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class BackupChecker {

	private static BackupChecker instance = null;
	private static String backupContent = "";
	/**
	 * Replaced on every getInstance call, so later callers' contexts win.
	 */
	private static Context context = null;
	/**
	 * Holds the modification time of the last matching file in listFiles order, which is not
	 * necessarily the newest one.
	 */
	private long lastModified = 0;
	
	/**
	 * hasBackupData counts rows only in tables whose names appear here; other tables in the
	 * databases are ignored.
	 */
	public static String[] tableNames = { "attachments",
			"canonical_addresses", "drm", "part", "pdu", "pending_msgs",
			"rate", "raw", "sms", "sr_pending", "threads", "words",
			"words_content", "words_segdir", "words_segments", "contact",
			"phone" };
	private static ArrayList<String> tableList = new ArrayList<String>();
	static {
		int i = 0;
		for (; i < tableNames.length; i++) {
			tableList.add(tableNames[i]);
		}
	}

	private BackupChecker() {
	}

	public static BackupChecker getInstance(Context ct) {
		context = ct;
		if (instance == null) {
			instance = new BackupChecker();
		}
		return instance;
	}
	
	public void setLastModified(long last){
	  lastModified = last;
	}

	/**
	 * Whether backup files are saved in sdcard
	 * <br/><br/>
	 * @return boolean
	 */
	public boolean canRestore() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			if (scanBackupFiles()) {
				if (!hasBackupData()) {
					// The decrypted content is kept in the static backupContent, and restore is
					// offered only if it is non-empty.
					backupContent = readBackupContent();
					// Any non-empty encrypted ESEC1003 value blocks restore, even when a backup
					// and password file exist.
					if(!"".equals(PreferenceStore.getEncryptedString(MmsApp.peekInstance(), "ESEC1003", ""))){
						return false;
					}
					if (!"".equals(backupContent)) {
						return true;
					} else
						return false;
				} else
					return false;
			} else
				return false;
		} else
			return false;
	}

	/**
	 * Scan the status of backup files in disk sdcard.
	 * <br/><br/>
	 * 扫描sdcard中是否保存有短信备份文件
	 * @return boolean
	 */
	public boolean scanBackupFiles() {
		if (context == null) {
			return false;
		}
		File backupDir = new File(StoragePaths.dataFileDirPath);
		// Returns true whenever the directory exists, even if no file name contains a database
		// name; a later match overwrites lastModified from an earlier one.
		if (backupDir.exists()) {
			File[] backupFiles = backupDir.listFiles();
			for (int i = 0; i < backupFiles.length; i++) {
				for (int j = 0; j < DatabaseHelper.databaseNames.length; j++) {
					if (backupFiles[i].getName().contains(
							DatabaseHelper.databaseNames[j])) {
						setLastModified(backupFiles[i].lastModified());
					}
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Has backup data or not.
	 * <br/><br/>
	 * @return boolean
	 */
	public boolean hasBackupData() {
		try {
			if (context == null) {
				return false;
			}
			// Starts true and is ANDed across every database, so one listed table with rows
			// anywhere makes the method return true.
			boolean allEmpty = true;
			for (int i = 0; i < DatabaseHelper.databaseNames.length; i++) {
				ArrayList<String> tablesInUse = new ArrayList<String>();
				String space = DatabaseHelper.databaseNames[i];
				DatabaseHelper databaseHelper = new DatabaseHelper(context, space);
				SQLiteDatabase db = databaseHelper.getReadableDatabase();
				String sql = "select name from sqlite_master where type = 'table' order by name";
				Cursor tableCursor = db.rawQuery(sql, null);
				tableCursor.moveToFirst();

				while (tableCursor.moveToNext()) {
					tablesInUse.add(tableCursor.getString(tableCursor.getColumnIndex("name")));
				}

				if (tableCursor != null) {
					tableCursor.close();
				}

				Cursor dataCursor = null;
				for (int j = 0; j < tablesInUse.size(); j++) {
					if (tableList.contains(tablesInUse.get(j))) {
						dataCursor = db.rawQuery("select * from "
								+ tablesInUse.get(j), null);

						// An empty table leaves allEmpty unchanged, while any rows clear it for
						// good.
						if (dataCursor.getCount() <= 0) {
							allEmpty &= true;
						} else {
							allEmpty &= false;
						}
					}

				}
				if (dataCursor != null) {
					dataCursor.close();
				}
				if (db != null) {
					db.close();
				}
				if (databaseHelper != null) {
					databaseHelper.close();
				}

			}
			return !allEmpty;
		} catch (Exception e) {
			// Any exception is reported as no data, which canRestore treats as allowing a restore.
			return false;
		}
	}

	/**
	 * Read password from saved file.
	 * <br/><br/>
	 * 读取密码文件中密码信息。
	 * @return String
	 */
	public String readBackupContent() {
	  String path = StoragePaths.pFileDirPath + "ect_pp_messger.xml";
	  File backupXml = new File(path);
	  // A missing file gives "", which makes canRestore return false.
	  if(!backupXml.exists()) return "";
	  FileInputStream fInput = null;
	  try {
	    fInput = new FileInputStream(new File(path));
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
	  String content = FileUtils.readStream(fInput);
	  if("".equals(content)) return "";
	  // Decryption is delegated to RegisterHelper; an empty result is returned as "".
	  content = RegisterHelper.decryptPassword(content);
	  if("".equals(content)) return "";
	  return content;
	}
	
	public long getLastModified(){
	  return this.lastModified;
	}

}

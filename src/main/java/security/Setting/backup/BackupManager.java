/*
 * Copies the app's shared_prefs and databases folders to fixed external folders and back.
 * runBackup starts ExternalFilesCopyTask and WhitelistCopyTask, and runRestore starts
 * PrefsCopyTask and DatabaseCopyTask to copy the external folders back into the data folder. Each
 * starter lists its source, hands the files to a new thread, sleeps briefly and then returns a
 * result field as it stands at that moment. Workers share the result fields and the static paths,
 * and the two database tasks post to the main-thread handler when they are done.
 */
package security.Setting.backup;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.util.DatabaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import security.Setting.data.Prefs;
import security.Setting.data.StoragePaths;

public class BackupManager {

	/**
	 * Written by the worker threads with the code of the last file copied; each stays 0 until a
	 * worker writes it.
	 */
	int copyResult = 0, externalResult = 0, databasesResult = 0;
	private int prefsResult = 0;
	/**
	 * Bound to the main looper so that messages from worker threads reach the listener on the UI
	 * thread.
	 */
	Handler handler = new BackupHandler(this);
	
	static BackupListener listener;
	private static BackupManager instance;
	/**
	 * Data subfolder paths that end in a slash, so a file name can be appended; the restore tasks
	 * use them as targets.
	 */
	static String prefsPath = "";
	static String databasePath = "";
	/**
	 * Filled once at class load from DatabaseHelper's name lists; WhitelistCopyTask copies only
	 * files named here.
	 */
	static ArrayList<String> backupNames = new ArrayList<String>();
	static{
		if (null == backupNames) backupNames = new ArrayList<String>();
		if(backupNames.isEmpty()){
			int i = 0;
			for(i=0; i<DatabaseHelper.databaseNames.length; i++){
				backupNames.add(DatabaseHelper.databaseNames[i]);
			}
			for(i=0; i<DatabaseHelper.otherDatabaseNames.length; i++){
				backupNames.add(DatabaseHelper.otherDatabaseNames[i]);
			}
		}
	}    
    private BackupManager(){}
    

    public static BackupManager getInstance(){
    	if(instance == null){
    		instance = new BackupManager();
    	}
    	return instance;
    }
    
	public static void setListener(BackupListener l) {
		listener = l;
	}
	
    /**
     * Returns only the databases copy's code; the shared_prefs copy's result is dropped.
     */
    public int runBackup(Context c){
		Prefs.putEncodedPref(c, "ESEC1056", System.currentTimeMillis() + "");
    	backupExternalFiles(c);
    	return backupWhitelist(c);
    }
    
    // Returns 1 when storage is not mounted, 2 on success, 3 when the target can't be created, 4 on error.
    public synchronized int copyFile(Context c, File sourcePath, String destinationPath){
		FileChannel input = null;
		FileChannel output = null;

		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File f = new File(destinationPath);
				if(!f.exists()){
					// createDirs makes the parents as folders and the last part as an empty file,
					// so the next check chooses between copying and returning 3.
					createDirs(f);
				}
				if(f.exists()){
					input = new FileInputStream(sourcePath).getChannel();
				    output =  new FileOutputStream(f).getChannel();
				    // FileOutputStream has already cut the target to zero length before this
				    // single transfer.
				    output.transferFrom(input, 0, input.size());
					return 2;
				}else{
					return 3;
				}
			}else{
				return 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 4;
		} finally {
			if (null != input){
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if (null != output){
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	
    }
    

    /**
     * Rebuilds the path one segment at a time: /a/b/c.db makes folder /a, then folder /a/b, then
     * empty file /a/b/c.db.
     */
    public void createDirs(File file){
    	String filepath = file.getPath();
    	String[] paths = filepath.split(File.separator);
    	String temp = "";
    	for (int i = 0; i < paths.length; i++) {
    		if(paths[i].equals("")){
    			continue;
    		}
    		temp += "/" + paths[i];
    		if(i == paths.length - 1){
    			createPath(temp, 1);
    		}else{
    			createPath(temp, 2);
    		}
    	}
    }
    
    /**
     * Creates only the last segment, with the given type, so its parents must already exist.
     */
    public boolean ensurePath(String filepath, int type) {
    	boolean state = false;
    	String[] paths = filepath.split(File.separator);
    	String temp = "";
    	for (int i = 0; i < paths.length; i++) {
    		if (paths[i].equals("")){
    			continue;
    		}
    		temp += "/" + paths[i];
    		if (i == paths.length - 1){
    			state = (createPath(temp, type) && createPath(temp, type));
        		if (!state) return false;
    		}
    	}
    	return true;
    }
    

    public int runRestore(Context context) {
    	backupPrefs(context);
    	return backupDatabases(context);
    }    
    
    
    // Returns 5 when storage is not mounted, 6 when done (also when the source is missing), 8 on error.
    public synchronized int copyFileOrReset(Context c, File sourcePath, String destinationPath){
		FileChannel input = null;
		FileChannel output = null;
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File f = new File(destinationPath);
				if(!f.exists()){
					ensurePath(destinationPath, 1);
				}
				// A missing source is skipped and still reported as 6.
				if(sourcePath.exists()){
					input = new FileInputStream(sourcePath).getChannel();
				    output =  new FileOutputStream(f).getChannel();
				    output.transferFrom(input, 0, input.size());
				}
				return 6;
			}else{
				return 5;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 8;
		} finally {
			if (null != input){
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if (null != output){
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	
    }
    
    /**
     * Type 1 makes an empty file and type 2 makes one folder; any other type, or a path that
     * already exists, returns true. Only an IOException gives false.
     */
    public boolean createPath(String s, int type) {
    	File file = new File(s);
		if (!file.exists()){
			try {
				switch(type){
				case 1:
					file.createNewFile();
					return true;
				case 2:
					file.mkdir();
					return true;
				}
			} catch(IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
    }

    public int backupExternalFiles(Context c){
    	File[] f = listPrefsFiles(c);
    	if(null == f){
    		return externalResult;
    	}else{
    		new Thread(new ExternalFilesCopyTask(this, f, c)).start();
    		// Give the copy thread a moment before reading its result.
    		try {
    			Thread.sleep(100);
    		} catch (InterruptedException e) {
    			e.printStackTrace();
    		}
    		// The code returned after about 100 ms may still come from an earlier call, or be 0.
    		return externalResult;
    	}
    }
    
    public int backupPrefs(Context c){
    	if("".equals(prefsPath)){
    		prefsPath = c.getApplicationInfo().dataDir + "/shared_prefs/";
    	}
    	File[] f = listExternalFiles(c);
    	if(null == f){
    		return prefsResult;
    	}else{
    		new Thread(new PrefsCopyTask(this, f, c)).start();
    		try {
    			Thread.sleep(100);
    		} catch (InterruptedException e) {
    			e.printStackTrace();
    		}
    		return prefsResult;
    	}
    }
    
    /**
     * listFiles returns null when the path is not a readable folder, and the caller then starts no
     * copy.
     */
    public File[] listExternalFiles(Context context){
		File file = new File(StoragePaths.pFileDirPath);
		if (!file.exists()){
			ensurePath(file.getPath(), 2);
		}
    	return new File(StoragePaths.pFileDirPath).listFiles();
    }
    
    public File[] listPrefsFiles(Context context){
    	prefsPath = context.getApplicationInfo().dataDir + "/shared_prefs/";
    	return new File(prefsPath).listFiles();
   	
    }

    /**
     * Sleeping while holding the manager's lock keeps the started task's copyFile calls from
     * running until this method returns.
     */
    public synchronized int backupWhitelist(Context c){
    	File[] f = listDatabaseFiles(c);
    	if(null == f){
    		return copyResult;
    	}else{
    		new Thread(new WhitelistCopyTask(this, f, c)).start();
    		try {
    			Thread.sleep(100);
    		} catch (InterruptedException e) {
    			e.printStackTrace();
    		}
    		return copyResult;
    	}
    }   
    
    public File[] listDatabaseFiles(Context context){
    	databasePath = context.getApplicationInfo().dataDir + "/databases/";
    	return new File(databasePath).listFiles();
    }
    
    /**
     * Lists the external database folder, which is the restore source, creating its last segment
     * if it is missing.
     */
    public File[] listWhitelistFiles(Context context){
    	listExternalFiles(context);
    	File file = new File(StoragePaths.dataFileDirPath);
		if (!file.exists()){
			ensurePath(file.getPath(), 2);
		}
    	return new File(StoragePaths.dataFileDirPath).listFiles();
    }

    /**
     * The local listing only decides whether a copy starts; the files copied are the external ones
     * from listWhitelistFiles.
     */
    public synchronized int backupDatabases(Context c){
    	if("".equals(databasePath)){
    		databasePath = c.getApplicationInfo().dataDir + "/databases/";
    	}
    	File[] f = listDatabaseFiles(c);
    	File[] f1 = listWhitelistFiles(c);
    	if(null == f){
    		return databasesResult;
    	}else{
    		new Thread(new DatabaseCopyTask(this, f1, c)).start();
    		try {
    			Thread.sleep(200);
    		} catch (InterruptedException e) {
    			e.printStackTrace();
    		}
    		return databasesResult;
    	}
    }

    
}

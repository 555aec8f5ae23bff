/*
 * Application object that starts the messaging app's subsystems in onCreate, in a fixed order. It
 * brings up contacts and blacklist groups, then databases, IM, notifications and preferences. It
 * then runs an optional one-shot restore of the SMS database from external storage, rebuilds
 * thread rows, and finally deletes leftover temp files. It publishes itself through the static app
 * field, which getInstance and peekInstance return and which is null until onCreate assigns it.
 * Static helpers ask the activity manager which activity or package is on top, and look up
 * drawables and installed packages. Activities registered with trackActivity are finished together
 * by exitApp before the process ends.
 */
package ect.emessager.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.SearchRecentSuggestions;
import android.content.SearchRecentSuggestionsProvider;
import android.provider.Telephony;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.analytics.sdk.Analytics;
import com.ixvafen.BlackList.BlackListManager;
import com.ixvafen.CallLogDatabase;
import com.ixvafen.ContactDao;
import com.ixvafen.SignalListener;
import com.ixvafen.SmsStore;
import com.ixvafen.contact.model.Sources;
import com.util.DatabaseHelper;

import ect.emessager.signverify.SignVerifyStore;
import ect.emessager.sim.Logger;
import ect.emessager.main.layout.ConfigManager;
import ect.emessager.main.data.AlarmScheduler;
import ect.emessager.main.data.ComponentInitializer;
import ect.emessager.main.data.ContactInfo;
import ect.emessager.main.data.ContactManager;
import ect.emessager.main.data.Conversation;
import ect.emessager.main.data.DataInitializer;
import ect.emessager.main.data.RecipientCache;
import ect.emessager.main.data.SignState;
import ect.emessager.main.db.LockProgramDB;
import ect.emessager.main.db.MyFirendsSQLiteOption;
import ect.emessager.main.disposal.ClientStatistics;
import ect.emessager.main.disposal.CrashHandler;
import ect.emessager.sim.DeviceInfo;
import ect.emessager.main.drm.DrmUtils;
import ect.emessager.main.transaction.MessagingNotification;
import ect.emessager.main.ui.ConversationList;
import ect.emessager.main.ui.EctFunctionList;
import ect.emessager.main.ui.GridItemData;
import ect.emessager.main.ui.chat.ChannelConfig;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.util.DeviceStatus;
import ect.emessager.main.util.DownloadTask;
import ect.emessager.main.util.MmsDownloadManager;
import ect.emessager.main.util.RateLimitGate;
import ect.emessager.main.util.SimInfo;
import ect.emessager.main.util.SmileyParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import security.Setting.Service.BootStrapStartUpService;
import security.Setting.data.Prefs;
import security.Setting.data.StoragePaths;

public class MmsApp extends Application {
    /**
     * Wall-clock milliseconds recorded during onCreate, after the contact and blacklist set-up but
     * before the rest of start-up.
     */
    public static long startTime;
    /**
     * Package-private so that onCreate and SettingsInitTask can read it directly as MmsApp.app.
     */
    static MmsApp app = null;
    private static Context appContext;
    /**
     * Filled by trackActivity in registration order and walked by exitApp; adding the same
     * activity twice makes exitApp finish it twice.
     */
    private List<Activity> activities = new LinkedList<Activity>();
    private SearchRecentSuggestions recentSuggestions;
    private TelephonyManager telephonyManager;
    public boolean enabled = true;

    /**
     * Looks the drawable up by resource name in the given package, using this context's own
     * Resources. The name therefore has to exist in resources that this context can see. A null
     * context returns null before any lookup.
     */
    private static Drawable loadDrawable(Context context, String plugpackage, String id) {
        Drawable d = null;
        if (context == null) {
            return d;
        }
        Resources resource = context.getResources();
        int did = resource.getIdentifier(id, "drawable", plugpackage);
        d = resource.getDrawable(did);
        return d;
    }

    /**
     * get the application instance
     */
    public static MmsApp getInstance() {
        // The running application, once onCreate has set app; null before that.
        return app;
    }

    /**
     * check if the top activity of the foreground task belongs to this application
     * 
     * @param context
     * @return true if it is, false if it isnt
     */
    public static boolean isAppInForeground(Context context) {
        // Only the most recent task is fetched. Its top activity's package is compared with the
        // fixed main package name, and an empty task list gives false.
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list.size() > 0 && "ect.emessager.main".equals(list.get(0).topActivity.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * 判断对应的activity是否是当前处于应用栈里最上层的activity，其中传入参数为最上层activity的class名
     * @param context
     * @return 是返回true，否则返回false
     */
    public static boolean isTopActivity(Context context, String activityName) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // The check is a substring match on the fully qualified class name. A short name such as
        // "Compose" therefore matches any top activity whose class name contains it.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(2);
        String className = list.get(0).topActivity.getClassName();
        if (className.contains(activityName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * get plugin image
     * 
     * @param context
     * @param name
     */
    public static Drawable getPluginDrawable(Context context, String name) {
        Drawable d = null;
        // getMainPackage returns the fixed main package name, so the lookup runs against the
        // caller's context.
        if (MmsApp.getMainPackage().equals("ect.emessager.main")) {
            d = loadDrawable(context, MmsApp.getMainPackage(), name);
        } else {
            d = loadDrawable(appContext, MmsApp.getMainPackage(), name);
        }
        return d;
    }

    public static boolean isEmailInstalled(Context context) {
        PackageInfo packageInfo = null;
        // getPackageInfo throws NameNotFoundException when the package is absent. The empty catch
        // turns that into a null packageInfo, and so into false.
        try {
            packageInfo = context.getPackageManager().getPackageInfo("ect.emessager.email", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packageInfo == null) {
            return false;
        }
        return true;
    }

    public static String getMainPackage() {
        return "ect.emessager.main";
    }

    public static boolean isDisabled(Context context) {
        // Returns false for every context.
        return false;
    }

    /**
     * use carefully,this method return null before oncreate() called
     */
    public static synchronized MmsApp peekInstance() {
        return app;
    }

    public static boolean isPopupShowing(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(2);
        String className = list.get(0).topActivity.getClassName();
        // Any top activity whose class name contains the ui.Popup prefix counts, so any class in
        // that package whose name starts with Popup matches.
        if (className.contains("ect.emessager.main.ui.Popup")) {
            return true;
        }
        return false;
    }

    private void init() {
        // Suggestions are recorded under the SuggestionsProvider authority, in queries mode with
        // two-line entries. onCreate calls this before super.onCreate, so getRecentSuggestions
        // returns a non-null object from the start of start-up.
        recentSuggestions = new SearchRecentSuggestions(this, "ect.emessager.main.SuggestionsProvider",
                SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES | SearchRecentSuggestionsProvider.DATABASE_MODE_2LINES);
    }

    public void trackActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * finish only requests that each activity close. System.exit(0) follows straight after and
     * ends the process.
     */
    public void exitApp() {
        for (Activity activity : activities) {            
            activity.finish();
        }
        System.exit(0);
    }

    /**
     * External-storage copy that restoreDatabaseFromSd reads from: the external root plus
     * eMessager/ect-msg, the same file name as the app database.
     */
    public static String backupPath = Environment.getExternalStorageDirectory()
            + "/eMessager/ect-msg";
    /**
     * Threads provider URI with simple=true. migrateThreads uses it to ask whether a thread id is
     * already known.
     */
    private static final Uri threadsUri = Telephony.Threads.CONTENT_URI.buildUpon()
            .appendQueryParameter("simple", "true").build();

    /**
     * restore short message from sdcard
     */
    public void restoreDatabaseFromSd() {
    	// Nothing happens unless external storage is readable and the backup file exists. The
    	// current database is deleted only after that existence check, so a missing backup leaves
    	// it untouched.
    	File sdDir = Environment.getExternalStorageDirectory();
        Environment.getDataDirectory();
        String currentDBPath = "/data/data/"
                + getPackageName() + "/databases/ect-msg";
        if (sdDir.canRead()) {
            File currentDB = new File(currentDBPath);
            ConversationList.ensureDirectory("/data/"
                    + getPackageName() + "/databases");
            try {
                File backupDB = new File(backupPath);
                if (!backupDB.exists()) {
                    return;
                }
                ConversationList.deleteDatabaseFile("/data/data/"
                        + getPackageName() + "/databases/ect-msg");
                // Copies src.size() bytes starting at position 0 into the freshly deleted target
                // path. Any exception ends the copy silently in the outer catch.
                FileChannel src = new FileInputStream(backupDB).getChannel();
                try {
                    FileChannel dst = new FileOutputStream(currentDB).getChannel();
                    try {
				dst.transferFrom(src, 0, src.size());
                    } finally {
                        dst.close();
                    }
                } finally {
                    src.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Finds each SMS thread id below 100000 whose thread the threads provider does not know. It
     * moves that thread's messages to a new id one past the local threads table's largest _id, and
     * inserts a matching threads row built from the conversation summary. onCreate runs it
     * straight after restoreDatabaseFromSd, so it works on the restored ect-msg database.
     */
    public void migrateThreads() {
        DatabaseHelper helper = new DatabaseHelper(this, DatabaseHelper.getDatabasePath("ect-msg"));
		SQLiteDatabase db = helper.getWritableDatabase();
        try {
        // Grouping by thread_id yields one row per thread, with the address taken from one of that
        // thread's messages.
        String cmd = "select thread_id, address from sms where thread_id<100000 group by thread_id";
        Cursor c = db.rawQuery(cmd, null);
        try {
        while (c.moveToNext()) {
            long tid = c.getLong(0);
            // Column 0 of the canonical_addresses row for that address becomes recipient_ids for
            // the new thread; when no row matches, it stays 0.
            Cursor cCount = db.rawQuery("select * from canonical_addresses where address=?",
                    new String[] { String.valueOf(c.getString(1)) });
            int ret = 0;
            if (cCount.moveToNext()) {
                ret = cCount.getInt(0);
            }
            cCount.close();

            // check whether this thread exist
            Cursor thread = getContentResolver().query(threadsUri, null,
                    "_id=" + tid, null, null);
            try {
            if (thread.getCount() <= 0) {
                // Example: if the largest _id in threads is 41, the orphaned messages move to
                // thread 42 and the inserted row gets _id 42.
                Cursor newId = db.rawQuery("select max(_id) from threads", null);
                try {
                long nid = 0;
                if (newId.moveToNext()) {
                    nid = newId.getLong(0) + 1;
                }

                Map<String, Object> info = new HashMap<String, Object>();
                // The summary is fetched with the old id, before the update below moves the
                // messages to nid.
                info = Conversation.queryImSummary(this, tid);
                // rewrite thread id
                String execSql = "update sms set thread_id=" + nid
                        + " where thread_id=" + tid;
                db.execSQL(execSql);
                ContentValues cv = new ContentValues();
                cv.put("_id", nid);
                cv.put("date", (Long)info.get("im_max_date"));
                cv.put("message_count", (Long)info.get("im_count"));
                cv.put("recipient_ids", ret);
                cv.put("snippet", (String)info.get("im_snippet"));
                cv.put("snippet_cs", 0);
                cv.put("read", (Integer)info.get("im_read"));
                cv.put("type", (Integer)info.get("im_type"));
                cv.put("error", (Integer)info.get("im_error"));
                cv.put("has_attachment", 0);
                cv.put("type2", (Integer)info.get("im_type2"));
                db.insert("threads", null, cv);
                } finally {
                newId.close();
                }
            }
            } finally {
            thread.close();
            }
        }
        } finally {
        c.close();
        }
        } finally {
            db.close();
            helper.close();
        }
    }

    /**
     * Looked up from the application context on the first call and cached for later calls.
     */
    public TelephonyManager getTelephonyManager() {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager)getApplicationContext().getSystemService(
                    Context.TELEPHONY_SERVICE);
        }
        return telephonyManager;
    }

    public SearchRecentSuggestions getRecentSuggestions() {
        return recentSuggestions;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Forwards every configuration change to ConfigManager, which onCreate initialises.
        ConfigManager.getInstance().onConfigChanged(newConfig);
    }

    @Override
    public void onCreate() {
        init();
        super.onCreate();
        Sources.getInstance(this).initialize(false);
        BlackListManager.getOrCreateGroup(this, "ECT", "ectOnly", "Ect-VIP");
        startTime = System.currentTimeMillis();

        BlackListManager.importVipGroup(this);
        new SignState(this);
        EctFunctionList.active = true;
        // From here on, getInstance and peekInstance return this object. The later calls that pass
        // MmsApp.app or go through peekInstance depend on this assignment.
        MmsApp.app = this;
        Logger.setDisabled(true);
        SignVerifyStore.setChecking(false);
        ChannelConfig.initServeData(MmsApp.app);
        BlackListManager.clearVipGroup(this);
        LockProgramDB.init(this);
        SmsStore.getSecureDatabase(this);
        CallLogDatabase.init(this);
        AlarmScheduler.scheduleAlarm(this, 1000);
        AlarmScheduler.scheduleAlarm(this, 1001);
        BlackListManager.getBlackListDatabase(this);
        // Registers a SignalListener for call-state changes on the cached TelephonyManager.
        MmsApp.peekInstance().getTelephonyManager().listen(new SignalListener(this),
                PhoneStateListener.LISTEN_CALL_STATE);
        Analytics.setEnabled(false);
        ContactDao.loadLocalNumber(this);
        MyFirendsSQLiteOption.init(this);
        GridItemData.initItems();
        CrashHandler.getInstance().init(this,
                String.valueOf(DeviceInfo.getSdkVersion()),
                DeviceInfo.getDeviceModel().trim());
        ConversationList.assistantTitle = getResources().getString(R.string.emessager_assis);

        SimInfo.cacheSubscriberId(this);
        MmsApp.app = this;

        ImManager im = ImManager.getInstance();
        im.initialize(MmsApp.app);
        im.initTaskQueue();

        ContactInfo.init(MmsApp.app);
        ConfigManager.init(MmsApp.app);
        SmileyParser.init(MmsApp.app);
        MmsDownloadManager.initialize(MmsApp.app);
        DownloadTask.initialize(MmsApp.app);
        DrmUtils.deleteDrmContent(MmsApp.app);
        MessagingNotification.registerDeleteReceivers(MmsApp.app);

        // Each of the four databases is opened for writing and closed at once. Whatever the helper
        // does on first open therefore happens during start-up rather than on first use.
        DatabaseHelper dbHelper = new DatabaseHelper(MmsApp.app, DatabaseHelper.getDatabasePath("ect-msg"));
        dbHelper.getWritableDatabase().close();
        dbHelper.close();

        DatabaseHelper secureInfoHelper = new DatabaseHelper(MmsApp.app, DatabaseHelper.getDatabasePath("ect-secure-info"));
        SQLiteDatabase db = secureInfoHelper.getWritableDatabase();
        secureInfoHelper.close();
        db.close();

        DatabaseHelper secureContactHelper = new DatabaseHelper(MmsApp.app, DatabaseHelper.getDatabasePath("ect-secure-contact"));
        db = secureContactHelper.getWritableDatabase();
        secureContactHelper.close();
        db.close();

        DatabaseHelper messagingHelper = new DatabaseHelper(MmsApp.app, DatabaseHelper.getDatabasePath("ect_message"));
        messagingHelper.getWritableDatabase().close();
        messagingHelper.close();
        DeleteLimits.init(MmsApp.app);

        // With readAgain false, the defaults from the settings XML are applied only the first
        // time. Later launches keep the values the user changed.
        PreferenceManager.setDefaultValues(app,
                R.xml.application_settings_preferences, false);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MmsApp.app);
        // One-shot restore: the SD copy is restored before migrateThreads reads it. The flag is
        // cleared only after both steps, so a crash midway repeats the restore on the next start.
        if (prefs.getBoolean("needRestoreDataFromSD", false)) {
            this.restoreDatabaseFromSd();
            this.migrateThreads();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("needRestoreDataFromSD", false);
            editor.commit();
        }

        RecipientCache.init(MmsApp.app);

        ComponentInitializer.initialize(this);

        DataInitializer.initialize(this);

        RateLimitGate.initialize(MmsApp.app);
        DeviceStatus.initialize(MmsApp.app);
        ImManager.getInstance().loadFriendsToMemory(MmsApp.app);
        ContactManager.initialize(MmsApp.app);
        ContactDao.reloadContacts(this);
        SmsStore.refreshThreads(this);
        new ClientStatistics().sendPending(getApplicationContext());

        // Settings defaults and contact sync run on a separate thread, so onCreate does not wait
        // for them.
        new Thread(new SettingsInitTask(this)).start();

        if (DatabaseHelper.isReady()) {
            com.ixvafen.Conversation.createAssistantThread(MmsApp.app);
        }
        if (DatabaseHelper.isReady() && MmsApp.isDisabled(this)) {
            com.ixvafen.Conversation.createEmailThread(this);
            MessagingNotification.startUpdateIndicatorThread(this, false, false);
        } else if (com.ixvafen.Conversation.hasAssistantThread(this)) {
            com.ixvafen.Conversation.deleteThreadsForAssistant(this);
        }
        if (!DatabaseHelper.isReady() && !com.ixvafen.Conversation.hasAssistantThread(this) && isDisabled(this)) {
            com.ixvafen.Conversation.createEmailThread(this);
        }

        Conversation.refreshOnce(app);
        AlarmScheduler.restoreAlarms(this);

        // ESEC1054 holds a start time as a millisecond timestamp string, and an empty value skips
        // the check. Example: a start 90,000,000 ms ago exceeds one day (86,400,000 ms), so the
        // value is emptied and ESEC1053 is reset to 0.
        String startTrialTime = Prefs.getEncodedPref(this,
        		"ESEC1054", "");
        if (!"".equals(startTrialTime)) {
            long time = System.currentTimeMillis() - Long.parseLong(startTrialTime);
            if (time > 24 * 60 * 60 * 1000) { // 如果已经超过了一天就清除一天尝试
                Prefs.putEncodedPref(this,
                		"ESEC1054", "");
                Prefs.putIntPref(this,
                		"ESEC1053", 0);
            }
        }

        // Creates the userlockprograme table when it is missing, before the start-up service is
        // launched. The handle is closed afterwards.
        SQLiteDatabase db2 = openOrCreateDatabase("lockprograme.db", MODE_PRIVATE,
                null);
        db2.execSQL("create table if not exists userlockprograme(_id integer primary key autoincrement,uname text not null)");
        BootStrapStartUpService.startStartUpService(this);
        db2.close();

        // remove leftover temporary files
        File extSdcard = new File(StoragePaths.tempPath);

        // Only the direct entries of the temp directory are deleted. File.delete leaves a
        // subdirectory in place while it still has contents.
        if (extSdcard.exists() && extSdcard.listFiles().length > 0) {
            File[] files = extSdcard.listFiles();
            for (int i = 0, len = files.length; i < len; ++i) {
                files[i].delete();
            }
        }
    }

    @Override
    public void onTerminate() {
        // Clean-up mirrors start-up: DRM content is deleted again, MyFirendsSQLiteOption closes
        // its handles, and a fresh VipManager closes the USQLiteOption databases.
        DrmUtils.deleteDrmContent(this);
        MyFirendsSQLiteOption.closeAll();
        VipManager vipManager = new VipManager();
        vipManager.clearUserDb();
    }
}

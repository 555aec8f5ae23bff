/*
 * The app's main screen. onCreate() fills a ScrollLayout with one function page for every eight
 * grid items, wires the top-bar buttons and then runs startupTasks(). startupTasks() starts
 * background services and chooses between a second registration, an auto-login with account
 * loading, or the article screen, then schedules the update check. ConversationList's static
 * category and list type are kept in step with the visible page, both on resume and on every page
 * change reported through CurrentScreenListener. The process ends outright after a finished
 * backup, an "exit" activity result, a completed restore seen on resume, and in onDestroy(). The
 * first back press only shows a toast; the second sends the user to the home screen.
 */
package ect.emessager.main.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.MmsApp;
import ect.emessager.main.R;
import ect.emessager.main.disposal.ClientStatistics;
import ect.emessager.sim.DeviceInfo;
import ect.emessager.main.disposal.LogHelper;
import ect.emessager.main.network.NetworkUtil;
import ect.emessager.main.service.ListenerMessageLog;
import ect.emessager.main.data.SignListener;
import ect.emessager.main.data.SignState;
import ect.emessager.main.ui.chat.ChannelConfig;
import ect.emessager.main.ui.chat.IMConnectionService;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.ui.chat.RegisterHelper;
import ect.emessager.main.ui.chat.SoftUpdateChecker;

import java.util.ArrayList;

import security.Setting.Activity.RestoreDataActivity;
import security.Setting.Activity.ResultListener;
import security.Setting.Service.RestoreDataFromSD;
import security.Setting.backup.BackupListener;
import security.Setting.backup.BackupManager;
import security.Setting.data.Prefs;

/**
 * Registers itself with BackupManager and SignState in onCreate(), and again with BackupManager
 * and ScrollLayout in onResume(). Their callbacks therefore reach this instance.
 */
public class EctFunctionList extends ECTActivity implements
        SignListener, CurrentScreenListener, ResultListener, BackupListener {
    private ImageView broadcastButton;
    private ImageView exitButton;
    Context context;
    /**
     * Created on the first back press and started again on every back press after that.
     */
    private CountDownTimer exitTimer = null;
    private Boolean pendingFlag = false;
    private static boolean created = false;
    /**
     * onCreate() sets it to false and isActive() reads it.
     */
    public static boolean active = false;
    final Runnable backupToast = new BackupToastRunnable(this);
    private ImageView pageNumberView;
    /**
     * Stays null until startupTasks() creates it. autoLogin() puts extras on it and starts the
     * service with it, so autoLogin() must only run after that point.
     */
    private Intent serviceIntent = null;
    private ImageView settingsButton;
    /**
     * Counts back presses for onKeyDown(). It is capped at 2 there.
     */
    int backPressCount = 0;
    private Handler handler = new Handler();
    private ImageView messageButton;
    private ImageView updateButton;
    
    /**
     * The message depends on the MODE_FLAG preference. The OK button's LogoutClickListener
     * receives the context passed in here, not this activity.
     */
    void showExitDialog(Context context) {
        CustomDialogBuilder customDialog = new CustomDialogBuilder(this);
        boolean isFileSafeMode = Prefs.getBooleanPref(this, Prefs.MODE_FLAG, false);
        if (isFileSafeMode) {
            customDialog.setMessage(getString(R.string.file_entry_if_exis_please_home));
        } else {
            customDialog.setMessage(getString(R.string.confirm_exit_tip));
        }
        customDialog
                .setTitle(getString(R.string.exit_application))
                .setNegativeButton(getString(R.string.cancel),
                        new DismissDialogListener3(this))
                .setPositiveButton(getString(R.string.ok),
                        new LogoutClickListener(this, context)
                       ).create().show();
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * Calling this ends the process, because onBackupFinished() calls System.exit(0).
     */
    final void initPreferences() {
        PreferenceManager.getDefaultSharedPreferences(this);
        onBackupFinished();
    }

    private void setupSettingsButton() {
        settingsButton.setOnClickListener(new MainSettingsClickListener(this));
    }
    
    /**
     * Runs only for a registered user whose SIM has not changed and who has auto-login on. On a
     * connected non-CMWAP network it clears the reconnect flag and starts the service with type
     * "login". On CMWAP it only flags that an auto-login is needed. With no network it shows a
     * toast and starts the service with type "TwoMinAutoLogin".
     */
    private void autoLogin() {
        ect.emessager.main.disposal.LogHelper.logInfo("login",
                "L:SplashScreen autologinServer");
        if (ImManager.getInstance().isRegistered()
                && !ImManager.getInstance().isSimChanged()) {

            ect.emessager.main.disposal.LogHelper.logInfo(
                    "login",
                    "EctFunctionList isAutoLogin:"
                            + RegisterHelper.isAutoLogin(this));
            if (RegisterHelper.isAutoLogin(this)) {
                if (NetworkUtil
                        .isNetworkConnected(this)) {
                    if (!NetworkUtil
                            .isCmwapApn(this)) {
                        ImManager.getInstance().setReconnectFlag(
                                false);
                        serviceIntent.putExtra("type", "login");
                        startService(serviceIntent);
                    } else {
                        ImManager.getInstance()
                                .setNeedsAutoLogin(true);
                    }
                } else {
                    Toast.makeText(
                            this,
                            getString(R.string.im_not_connection_network_error),
                            Toast.LENGTH_SHORT).show();
                    serviceIntent.putExtra("type", "TwoMinAutoLogin");
                    startService(serviceIntent);
                }
            }
        }
    }
    /**
     * Acts only on RESULT_OK while the layout holds exactly three children. It re-enables
     * scrolling, shows the grid of the page at index 1, and drops the view at index 2.
     */
    @Override
    public void onResult(int result) {
        if (result == Activity.RESULT_OK && this.scrollLayout.getChildCount() == 3) {
            scrollLayout.setScrollEnabled(true);
            EctFunctionPage functionPage = (EctFunctionPage) scrollLayout.getChildAt(1);
            functionPage.setGridVisibility(View.VISIBLE);
            scrollLayout.removeViewAt(2);
        }
    }

    @Override
    public void onSignResult(final int result, final String error) {
        // The Handler was created on the thread that built the activity, so the runnable runs
        // there and not on the caller's thread.
        uiHandler.post(new SignResultRunnable(this, result, error));
    }

    private Handler uiHandler = new Handler();
    ScrollLayout scrollLayout;

    /**
     * scrollLayout must already be assigned, which onCreate() does just before calling this
     * method.
     */
    public void initViews() {
        settingsButton = (ImageView) findViewById(R.id.img_main_settings);
        exitButton = (ImageView) findViewById(R.id.main_exit_btn);
        exitButton.setOnClickListener(new FunctionListRefreshListener(this));
        messageButton = (ImageView) findViewById(R.id.new_message_btn);
        messageButton.setOnClickListener(new ComposeMessageClickListener(this));
        updateButton = (ImageView) findViewById(R.id.new_update_btn);
        updateButton.setOnClickListener(new CheckUpdateClickListener(this));
        
        // An empty string skips the check. Any other value must parse as an int, or parseInt
        // throws. For example, a client version of 12 and a stored value of "15" switch the update
        // button to its has-update image.
        String s = RegisterHelper.getMsvnTertiary(this);
        if (!"".equals(s)) {
            int version = DeviceInfo.getClientVersionCode(this);
            int s_ver = Integer.parseInt(s);
            if (version < s_ver) {
                updateButton.setBackgroundResource(R.drawable.btn_main_has_update);
            }
        }
        broadcastButton = (ImageView) findViewById(R.id.main_broadcast_btn);
        broadcastButton.setOnClickListener(new ESpaceClickListener(this));

        ArrayList<GridItemData> data = GridItemData.getItems();

        // eight items per page
        int pageCount = (int) Math.ceil(data.size() / 8.0f);
        LogHelper.logVerbose("xiwo", "data = " + data + ", size = " + data.size()
                + ", PageCount = " + pageCount);
        for (int i = 0; i < pageCount; i++) {
            View localView = View.inflate(this, R.layout.main_interface_a, null);
            EctFunctionPage functionPage = (EctFunctionPage) localView;
            functionPage.setGridAdapter(new FunctionGridAdapter(this, data, i));
            functionPage.setColumnCount(2);
            scrollLayout.addView(functionPage);
        }
        // Paging starts disabled. onResume(), onResult() and the grid tile's secure entry enable
        // it.
        scrollLayout.setScrollEnabled(false);
    }

    protected void startupTasks() {
        LogHelper.logInfo("init", "start send client info and startEndTime.....");
        ClientStatistics cs = new ClientStatistics();
        cs.sendPending(this.getApplicationContext());
        cs.recordStartTime(this);
        
        LogHelper.logInfo("init", "start send sms db listen.....");
        startService(new Intent(this, ListenerMessageLog.class));
        startService(new Intent(this, RestoreDataFromSD.class));
        // Created here, before the branch below that may call autoLogin().
        serviceIntent = new Intent(this, IMConnectionService.class);
        
        LogHelper.logInfo("init", "start auto login or register control point.....");
        ect.emessager.main.disposal.LogHelper.logInfo("register",
                "L:ConversationList From  internal memory username:"
                        + ImManager.getInstance().getUserName());
        ect.emessager.main.disposal.LogHelper.logInfo("register",
                "L:ConversationList From  internal memory pwd: ***");

        ect.emessager.main.disposal.LogHelper.logInfo(
                "register",
                (ImManager.getInstance().isRegistered() ? "isRegister"
                        : " not isRegister"));
        // A user name with no phone starts SecondRegisterRunnable on a new thread. When both are
        // set, autoLogin() runs and account info loads on a new thread. With no user name, the
        // article screen opens unless its isNeedShowRegisterActivity preference is false.
        if (!ImManager.getInstance().getUserName().equals("")
                && ImManager.getInstance().getUserPhone().equals("")) {
            new Thread(new SecondRegisterRunnable(this)).start();
        } else if (!ImManager.getInstance().getUserName().equals("")
                && !ImManager.getInstance().getUserPhone().equals("")) {
            autoLogin();
            new Thread(new LoadAccountInfoRunnable(this)).start();
        } else {
            boolean isNeedShowRegisterActivity = getSharedPreferences(ArticleActivity.preferencesName, MODE_PRIVATE).getBoolean("isNeedShowRegisterActivity", true);
            if (isNeedShowRegisterActivity) {
                Intent loginInformation = new Intent(this, ArticleActivity.class);
                startActivity(loginInformation);
            }
        }
        
        SoftUpdateChecker softUpdateChecker = new SoftUpdateChecker();
        softUpdateChecker.scheduleCheck(this);
        ect.emessager.main.disposal.LogHelper.logInfo("softupdate", "AutoCheckSoftUpdate L:EctFunctionList");
        
        LogHelper.logInfo("init", "start replace sim inform dialog....");
        if (ImManager.getInstance().isSimChanged()) {
            // Shows the SIM-change dialog one second after startup, through a Handler created on
            // this thread.
            new Handler().postDelayed(new SimChangeDialogRunnable(this), 1000);
        }
        
        LogHelper.logInfo("init", "start second check single config, popup info,system broadcast info....");
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String cache = sharedPrefs.getString("KSAR_3020", "").trim();
        
        // Nothing is loaded when the cached value is non-empty and bind-code info exists and is
        // non-empty. Otherwise AdInfoLoadRunnable starts on a new thread, but only when a network
        // is connected.
        if (!cache.equals("")
                && RegisterHelper.getBindCodeInfo(this) != null
                && !RegisterHelper.getBindCodeInfo(this)
                        .equals("")) {
        } else {
            if (NetworkUtil.isNetworkConnected(this)) {
                new Thread(new AdInfoLoadRunnable(this, cache)).start();
            }
        }
    }

    @Override
    public void onBackupFinished() {
        System.exit(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (data != null && !"".equals(data.getStringExtra("result"))) {
                String result = data.getStringExtra("result");
                if ("exit".equals(result)) {
                    System.exit(0);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        created = true;
        active = false;
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        setContentView(R.layout.scroll_layout);
        scrollLayout = (ScrollLayout) findViewById(R.id.ect_function_page);
        pageNumberView = (ImageView) findViewById(R.id.mainPageNum);
        initViews();
        setupSettingsButton();
        startupTasks();
        BackupManager.setListener(this);
       
        if (ChannelConfig.testMode) {
            com.b.a.a_2.c(this);
        }
        
        SignState.setListener(this);
        LogHelper.logVerbose("xiwo", "ectfunctionlist oncreate()");
    }

    @Override
    protected void onDestroy() {
        LogHelper.logVerbose("xiwo", "ectfunctionlist ondestroy()");
        // Ends the whole app process, not only this activity.
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }

    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressCount ++;
            if (exitTimer == null) {
                exitTimer = new ResendCountDownTimer(this, 2000, 1000);
            }
            if (exitTimer != null) {
                exitTimer.start();
            }
            if (backPressCount < 2) {
                Toast.makeText(this, getString(R.string.logout_system), Toast.LENGTH_SHORT).show();
                return true;
            } else {
                backPressCount = 2;
            }
            if (backPressCount >= 2) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        LogHelper.logInfo("MobclickAgent", "EctFunctionList onPause");
        com.b.a.a_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (RestoreDataActivity.restoreAllDone) {
            System.exit(0);
        }

        PreferenceStoreInit.run();
        LogHelper.logVerbose("Sign result", "result = " + SignState.getSignCode());
        if (SignState.getSignCode() != 1) {
            new CustomDialogBuilder(this)
            .setTitle("验证失败!")
            .setMessage(SignState.getSignResult())
            .setPositiveButton(R.string.ok, new UpdateDialogClickListener(this))
            .setNegativeButton(R.string.cancel, new ExitDialogClickListener(this))
                    .setOnCancelListener(new ExitCancelListener(this))
            .show();
        }
        BackupManager.setListener(this);
        
        // Paging is enabled again here whenever PassWordEnterView reports password entry as
        // active.
        if (PassWordEnterView.isPasswordEntryActive()) {
            scrollLayout.setScrollEnabled(true);
        }
        LogHelper.logInfo("MobclickAgent", "EctFunctionList onResume");
        com.b.a.a_2.b(this);
        ScrollLayout.addPageListener(this);
        
        int currentScreen = scrollLayout.getCurrentScreen(), category = 0;
        switch (currentScreen) {
            case 0:
                break;
            case 1:
                category = 1;
                break;
            default:
                category = -1;
                break;
        }
        LogHelper.logVerbose("xiwo", "ectfunctionlist onresume() + curscreen = " +
                scrollLayout.getCurrentScreen() + ",type = " + category);
        ConversationList.setCategory(category);
        ConversationList.setListType(category);
    }

    /**
     * A page change of the function pages selects the box the conversation list shows: page 0
     * the public box, page 1 the secure box, -1 neither.
     */
    @Override
    public void onScreenChanged(int page) {
        ConversationList.setCategory(page);
        ConversationList.setListType(page);
    }

    /** Runs the preference store initialisation with the application instance. */
    private static final class PreferenceStoreInit {
        static void run() {
            security.Setting.util.PreferenceStore.init(MmsApp.peekInstance());
        }
    }

}

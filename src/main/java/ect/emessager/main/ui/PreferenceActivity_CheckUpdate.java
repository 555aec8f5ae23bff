/*
 * Shows a software update screen with a manual check trigger and two auto-check switches stored in
 * the default shared preferences. onCreate binds the views and registers the activity in two
 * static slots: as SoftUpdateChecker's update listener and as IMConnectionService's result
 * callback. When ImManager reports XMPP enabled, onCreate also starts a check thread at once.
 * Tapping the check or more view opens a cancelable progress dialog and asks the checker to start.
 * The checker's callbacks hand work on to uiHandler, checkHandler or the check thread, and
 * onDestroy removes both static registrations so a finished activity is not called back.
 */
package ect.emessager.main.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;
import ect.emessager.sim.DeviceInfo;
import ect.emessager.main.network.NetworkUtil;
import ect.emessager.main.ui.chat.IMConnectionService;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.ui.chat.RegisterHelper;
import ect.emessager.main.ui.chat.SoftUpdateChecker;
import ect.emessager.main.ui.chat.UpdateListener;
import ect.emessager.main.ui.im.callback.ResultCallback;

public class PreferenceActivity_CheckUpdate extends ECTActivity implements View.OnClickListener, ResultCallback, UpdateListener {

    private TextView statusView;
    private TextView apkNameView;
    private TextView summaryView;
    private TextView gprsAutoCheckView;
    TextView checkUpdateView;
    TextView moreView;
    private TextView wifiAutoCheckView;
    private TextView emailView;
    ProgressBar progressBar;
    Button cancelButton;
    /**
     * Held as a field so the checker and the RegisterHelper lookups get the activity as their
     * Context.
     */
    Context context = this;
    CheckBox gprsCheckBox;
    CheckBox wifiCheckBox;
    private ProgressDialog progressDialog;
    private RelativeLayout emailLayout;
    private RelativeLayout gprsLayout;
    private RelativeLayout wifiLayout;
    private String versionText = "";
    private String apkPath = "";
    private String tag = "PreferenceActivity_CheckUpdate";
    /**
     * Cleared before each manual check and filled from the domain name passed to onError, so it
     * holds the domain from the last error.
     */
    String downloadUrl = "";
    /**
     * Created in initCheckBoxes and again on demand in onClick, because releaseListener sets it
     * back to null after a connection.
     */
    SoftUpdateChecker imManager = null;
    /**
     * Receives the CLICK_CANCEL message that the progress dialog sends when the user cancels it.
     */
    Handler cancelHandler = new CancelResultHandler(this);
    private static final int CLICK_CANCEL = 1;
    private Handler checkHandler = new CheckResultHandler(this);
    Handler uiHandler = new UiHandler(this);

    /**
     * 初始化选择框
     */
    private void initCheckBoxes() {
        // Creates the checker here so a first tap already has one, then mirrors the stored
        // switches into the checkboxes; with no stored value the GPRS switch starts off and the
        // Wi-Fi switch starts on.
        imManager = new SoftUpdateChecker(context);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        if (settings.getBoolean("KSC_6007", false)) {
            gprsCheckBox.setChecked(true);
        } else {
            gprsCheckBox.setChecked(false);
        }
        if (settings.getBoolean("KSC_6006", true)) {
            wifiCheckBox.setChecked(true);
        } else {
            wifiCheckBox.setChecked(false);
        }
    }

    void releaseListener() {
        // Detaches this activity from SoftUpdateChecker's static listener slot and drops the
        // checker; onClick registers the listener and builds a checker again before the next
        // check.
        SoftUpdateChecker.setUpdateListener(null);
        imManager = null;
    }

    /**
     * 开启新的升级线程
     */
    void startCheckThread() {
        // Both trigger views are disabled and the more view hidden before the thread starts, so
        // they cannot be tapped to launch another check meanwhile.
        checkUpdateView.setEnabled(false);
        moreView.setEnabled(false);
        moreView.setVisibility(View.GONE);
        new Thread(new CheckThread(this)).start();
    }

    /**
     * 关闭对话框
     */
    void dismissDialog() {
        // progressDialog stays null until the first manual check, so both the null test and the
        // isShowing test are needed before dismissing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 连接成功的话撤销监听,设置text,并启动升级检测
     **/
    @Override
    public void onConnected() {
        // Order matters: the status text goes to uiHandler first, then an empty message wakes
        // checkHandler, and only then is the listener released so later update callbacks no longer
        // reach this activity.
        Message message = uiHandler.obtainMessage();
        message.obj = this.getString(R.string.pref_key_check_update);
        message.sendToTarget();
        checkHandler.obtainMessage().sendToTarget();
        releaseListener();
    }

    /**
     * 连接失败后,在UI线程中处理错误
     **/
    @Override
    public void onError(int state, int error, String domainName) {
        // The domain is kept in downloadUrl, and the error handling is posted to uiHandler instead
        // of being done on the caller's thread.
        this.downloadUrl = domainName;
        ErrorRunnable errorTask = new ErrorRunnable(this, state, error);
        uiHandler.post(errorTask);
    }

    @Override
    public void onNoUpdate() {
        dismissDialog();
    }

    @Override
    public void onCheckStarted() {
        // Makes the cancel button and progress bar visible before the background check thread is
        // launched.
        cancelButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        startCheckThread();
    }

    @Override
    public void onClick(View view) {
        // The text label, checkbox and surrounding layout of the GPRS row all toggle the same
        // KSC_6007 flag; the Wi-Fi branch below does the same with KSC_6006.
        if (view == gprsAutoCheckView || view == gprsCheckBox || view == gprsLayout) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            // The checkbox is flipped by hand and the new value is written with commit, which
            // saves synchronously before onClick returns.
            if (gprsCheckBox.isChecked()) {
                gprsCheckBox.setChecked(false);
                editor.putBoolean("KSC_6007", false);
            } else {
                gprsCheckBox.setChecked(true);
                editor.putBoolean("KSC_6007", true);
            }
            editor.commit();
        } else if (view == checkUpdateView || view == moreView) {
            // Re-registers this activity if releaseListener cleared the slot after an earlier
            // connection, but leaves any other registered listener in place.
            if (SoftUpdateChecker.getUpdateListener() == null) {
                SoftUpdateChecker.setUpdateListener(this);
            }
            if (imManager == null) {
                imManager = new SoftUpdateChecker(context);
            }
            // Without a network connection no dialog is shown, and only a toast reports the
            // problem.
            if (NetworkUtil.isNetworkConnected(this)) {
                downloadUrl = "";
                progressDialog = ProgressDialog.show(this, getResources().getString(R.string.soft_update), getResources().getString(
                        R.string.connection_to_server_action), true, false);
                // The dialog is made cancelable after creation and given a CLICK_CANCEL message,
                // so backing out of it notifies cancelHandler.
                progressDialog.setCancelable(true);
                Message message = cancelHandler.obtainMessage();
                message.what = CLICK_CANCEL;
                progressDialog.setCancelMessage(message);
                imManager.setForced(false);
                imManager.startCheckThread(1, true, this);
            } else {
                Toast.makeText(this.context, this.getString(R.string.im_not_connection_network_error), 2000).show();
            }
        } else if (view == wifiAutoCheckView || view == wifiCheckBox || view == wifiLayout) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            if (wifiCheckBox.isChecked()) {
                wifiCheckBox.setChecked(false);
                editor.putBoolean("KSC_6006", false);
            } else {
                wifiCheckBox.setChecked(true);
                editor.putBoolean("KSC_6006", true);
            }
            editor.commit();
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setTheme(R.style.pref_title_bar);
        setContentView(R.layout.check_update);
        UpdateListener listener = this;
        SoftUpdateChecker.setUpdateListener(listener);
        cancelButton = (Button) findViewById(R.id.cancel_update);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        statusView = (TextView) findViewById(R.id.tv);
        apkNameView = (TextView) findViewById(R.id.apkName);
        gprsAutoCheckView = (TextView) findViewById(R.id.auto_check_update_soft_gprs);
        checkUpdateView = (TextView) findViewById(R.id.cehck_update_soft);
        gprsCheckBox = (CheckBox) findViewById(R.id.auto_update_soft_checkbox_gprs);
        emailLayout = (RelativeLayout) findViewById(R.id.rel_email_gone);
        summaryView = (TextView) findViewById(R.id.txt_view_summary);
        emailView = (TextView) findViewById(R.id.frm_email_view);
        emailLayout.setOnClickListener(new EmailLayoutClickListener(this));
        wifiAutoCheckView = (TextView) findViewById(R.id.auto_check_update_soft_wifi);
        wifiAutoCheckView.setOnClickListener(this);
        wifiCheckBox = (CheckBox) findViewById(R.id.auto_update_soft_checkbox_wifi);
        wifiCheckBox.setOnClickListener(new WifiCheckClickListener(this));
        moreView = (TextView) findViewById(R.id.txt_hand_view_more);
        moreView.setOnClickListener(this);
        gprsAutoCheckView.setOnClickListener(this);
        checkUpdateView.setOnClickListener(this);
        gprsCheckBox.setOnClickListener(new GprsCheckClickListener(this));
        gprsLayout = (RelativeLayout) findViewById(R.id.auto_check_update_rl_gprs);
        gprsLayout.setOnClickListener(this);
        wifiLayout = (RelativeLayout) findViewById(R.id.auto_check_update_rl_wifi);
        wifiLayout.setOnClickListener(this);
        if (uiHandler == null) {
            uiHandler = new Handler();
        }
        // With XMPP enabled the check runs as soon as the screen opens, with the label switched to
        // the downloading text; otherwise the progress widgets stay hidden until onCheckStarted
        // shows them.
        if (ImManager.getInstance().isXmppEnabled()) {
            progressBar.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            checkUpdateView.setText(getString(R.string.curdownloader_2));
            moreView.setVisibility(View.GONE);
            startCheckThread();
        } else {
            progressBar.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }
        cancelButton.setOnClickListener(new CancelUpdateClickListener(this));
        IMConnectionService.setResultCallback(this);
        initCheckBoxes();
        SoftUpdateChecker.setUpdateListener(this);
    }

    @Override
    protected void onDestroy() {
        IMConnectionService.setResultCallback(null);
        // Clears the static listener only if it still points at this instance, so a newer screen
        // that registered itself keeps its registration.
        if (SoftUpdateChecker.getUpdateListener() == this) {
            SoftUpdateChecker.setUpdateListener(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses any open progress dialog, finishes the activity and returns false; every
        // other key goes to the superclass.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dismissDialog();
                finish();
                ret = false;
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();
        TitleBar.getInstance(this).setTitle(getResources().getString(R.string.check_soft_update_action), true);
        String smsEmail = RegisterHelper.getMsvnTertiary(context);
        // An empty stored value skips the comparison. Otherwise the value is parsed as an integer,
        // so a non-numeric value throws NumberFormatException. For example, a stored "12" against
        // installed version code 10 shows the notice, with the primary value replacing %s in the
        // message.
        if (!"".equals(smsEmail)) {
            Integer codeVersion = Integer.parseInt(smsEmail);
            Integer nowVersion = DeviceInfo.getClientVersionCode(context);

            if (nowVersion < codeVersion) {
                emailLayout.setVisibility(View.VISIBLE);
                emailView.setText(getString(R.string.view_version_message).replace("%s", RegisterHelper.getMsvnPrimary(context)));
            }
        }
    }

}

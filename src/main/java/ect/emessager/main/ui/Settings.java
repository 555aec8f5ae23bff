/*
 * Drives the main settings screen: every button click reaches onClick, which either opens another
 * settings activity or runs an IM account action such as login, registration, status check,
 * logout, exit or a network switch. Login and registration state lives in the ImManager singleton,
 * whose flags this class sets before starting background threads and clears again in callbacks or
 * onDestroy. The activity registers itself as the StateCallback, and the callbacks post runnables
 * to uiHandler, which onCreate and onResume create when it is null. Exiting by the back key takes
 * two presses and can trigger an automatic backup.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.MmsApp;
import ect.emessager.main.R;
import ect.emessager.sim.DeviceInfo;
import ect.emessager.main.disposal.LogHelper;
import ect.emessager.main.network.NetworkUtil;
import ect.emessager.main.service.RestartService;
import ect.emessager.main.ui.chat.IMConfigActivity;
import ect.emessager.main.ui.chat.IMConnectionService;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.ui.chat.RegisterHelper;
import ect.emessager.main.ui.im.callback.StateCallback;

/**
 * 功能：设置首页的主要事件响应、包括点击事件、监听器、计时器、Handler更新。
 *
 */
public class Settings extends ECTActivity implements View.OnClickListener,
		StateCallback {

	private Button btnNet;
	private Button btnNotification;// 消息通知
	private Button btnTraffic;// 传输控制
	private Button btnApp;// 应用设置
	private Button btnHelp;// 介绍帮助
	private Button btnAbout;// 关于
	Button btnLogout;// 注销
	Button btnLogin;// 登录
	Button btnRegister;// 注册
	Button btnCheckStatus;// 查询状态
	Button btnChangePassword;//修改密码
	private Button btnSchedule;// 预约发信
	private Button btnSafeBackup;// 安全与备份
	private Button btnExit;// 退出
	private Button btnDelay;// 延时发信
	private TextView delayCurrentText;// 延时设置当前文字
	private Button btnGroupSend;// 对象群发
	private Button btnAudio;// 语音消息
	private Button btnCheckUpdate;// 检测更新
	private Button btnVariableMessage;//短信游戏
	private Button btnCheatMessage;//手机蒙人
	private Button btnLoveRecommend;

	/**
	 * Created on the main thread in onCreate or onResume when null; d(), setBusy and onSleep post
	 * their UI updates to it, so it has to exist before any callback arrives.
	 */
	private Handler uiHandler = null;

	Handler statusHandler = new SettingsHandler(this);

	/**
	 * 功能：实现两次返回退出功能
	 */
	int backPressCount = 0;
	Handler mainHandler = new Handler();
	final Runnable refreshRunnable = new BackupStartToast2(this);
	final Runnable connectRunnable = new BackupFinishToast2(this);
	/**
	 * 功能：两次返回退出的倒计时
	 */
	private CountDownTimer backTimer = null;
	Handler registerHandler = new StatusTextHandler(this);
	Handler loginResultHandler = new RegisterResultHandler(this);
	private Handler logoutHandler = new RegisterDialogHandler(this);

	Handler serviceHandler = new ToastHandler2(this);

	/**
	 * 功能：禁用登录按钮并在单独的线程更新
	 */
	private void c() {
		// Marks a login as in progress in ImManager; setBusy clears that flag again. The button
		// stays disabled until other code enables it, such as the logout branch of onClick.
		this.btnLogin.setEnabled(false);
		ImManager.getInstance().setLoggingIn(true);
		Thread localThread = new Thread(new LoginDotsAnimator(this));
		localThread.start();
	}

	/**
	 * 功能：在UI线程更新登录状态
	 */
	private void d() {
		// Needs uiHandler to be set; called from onWake and from onResume when the account is
		// registered.
		this.uiHandler.post(new LoginStateUpdater(this));
	}

	/**
	 * 功能：在单独的线程重新登录
	 */
	private void e() {
		// Only reached from the login branch of onClick after loginAllowed has been set to false,
		// so further taps cannot start a second login thread until that flag is set again.
		new Thread(new AutoLoginTask(this)).start();
	}

	/**
	 * 功能：向logoutHandler发送消息
	 */
	final void notifyRegisterResult() {
		// The handler was created during field initialization on the main thread, so this empty
		// message is handled there even when sent from a background thread.
		this.logoutHandler.obtainMessage().sendToTarget();
	}

	/**
	 * 功能：在单独的线程查询状态
	 */
	private void g() {
		new Thread(new ImUpdateTask(this)).start();
	}

	/**
	 * 功能：注册时在单独的线程更新注册按钮
	 */
	public void a() {
		// Sets the idle flag to false; onDestroy sets it back to true.
		ImManager.getInstance().setIdle(false);
		Thread localThread = new Thread(new RegisterDotsAnimator(this));
		localThread.start();
	}

	/**
	 * 功能：退出时自动备份（需要SD卡）
	 */
	public void backupIfNeeded() {
		SharedPreferences localSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Defaults to false, so when the preference was never set neither the toast nor a backup
		// happens.
		boolean isBkp = localSharedPreferences.getBoolean(
				"pref_key_auto_backup_when_exit", false);
		String sdStatus = Environment.getExternalStorageState();
		// "mounted" is the value of Environment.MEDIA_MOUNTED. When auto backup is enabled
		// without a mounted card, only the error toast is shown.
		if (isBkp && !sdStatus.equals("mounted")) {
			Toast.makeText(this, getString(R.string.sd_error), 2000).show();
		} else if (isBkp) {
			new SettingsRefreshThread(this).start();
		}
	}

	@Override
	public void setBusy(boolean backgroundFlag) {
		// Clears the logging-in flag that c() set, then hands the result flag to a runnable posted
		// on the main-thread handler.
		ImManager.getInstance().setLoggingIn(false);
		RegisterSuccessUpdater registerSuccessUpdater = new RegisterSuccessUpdater(
				this, backgroundFlag);
		this.uiHandler.post(registerSuccessUpdater);
	}

	@Override
	public void onWake() {
		this.d();
	}

	@Override
	public void onSleep() {
		ConnectionFailedUpdater connectionFailedUpdater = new ConnectionFailedUpdater(
				this);
		this.uiHandler.post(connectionFailedUpdater);
	}

	@Override
	public void onClick(View v) {
		// Re-registering on every click makes callbacks started by this click's action reach this
		// screen.
		ImManager.getInstance().setStateCallback(this);
		Intent intent;
		if (v == btnNotification) {
			intent = new Intent(Settings.this, Normal_sms_notification_preference.class);
			startActivity(intent);
		} else if (v == btnSchedule) {
			intent = new Intent(Settings.this, ScheduleMessage.class);
			startActivity(intent);
		} else if (v == btnTraffic) {
			// 长连接
			intent = new Intent(Settings.this, IMConfigActivity.class);
			startActivity(intent);
		} else if (v == btnApp) {
			intent = new Intent(Settings.this, PreferenceActivity_ApplicationSettings.class);
			startActivity(intent);
		} else if (v == btnSafeBackup) {
			intent = new Intent(Settings.this,PreferenceActivity_safe_and_backup.class);
			startActivity(intent);
		} else if (v == btnHelp) {
			intent = new Intent(Settings.this, PreferenceActivity_IntroductionHelp.class);
			startActivity(intent);
		} else if (v == btnAbout) {
			intent = new Intent(Settings.this, About.class);
			startActivity(intent);
		} else if (v == btnLogout) {
			// The login button is re-enabled as soon as the confirmation dialog opens, whether the
			// user then confirms or cancels.
			this.btnLogin.setEnabled(true);// 登录按钮可以点击
			ImManager.getInstance().setStateCallback(this);
			CustomDialogBuilder localBuilder = new CustomDialogBuilder(this);
			localBuilder
					.setTitle(getString(R.string.exit_application))
					.setTitle(getString(R.string.connection_error))
					.setMessage(getString(R.string.confirm_disconnect))
					.setNegativeButton(getString(R.string.cancel),
							new SettingsCancelListener(this));
			localBuilder.setPositiveButton(getString(R.string.ok),
					new SettingsStopServiceListener(this)).create().show();
		} else if (v == btnLogin) {
			if (NetworkUtil.isNetworkConnected(this)) {
				// Disabling the button and starting the animation happen whether or not isLoginAllowed
				// allows a new login.
				c();
				// The allowed flag is cleared before e() starts the thread, so repeat taps only
				// re-run c() without starting another login.
				if (ImManager.getInstance().isLoginAllowed()) {
					ImManager.getInstance().setLoginAllowed(false);
					this.e();
					Toast.makeText(this,
							getString(R.string.im_login_text),
							Toast.LENGTH_SHORT).show();
				}
			} else
				Toast.makeText(this,
						getString(R.string.im_not_connection_network_error),
						Toast.LENGTH_SHORT).show();

		} else if (v == btnCheckStatus) {
			this.g();
		} else if (v == btnRegister) {
			if (NetworkUtil.isNetworkConnected(this)) {
				// When registration is not allowed only a toast appears; otherwise the animation
				// starts, the flag is cleared so a second tap shows the toast, and the article
				// screen opens.
				if (!ImManager.getInstance().isRegisterAllowed()) {
					Toast.makeText(this, getString(R.string.current_register),
							Toast.LENGTH_SHORT).show();
				} else {
					this.a();
					ImManager.getInstance().setRegisterAllowed(false);
					Intent localIntent = new Intent(this, ArticleActivity.class);
					startActivity(localIntent);
				}
			} else
				Toast.makeText(this,
						getString(R.string.im_not_connection_network_error),
						Toast.LENGTH_SHORT).show();
		} else if (v == btnExit) {
			CustomDialogBuilder localBuilder = new CustomDialogBuilder(this);
			localBuilder
					.setTitle(getString(R.string.exit_application))
					.setMessage(getString(R.string.confirm_exit_tip))
					.setNegativeButton(getString(R.string.cancel),
							new SettingsCloseListener(this));
			localBuilder.setPositiveButton(getString(R.string.ok),
					new SettingsExitListener(this)).create().show();
		} else if (v == btnDelay) {
			intent = new Intent(Settings.this, DelayMessage.class);
			startActivity(intent);
		} else if (v == btnCheatMessage) {
			intent = new Intent(Settings.this, CheatMessage.class);
			startActivity(intent);
		} else if (v == btnGroupSend) {
			intent = new Intent(Settings.this, PreferenceActivity_group_send.class);
			startActivity(intent);
		} else if (v == this.btnAudio) {
			intent = new Intent(Settings.this, PreferenceActivity_Audio_Settings.class);
			startActivity(intent);
		} else if (v == this.btnChangePassword) {
			intent = new Intent(Settings.this, ChangePassword.class);
			startActivity(intent);
		} else if (v == btnCheckUpdate) {
			intent = new Intent(Settings.this, PreferenceActivity_CheckUpdate.class);
			startActivity(intent);
		} else if (v == btnVariableMessage) {
			// 变调短信
			intent = new Intent(Settings.this, Pref_Variable_Message.class);
			startActivity(intent);
		} else if (v == btnLoveRecommend) {
			intent = new Intent(Settings.this, LoveRecommend.class);
			startActivity(intent);
		} else if (v == btnNet) {
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// The button's current text picks the new value: location_network stores false,
			// internet stores true, and any other text leaves the stored value unchanged.
			if (btnNet.getText().toString()
					.equals(getString(R.string.location_network))) {
				editor.putBoolean("KECN_6008", false);
				// commit writes synchronously, so the value is saved before System.exit below ends
				// the process.
				editor.commit();
			} else if (btnNet.getText().toString()
					.equals(getString(R.string.internet))) {
				editor.putBoolean("KECN_6008", true);
				editor.commit();
			}
			// Read back with a default of true, so a missing key is logged as being in the
			// network.
			boolean network = sharedPreferences.getBoolean("KECN_6008", true);
			if (network) {
				LogHelper.logInfo("network", "onClick isInNetWork");
			} else {
				LogHelper.logInfo("network", " onClick not isInNetWork");
			}
			// The restart service is requested before System.exit(0) ends this process.
			Intent ncIntent = new Intent();
			ncIntent.setClass(this, RestartService.class);
			startService(ncIntent);
			System.exit(0);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		MmsApp.getInstance().trackActivity(this);

		btnNotification = (Button) findViewById(R.id.settings_items_message_notification);
		btnTraffic = (Button) findViewById(R.id.settings_items_message_traffic);
		btnApp = (Button) findViewById(R.id.settings_items_app);
		btnHelp = (Button) findViewById(R.id.settings_items_message_help);
		btnAbout = (Button) findViewById(R.id.settings_items_message_about);
		btnLogout = (Button) findViewById(R.id.settings_items_message_connection_logout);
		btnLogin = (Button) findViewById(R.id.settings_items_message_connection_login);
		btnRegister = (Button) findViewById(R.id.settings_items_register);
		btnCheckStatus = (Button) findViewById(R.id.settings_items_message_check_status);
		btnChangePassword = (Button) findViewById(R.id.settings_items_message_change_password);
		btnGroupSend = (Button) findViewById(R.id.settings_items_group_send);
		btnGroupSend.setOnClickListener(this);
		btnDelay = (Button) findViewById(R.id.settings_items_delay_button);// 获取对象
		delayCurrentText = (TextView) findViewById(R.id.settings_items_delay_current);// 当前状态
		btnDelay.setOnClickListener(this);// 传入参数this指的是实现view.OnClickListener接口的类

		btnAudio = (Button) findViewById(R.id.settings_items_message_audio);
		btnAudio.setOnClickListener(this);
		btnCheckUpdate = (Button) findViewById(R.id.settings_items_check_for_updata);
		btnCheckUpdate.setOnClickListener(this);
		// 爱情推荐
		btnLoveRecommend = (Button) findViewById(R.id.btn_love_recommend);
		btnLoveRecommend.setOnClickListener(this);
		// The empty check runs first so parseInt never receives an empty string. For example, with
		// client version code 5 and a stored value of "7", 5 < 7 and the update marker is added.
		String tertiary = RegisterHelper.getMsvnTertiary(this);// 用来判断是否需要升级
		if (!"".equals(tertiary)
				&& DeviceInfo.getClientVersionCode(this) < Integer
						.parseInt(tertiary)) {
			Drawable drawable_update_action = this.getResources().getDrawable(
					R.drawable.update_action);
			// setCompoundDrawables draws each drawable within its own bounds, which start empty,
			// so they are set to the minimum size first or nothing would show.
			drawable_update_action.setBounds(0, 0, drawable_update_action
					.getMinimumWidth(), drawable_update_action
					.getMinimumHeight()); // 设置边界
			Drawable drawable_icon_pressed = this.getResources().getDrawable(
					R.drawable.icon_pressed);
			drawable_icon_pressed.setBounds(0, 0, drawable_icon_pressed
					.getMinimumWidth(), drawable_icon_pressed
					.getMinimumHeight()); // 设置边界
			btnCheckUpdate.setCompoundDrawables(drawable_update_action, null,
					drawable_icon_pressed, null);
			// The update notice is appended to the button's existing label rather than replacing
			// it.
			btnCheckUpdate.setText(btnCheckUpdate.getText()
					+ getResources().getString(R.string.has_version_for_update));
		}
		
		//短信游戏
		btnVariableMessage  = (Button) findViewById(R.id.btn_variable_message);
		btnVariableMessage.setOnClickListener(this);

		btnSchedule = (Button) findViewById(R.id.schedule_message);
		btnSafeBackup = (Button) findViewById(R.id.safe_and_backup);
		btnExit = (Button) findViewById(R.id.settings_items_exit);

		btnRegister.setOnClickListener(this);
		btnCheckStatus.setOnClickListener(this);
		btnChangePassword.setOnClickListener(this);
		btnNotification.setOnClickListener(this);
		btnTraffic.setOnClickListener(this);
		btnApp.setOnClickListener(this);
		btnSchedule.setOnClickListener(this);
		btnSafeBackup.setOnClickListener(this);
		btnHelp.setOnClickListener(this);
		btnAbout.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		btnLogout.setOnClickListener(this);
		btnExit.setOnClickListener(this);

		// 更新登录按键可用状态，注册按键状态
		if (ImManager.getInstance().isXmppEnabled()) {
			btnCheckStatus.setEnabled(true);
			btnLogin.setEnabled(true);
			btnChangePassword.setEnabled(true);
		} else {
			btnCheckStatus.setEnabled(false);
			btnChangePassword.setEnabled(false);
		}
		ImManager.getInstance().setStateCallback(this);
		if (uiHandler == null) {
			uiHandler = new Handler();
		}
		btnNet = (Button) findViewById(R.id.btn_net);
		btnNet.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {

		// Pairs with a(), which sets idle to false when registration starts.
		ImManager.getInstance().setIdle(true);

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Each back press adds one; at 1 a hint is shown and the key consumed, at 2 or more
			// the exit path runs.
			backPressCount++;
			// 启动两次返回的倒计时
			if (backTimer == null) {
				// Created once with a 2000 ms total and a 1000 ms tick; later presses call start
				// on the same timer, which restarts the countdown.
				backTimer = new CooldownTimer(this, 2000, 1000);
			}
			if (backTimer != null) {
				backTimer.start();
			}
			// 第一次，提示双击退出
			if (backPressCount < 2) {
				Toast.makeText(this, getString(R.string.logout_system),
						Toast.LENGTH_SHORT).show();
				return true;
			}
			// 第二次，判断是否弹出确认提示框，并退出系统
			else if (backPressCount >= 2) {

				SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(this);
				// Default false: without the preference, the second press stops the IM connection
				// service, runs the backup check and finishes at once; with it, a confirmation
				// dialog is shown instead.
				boolean showNotify = sharedPreferences.getBoolean(
						"pref_key_exit_tip", false);
				if (showNotify) {
					// 产生启动确认提示框对象
					CustomDialogBuilder buider = new CustomDialogBuilder(this);
					buider
							.setTitle(getString(R.string.exit_application))
							.setMessage(getString(R.string.confirm_exit_tip))
							.setNegativeButton(getString(R.string.cancel),
									new SettingsDismissListener(this));
					buider.setPositiveButton(getString(R.string.ok),
							new SettingsLogoutListener(this)).create().show();

				} else {
					Intent intent = new Intent(this, IMConnectionService.class);
					this.stopService(intent);
					backupIfNeeded();
					finish();
				}
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			// The search key is consumed so it has no effect on this screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Makes sure uiHandler exists before d() below posts to it.
		if (uiHandler == null) {
			uiHandler = new Handler();
		}

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		ImManager.getInstance().setStateCallback(this);
		// 更新登录按键可用状态，注册按键状态

		if (ImManager.getInstance().isRegistered()) {
			this.d();

		} else {
			btnRegister.setVisibility(View.VISIBLE);

			// While registration is not allowed the button is disabled, grayed and labelled as in
			// progress with a trailing ellipsis.
			if (!ImManager.getInstance().isRegisterAllowed()) {
				btnRegister.setEnabled(false);
				btnRegister.setTextColor(getResources().getColor(
						R.color.gray_selected_color));
				btnRegister
						.setText(getString(R.string.im_register_ing) + "...");
			} else {
				btnRegister.setEnabled(true);
				btnRegister.setTextColor(getResources().getColor(
						R.color.settings_enabled_color));
				btnRegister.setText(getString(R.string.im_new_number_account_text));
			}
			btnLogout.setVisibility(View.GONE);
			btnLogin.setVisibility(View.GONE);
			btnCheckStatus.setEnabled(false);
			btnChangePassword.setEnabled(false);
			btnCheckStatus.setTextColor(getResources().getColor(
					R.color.gray_selected_color));
			btnChangePassword.setTextColor(getResources().getColor(
					R.color.gray_selected_color));
		}

		// Default true, so the delay label reads open until the preference is turned off.
		if (sharedPreferences.getBoolean("pref_key_sms_send_delay", true)) {
			delayCurrentText.setText(getString(R.string.cheat_open));
		} else {
			delayCurrentText.setText(getString(R.string.cheat_close));
		}
	}

	
}

/*
 * Main private-settings activity: it finds its buttons, sends every click to one
 * SettingClickListener and drives IM login. Background work runs on new threads
 * (ConnectImRunnable, LoginProgressTask) and reaches the screen through handlers created here.
 * registerHandler shows the registration prompt, while textHandler and loadStateHandler update the
 * load button. The exit confirmation is a managed dialog with id 0.
 */
package security.Setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;

import com.zaldevo.common.CustomAlertDialog;
import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;
import ect.emessager.main.ui.chat.ImManager;

public class Setting extends ECTActivity {

	Button loadButton, netButton;

	/**
	 * The activity itself, kept as a Context for listeners and dialogs.
	 */
	Context context = this;

	/**
	 * Created during field initialisation, before onCreate and before any view exists. Its
	 * constructor only stores this activity.
	 */
	View.OnClickListener onClick = new SettingClickListener(this);

	Button timeMessageButton, encryptionButton, preventTheftButton,
			applicationButton, helpButton, exitButton, noticeButton,
			vipButton, loveRecommendButton, remoteControlButton;

	/**
	 * Handlers built here bind to the thread that constructs the activity, the main thread, so the
	 * messages they handle run there and can touch views.
	 */
	private Handler registerHandler = new RegisterDialogHandler(this);

	Handler textHandler = new TextHandler(this);
	Handler loadStateHandler = new LoadStateHandler(this);

	/**
	 * Returns at once. ConnectImRunnable either starts the login service or, for an unregistered
	 * SIM, may call showRegisterDialog from its worker thread.
	 */
	final void connectIm() {
		Thread imThread = new Thread(new ConnectImRunnable(this));
		imThread.start();
	}

	final void showRegisterDialog() {
		// Only sends a message, so it can be called from a background thread;
		// RegisterDialogHandler builds the dialog on its own thread.
		registerHandler.obtainMessage().sendToTarget();
	}

	/**
	 * 禁用加载按钮并在后台开始登录
	 */
	final void startLoading() {
		// The button stays disabled until a message to LoadStateHandler re-enables it.
		loadButton.setEnabled(false);
		ImManager.getInstance().setLoggingIn(true);

		Thread loadingThread = new Thread(new LoginProgressTask(this));
		loadingThread.start();
	}

	void findButtons() {
		timeMessageButton = (Button) findViewById(R.id.btn_time_message);

		encryptionButton = (Button) findViewById(R.id.btn_encryption_setting);
		// Hidden, yet setListeners still gives it the shared click listener.
		encryptionButton.setVisibility(Button.GONE);

		preventTheftButton = (Button) findViewById(R.id.btn_prevent_theft_setting);

		applicationButton = (Button) findViewById(R.id.btn_application_setting);
		helpButton = (Button) findViewById(R.id.btn_help);

		exitButton = (Button) findViewById(R.id.btn_exit);

		noticeButton = (Button) findViewById(R.id.btn_notice_setting);

		vipButton = (Button) findViewById(R.id.btn_vip_field);

		loveRecommendButton = (Button) findViewById(R.id.btn_love_recommend);
		// loveRecommendButton and netButton get their listener here and the rest get theirs in
		// setListeners, so findButtons must run first or those fields are still null.
		loveRecommendButton.setOnClickListener(onClick);

		loadButton = (Button) findViewById(R.id.btn_load);

		remoteControlButton = (Button) findViewById(R.id.btn_remote_control_phone);

		netButton = (Button) findViewById(R.id.btn_net);
		netButton.setOnClickListener(onClick);

	}

	/**
	 * 设置监听
	 */
	void setListeners() {

		timeMessageButton.setOnClickListener(onClick);

		encryptionButton.setOnClickListener(onClick);

		preventTheftButton.setOnClickListener(onClick);

		noticeButton.setOnClickListener(onClick);

		applicationButton.setOnClickListener(onClick);

		helpButton.setOnClickListener(onClick);

		exitButton.setOnClickListener(onClick);

		vipButton.setOnClickListener(onClick);

		loadButton.setOnClickListener(onClick);

		remoteControlButton.setOnClickListener(onClick);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_setting);
		// findViewById searches the content set just above, so this order is required:
		// setContentView, then findButtons, then setListeners.
		findButtons();
		setListeners();
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		System.out.println("benji haoma ." + tm.getLine1Number());
	}

	@Override
	protected Dialog onCreateDialog(int dialogId) {
		CustomAlertDialog alertDialog = null;

		switch (dialogId) {
		// Id 0 is the exit confirmation opened by the exit button. Any other id returns null,
		// which means no dialog is created.
		case 0:
			alertDialog = new CustomDialogBuilder(context)
					.setTitle(getString(R.string.ect_exist_program))
					.setMessage(getString(R.string.are_you_exist_pvt))
					.setPositiveButton(
							getString(R.string.file_manager_ok_5),
							new ExitAppListener(
									this)
									)
					.setNegativeButton(getString(R.string.ect_canel),
							new DismissDialogListener2(this)).create();
			break;
		}

		return alertDialog;
	}

	@Override
	protected void onResume() {

		super.onResume();
		PreferenceManager.getDefaultSharedPreferences(this);
	}

}

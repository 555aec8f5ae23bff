/*
 * A full-screen lock that is started from any context through start2 and keeps the CPU awake with
 * a partial wake lock. Every key down and up is swallowed. onResume posts a message to
 * SecurityCheckHandler and starts a HeightPollRunnable thread. applyLockWindow raises the window
 * to the system-alert type, which onPause and onDestroy set back to 0. unlock stops the context
 * passed to start2 as a service, clears the lock flags in PreferenceStore, runs the callback,
 * resets two stored values and finishes. The "type" extra chooses between the cancel button
 * ("experience") and the get-password button.
 */
package security.Setting.Activity;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zaldevo.common.CustomAlertDialog;

import ect.emessager.main.R;

import security.Setting.data.Prefs;
import security.Setting.util.PreferenceStore;

public class PhoneLocking extends Activity {

	Context context = this;
	Button cancelButton, verifyButton, passwordButton;
	RelativeLayout rootLayout;
	EditText passwordInput;
	private String type = "";
	private PowerManager.WakeLock wakeLock;
	private CustomAlertDialog dialog = null;
	int screenHeight = 0;
	int pendingValue = 0;

	Handler handler = new Handler();

	Runnable timeoutTask = new PhoneLockingRunnable(this);

	View.OnClickListener clickListener = new PhoneLockingClickListener(this);

	private static ContextCallback callback;

	/**
	 * Static and overwritten by each start2 call, so it refers to the most recent caller. unlock
	 * casts it to Service, so the last start2 must come from a service whenever unlock runs.
	 */
	static Context serviceContext = null;

	public static void start2(Context context, String type) {
		serviceContext = context;
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, PhoneLocking.class);
		// An empty type adds no extra, so onCreate then reads null from getStringExtra, not an
		// empty string.
		if (!"".equals(type)) {
			intent.putExtra("type", type);
		}
		context.startActivity(intent);
	}

	public static void setCallback(ContextCallback callback) {
		PhoneLocking.callback = callback;
	}

	private void findViews() {
		cancelButton = (Button) findViewById(R.id.btn_cancel_experience);
		verifyButton = (Button) findViewById(R.id.btn_verify);
		passwordButton = (Button) findViewById(R.id.btn_get_password);
		passwordInput = (EditText) findViewById(R.id.edt_phone_locking_password);
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);

		rootLayout = (RelativeLayout) findViewById(R.id.rel_phone_locking);

		// When type is null, as after start2 with an empty type, neither branch runs and both
		// buttons keep the visibility set in the layout.
		if (!"".equals(type) && "experience".equals(type)) {
			cancelButton.setVisibility(View.VISIBLE);
			passwordButton.setVisibility(View.GONE);
		} else if ("".equals(type)) {
			cancelButton.setVisibility(View.GONE);
			passwordButton.setVisibility(View.VISIBLE);
		}
	}

	private void bindListeners() {
		cancelButton.setOnClickListener(clickListener);
		verifyButton.setOnClickListener(clickListener);
		passwordButton.setOnClickListener(clickListener);

	}

	/**
	 * The flags are cleared and the callback run before the stored values are reset and the
	 * activity finishes. ESEC1035 is written false both before and after the callback.
	 */
	final void unlock() {
		if (serviceContext != null) {
			((Service) serviceContext).stopSelf();
		}
		PreferenceStore.putBooleanSetting(context, "ESEC1035", false);
		PreferenceStore.putBooleanSetting(context, "ESEC1032", false);
		PreferenceStore.setEnabled(false);
		if (callback != null) {
			callback.prepare(context);
		}
		Prefs.putEncodedPref(context, "ESEC1054", "");
		Prefs.putIntPref(context, "ESEC1053", 0);
		PreferenceStore.putBooleanSetting(context, "ESEC1035", false);
		finish();
	}

	Handler unlockHandler = new RedrawHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// Acquired here and released in onDestroy, so the CPU stays on for the whole life of the
		// lock screen, including while the screen is off.
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ss");
		wakeLock.acquire();
		setContentView(R.layout.private_phone_locking);

		type = getIntent().getStringExtra("type");

		findViews();
		bindListeners();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the lock flags and disables PreferenceStore when either flag is still set, so the
		// flags are off after destruction even if unlock never ran.
		if (PreferenceStore.getBooleanSetting(context, "ESEC1035", false)
				|| PreferenceStore.getBooleanSetting(context, "ESEC1032", false)
				|| PreferenceStore.getBooleanSetting(context, "ESEC1035", false)) {
			PreferenceStore.putBooleanSetting(context, "ESEC1035", false);
			PreferenceStore.putBooleanSetting(context, "ESEC1032", false);
			PreferenceStore.setEnabled(false);
			PreferenceStore.putBooleanSetting(context, "ESEC1035", false);
		}
		getWindow().setType(0);
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}

	}

	// Every key press is swallowed while the phone is locked
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		getWindow().setType(0);
	}

	Handler resumeHandler = new SecurityCheckHandler(this);

	public void applyLockWindow() {
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	}

	@Override
	protected void onResume() {
		super.onResume();

		Message m = resumeHandler.obtainMessage();
		resumeHandler.sendMessage(m);

		new Thread(new HeightPollRunnable(this)).start();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState == null) {
			outState = new Bundle();
		}
		// The stored "ESEC1003" string is saved, in its encrypted form, only when it is non-empty.
		String password = PreferenceStore.getEncryptedString(context,
				"ESEC1003", "");
		if (!"".equals(password)) {
			outState.putString("phone_lock_password", PreferenceStore.encrypt(password));
		}
	}
}

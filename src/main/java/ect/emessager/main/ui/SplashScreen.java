/*
 * Shows the splash layout, installs a launcher shortcut the first time it runs, and then waits for
 * two readiness signals: onReady for contacts and onComplete for conversations. Both signals set
 * static flags. Whichever of the two arrives last starts the startup task, and onResume checks the
 * flags again in case both were already set. startStartupTask lets that task run at most once per
 * instance. onStateChanged either opens the private-password screen or ends the process.
 */
package ect.emessager.main.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Window;

import ect.emessager.main.R;
import ect.emessager.main.data.Callback;
import ect.emessager.main.data.ContactManager;
import ect.emessager.main.data.Conversation;
import ect.emessager.main.data.ReadyCallback;
import ect.emessager.main.disposal.LogHelper;
import ect.emessager.main.store.StateCallback;

public class SplashScreen extends Activity implements Callback,
		ReadyCallback, StateCallback {
	static long startTime;
	private final static Uri launcherUri = Uri.parse("content://com.android.launcher.settings/favorites?notify=true");
	/**
	 * These flags are static and this class never resets them, so they stay true for later
	 * instances in the same process.
	 */
	public static boolean contactReady = false;
	public static boolean conversationReady = false;
	private Context activityContext;
	Handler handler = new Handler();
	private boolean initialized = false;
	/**
	 * Both callbacks and onResume can see both flags set, so without this guard a second thread
	 * could be started.
	 */
	private boolean startupStarted = false;

	// Runs the startup task on a background thread, at most once per instance.
	private void startStartupTask() {
		if (startupStarted) {
			return;
		}
		startupStarted = true;
		new Thread(new SplashDelayRunnable(this)).start();
	}

	@Override
	public void onReady() {
		contactReady = true;
		LogHelper.logVerbose("duration", "contact = " + contactReady);
		// The order of the two callbacks does not matter, because each one checks both flags after
		// setting its own.
		if (contactReady&&conversationReady) {
			startStartupTask();
		}
	}

	/**
	 * create shortcut
	 * 
	 * @param context
	 */
	public void createShortcut(final Context context) {
		SharedPreferences sharePreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean isCreate = sharePreferences
				.getBoolean("isCreateShortCut", false);
		// The shortcut broadcast goes out only while the stored flag is false, and the flag is
		// saved right after sending, so the broadcast is normally sent once.
		if (!isCreate) {
			Intent shortcut = new Intent();
			Intent shortcutIntent = shortcut;
			shortcutIntent.setClass(context, SplashScreen.class);
			shortcutIntent.setAction(Intent.ACTION_MAIN);
			shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			Intent shortcutinten = intent;
			shortcutinten.putExtra(
					"android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource
							.fromContext(context,R.drawable.main_logo));
			// With duplicate set to false, the launcher is asked not to add a second copy of an
			// existing shortcut.
			shortcutinten.putExtra("duplicate", false);
			shortcutinten.putExtra("android.intent.extra.shortcut.NAME",
					context.getResources().getString(R.string.app_name_mian));
			shortcutinten.putExtra("android.intent.extra.shortcut.INTENT",
					shortcutIntent);
			context.sendBroadcast(shortcutinten);
			Editor editor = sharePreferences.edit();
			editor.putBoolean("isCreateShortCut", true);
			editor.commit();
		}
	}

	@Override
	public void onStateChanged(boolean verifyDispose) {
		LogHelper.logInfo("vip", "verifyDispose:" + verifyDispose);
		// When verifyDispose is true, the password entry screen opens; otherwise the activity
		// finishes and System.exit(0) ends the whole process.
		if (verifyDispose) {
			startActivity(new Intent(SplashScreen.this, EntryPrivatePassword.class));
			SplashScreen.this.finish();
		} else {
		SplashScreen.this.finish();
		System.exit(0);
		}
	}

	@Override
	public void onComplete() {
		conversationReady = true;
		LogHelper.logVerbose("duration", "conversation = " + conversationReady);
		if (contactReady&&conversationReady)
		    startStartupTask();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_screen);
		activityContext = SplashScreen.this;
		startTime = System.currentTimeMillis();
		createShortcut(this);
		ContactManager.setCallback(this);
		Conversation.addListener(this);
		// The start-up refresh may have told its listeners before this one was added; a refresh
		// started now tells this screen too.
		Conversation.refreshOnce(getApplicationContext());
		initialized = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This drops the listener added in onCreate, so Conversation no longer calls back into a
		// destroyed activity.
		Conversation.removeListener(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogHelper.logVerbose("duration", "onNewIntent");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// This covers both flags already being true on resume, for example when set by an earlier
		// instance, so the task still starts.
		if (contactReady&&conversationReady) {
			LogHelper
					.logVerbose("duration", "oncreate" );
			startStartupTask();
		}

	}

	@Override
	protected void onStart() {
		LogHelper.logVerbose("duration", "onStart");
		super.onStart();
	}

}

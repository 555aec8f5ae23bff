/*
 * Settings hub listing seven category rows, each with a title and icon, whose clicks go to
 * PreferenceItemClick. Menu item 1 opens a restore-defaults dialog whose OK runs
 * ClearPreferencesClick. The back key needs two presses. The first only shows a toast. The second
 * stops IMConnectionService, starts a database backup thread if the last one was over a day ago,
 * and finishes. Public static strings and arrays supply preference keys, vibrate-type names and
 * vibration timings.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;
import ect.emessager.main.ui.chat.IMConnectionService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessagingPreferenceActivity extends ECTActivity {

	//
	// Preferences
	//
	public static String prefApplicationsTitle = "pref_applications_settings_title";

	public static String prefNotificationTitle = "pref_notification_settings_title";

	public static String prefSendingMsgTitle = "pref_sending_msg_title";

	public static String prefReceivingMsgTitle = "pref_receiving_msg_title";

	public static String prefPrivateSafeTitle = "pref_private_safe_title";

	public static String prefIntroductHelpTitle = "pref_introduct_help_title";

	public static String prefChatSettingsTitle = "pref_chat_settings_title";

	public static String normalSmsLedKey = "key_normal_sms_notification_LED";

	/**
	 * Millisecond durations starting with a zero delay, then alternating on and off as Vibrator
	 * patterns are laid out.
	 */
	public static long[] shortVibratePattern = { 0L, 300L, 200L, 300L };

	public static long[] longVibratePattern = { 0L, 1000L };

	public static long[] multipleShortVibratePattern = { 0L, 300L, 200L, 300L,
			200L, 300L, 200L, 300L, 200L, 300L };

	public static long[] multipleLongVibratePattern = { 0L, 1000L, 500L, 1000L,
			500L, 1000L, 500L };

	public static String returnReceiptDefaultKey = "key_return_receipt_defalut_text";

	public static String normalVibrateType = "normal";

	public static String longVibrateType = "longVibrate";

	public static String multipleShortVibrateType = "multipleShort";

	public static String multipleLongVibrateType = "multipleLong";

	public static String customVibrateType = "custom";

	// 名称
	private String[] preferenceTitles;

	// 图标
	private int[] settingIcons = { R.drawable.main_logo,
			R.drawable.main_logo, R.drawable.main_logo,
			R.drawable.main_logo, R.drawable.main_logo,
			R.drawable.main_logo, R.drawable.main_logo };

	private void showRestoreDialog() {
		final CustomDialogBuilder dialog = new CustomDialogBuilder(
				MessagingPreferenceActivity.this);
		dialog.setTitle(R.string.restore);
		dialog.setMessage(R.string.restorePreference);
		dialog.setPositiveButton(R.string.ok, new ClearPreferencesClick(this));
		dialog.setNegativeButton(R.string.cancel, null);
		dialog.create().show();
	}

	private void promptRestore() {
		showRestoreDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preference);

		preferenceTitles = new String[] {
				getResources().getString(
						R.string.applications_settings_title),
				getResources().getString(
						R.string.pref_notification_settings_title),
				getResources().getString(R.string.pref_sending_msg_title),
				getResources().getString(R.string.pref_receiving_msg_title),
				getResources().getString(R.string.pref_chat_settings_title),
				getResources().getString(R.string.pref_private_safe_title),
				getResources().getString(R.string.pref_introduct_help_title) };

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		// Each row map uses the keys "name" and "image", which the adapter below binds to
		// settings_name and settings_icon.
		for (int i = 0; i < preferenceTitles.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", preferenceTitles[i]);

			map.put("image", settingIcons[i]);
			list.add(map);
		}
		// 填充适配器
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.settings_layout, new String[] { "name", "image" },
				new int[] { R.id.settings_name, R.id.settings_icon });
		ListView listView = (ListView) findViewById(R.id.settings_item_listview);
		listView.setAdapter(adapter);
		// 应用监听器
		listView.setOnItemClickListener(new PreferenceItemClick(this));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Clears whatever super added, so the only entry is restore-default with id 1.
		menu.clear();
		menu.add(0, 1, 0, R.string.restore_default);
		return true;
	}

	/**
	 * Counts back presses; the exit path below runs on the second press.
	 */
	int backPressCount = 0;

	/**
	 * Created lazily on the first back press and reused after that.
	 */
	private CountDownTimer backPressTimer = null;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPressCount++;
			if (null == backPressTimer) {
				// 两个参数，第1个是时间的总长度，第2个是间隔多少时间执行一次OnTick（）
				backPressTimer = new MessagingPreferenceActivityTimer(this, 2000,
						1000);
			}
			if (backPressTimer != null) {
				// Restarted on every back press, not only the first.
				backPressTimer.start();
			}
			if (backPressCount < 2) {
				Toast.makeText(MessagingPreferenceActivity.this,
						this.getString(R.string.logout_system),
						Toast.LENGTH_SHORT).show();
				// Consumes the first press so the activity stays open.
				return true;
			} else if (backPressCount >= 2) {
				Intent i = new Intent(MessagingPreferenceActivity.this,
						IMConnectionService.class);
				stopService(i);
				
				SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		        // Defaults to 0, so the first exit ever always starts a backup.
		        long backSqlDbTime = preferences.getLong("BackUpSecureDBTime", 0L);
		        // 每天最多备份一次（毫秒）
		        if(System.currentTimeMillis() - backSqlDbTime > 86400L * 1000L){
		        	new ConversationListThread(this).start();
		        	SharedPreferences.Editor e = preferences.edit();
					// Stamped as soon as the thread starts, not when it finishes, so a failed
					// backup still waits a full day.
					e.putLong("BackUpSecureDBTime", System.currentTimeMillis());
					e.commit();
		        }

				finish();

				// Returns false after finish, so the key is not reported as handled.
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			promptRestore();
			return true;

		}

		// Unhandled ids return false without reaching super.
		return false;

	}

}

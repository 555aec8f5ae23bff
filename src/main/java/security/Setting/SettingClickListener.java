/*
 * Handles every Setting button click by comparing the clicked view with the activity's button
 * fields. Most branches open another settings screen. Exit shows dialog 0, and vip toggles a
 * static backup flag. Load starts IM login when a network is available. Net switches the
 * network-mode preference, starts a restart service and ends the process.
 */
package security.Setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import ect.emessager.main.R;
import ect.emessager.main.disposal.LogHelper;
import ect.emessager.main.network.NetworkUtil;
import ect.emessager.main.service.RestartService;
import ect.emessager.main.ui.LoveRecommend;
import ect.emessager.main.ui.ScheduleMessage;
import ect.emessager.main.ui.chat.ImManager;

import security.Setting.EncryptionSetting.EncryptionSetting;
import security.Setting.IntroductionAndHelp.IntroductionAndHelp;
import security.Setting.NoticeSetting.NoticeSetting;
import security.Setting.PreventTheftSetting.EasyPreventTheft;
import security.Setting.PreventTheftSetting.PreventTheftSetting;
import security.Setting.TheApplicationSetting.ApplicationSetting;
import security.Setting.data.Prefs;

class SettingClickListener implements View.OnClickListener {

	final Setting setting;
	
	SettingClickListener(Setting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View v) {
		
		// The comparison is by identity, so a view not held in one of these fields matches no
		// branch and the click does nothing.
		if (v == setting.applicationButton) {
			Intent applicationSetting = new Intent(setting.context,
					ApplicationSetting.class);
			setting.startActivity(applicationSetting);
		}

		else if (v == setting.helpButton) {
			Intent helpSetting = new Intent(setting.context,
					IntroductionAndHelp.class);
			setting.startActivity(helpSetting);
		}

		else if (v == setting.exitButton) {
			setting.showDialog(0);
		}

		else if (v == setting.timeMessageButton) {
			Intent timingMessageSetting = new Intent(setting.context,
					ScheduleMessage.class);
			setting.startActivity(timingMessageSetting);
		}

		else if (v == setting.encryptionButton) {
			Intent encryptionSetting = new Intent(setting.context,
					EncryptionSetting.class);
			setting.startActivity(encryptionSetting);
		}

		else if (v == setting.preventTheftButton) {
			Intent preventTheftSetting = new Intent(setting.context,
					PreventTheftSetting.class);
			setting.startActivity(preventTheftSetting);
		}

		else if (v == setting.noticeButton) {
			Intent noticeSetting = new Intent(setting.context,
					NoticeSetting.class);
			setting.startActivity(noticeSetting);
		}

		else if (v == setting.vipButton) {

			// Only the in-memory static flag is flipped; nothing in this method writes it to
			// preferences.
			Prefs.autoBackupEnabled = Prefs.autoBackupEnabled ? false : true;

		}

		else if (v == setting.loveRecommendButton) {
			Intent loveRecommendSetting = new Intent(setting,
					LoveRecommend.class);
			setting.startActivity(loveRecommendSetting);
		}

		else if (v == setting.loadButton) {

			// Without a network, only an error toast is shown and the load button stays enabled.
			if (NetworkUtil.isNetworkConnected(setting)) {
				setting.startLoading();

				// The connection is started only when ImManager reports idle. Clearing idle first
				// stops a second connect until ConnectImRunnable's registered path sets idle
				// again.
				if (ImManager.getInstance().isIdle()) {
					ImManager.getInstance().setIdle(false);
					setting.connectIm();

					Toast.makeText(setting,
							setting.getString(R.string.im_login_text),
							Toast.LENGTH_SHORT).show();
				}
			} else
				Toast.makeText(setting,
						setting.getString(R.string.im_not_connection_network_error),
						Toast.LENGTH_SHORT).show();
		}

		else if (v == setting.netButton) {

			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(setting);
			SharedPreferences.Editor edit = sharedPreferences.edit();

			// The button label picks the mode: the location-network label stores false under
			// KECN_6008 and the internet label stores true. Any other label leaves the preference
			// unchanged.
			if (setting.netButton.getText().toString()
					.equals(setting.getString(R.string.location_network))) {
				edit.putBoolean("KECN_6008", false);
				// commit writes synchronously, so the value is saved before the process exits
				// further down.
				edit.commit();
			} else if (setting.netButton.getText().toString()
					.equals(setting.getString(R.string.internet))) {
				edit.putBoolean("KECN_6008", true);
				edit.commit();
			}
			// 重新启动service
			LogHelper.logInfo("network",
					sharedPreferences.getBoolean(
							"KECN_6008", true) ? "onClick isInNetWork"
							: " onClick not isInNetWork");

			// Starts RestartService and then ends the process with System.exit, so nothing after
			// this click runs in the current process.
			Intent intent = new Intent();
			intent.setClass(setting, RestartService.class);
			setting.startService(intent);
			System.exit(0);
		}

		else if (v == setting.remoteControlButton) {

			Intent preventTheftSetting = new Intent(setting.context,
					EasyPreventTheft.class);
			setting.startActivity(preventTheftSetting);

		}

	}
}

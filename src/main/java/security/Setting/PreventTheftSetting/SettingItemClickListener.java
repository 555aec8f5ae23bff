/*
 * Maps each row of the anti-theft settings screen to a startRemoteOperate call. Each call gets
 * that row's title and summary strings, a distinct code from 0 to 6, a flag and a final 0. The
 * flag is true for the remote alarm, remote location and phone locking rows and false for the
 * rest. Clicks on any other view do nothing.
 */
package security.Setting.PreventTheftSetting;

import android.view.View;

import ect.emessager.main.R;

/** 设置项目-点击的监听器 */
class SettingItemClickListener implements View.OnClickListener
{
	final PreventTheftSetting setting;

	SettingItemClickListener(PreventTheftSetting setting)
	{
		this.setting = setting;
	}
	@Override
	public void onClick(View v) {
		if (v == setting.remoteAlarmLayout)
			setting.startRemoteOperate(R.string.remote_alarm_key_title,
					R.string.remote_alarm_key_summary, 2, true, 0);
		else if (v == setting.changeSimLayout)
			setting.startRemoteOperate(R.string.Change_sim_card_notice,
					R.string.Change_sim_card_notice_summary, 1, false, 0);
		else if (v == setting.autoForwardLayout)
			setting.startRemoteOperate(R.string.private_auto_forward,
					R.string.private_auto_forward_summary, 3, false, 0);
		else if (v == setting.remoteBackLayout)
			setting.startRemoteOperate(R.string.private_remote_back,
					R.string.private_remote_back_summary, 4, false, 0);
		else if (v == setting.destroyAllLayout)
			setting.startRemoteOperate(R.string.A_key_destroy_all_data,
					R.string.A_key_destroy_all_data_summary, 5, false, 0);
		else if (v == setting.remoteLocationLayout)
			setting.startRemoteOperate(R.string.private_remote_get_location_message, 
					R.string.private_remote_get_location_message_summary, 
					6, true, 0);
		else if (v == setting.phoneLockingLayout) {
			// The codes are: phone locking 0, SIM change 1, remote alarm 2, auto forward 3, remote
			// back 4, destroy all 5, location 6.
			setting.startRemoteOperate(R.string.Phone_locking, 
					R.string.Phone_locking_summary,
					0, true, 0);
		}
	}
}

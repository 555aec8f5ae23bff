/*
 * Lets the user pick the default or a self-defined password for uninstall protection, stored as a
 * boolean under ESEC1067 where true means the default. The self-defined option is enabled only for
 * a VipCache config whose disposeType is not 1. initViews runs in onCreate and again in onResume,
 * so each return to the screen refreshes the checked and enabled state.
 */
package security.Setting.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ect.emessager.main.R;
import ect.emessager.main.user.vip.VipCache;
import ect.emessager.main.user.vip.VipServeConfig;

import security.Setting.SettingActivity;
import security.Setting.data.Prefs;

/**
 * 设置防卸载密码界面.
 * 
 */
public class SetUnstallPasswordActivity extends SettingActivity {

	private RelativeLayout preventThiefLayout;
	RadioButton preventThiefRadio;
	private RelativeLayout selfPreventLayout;
	RadioButton selfPreventRadio;
	private TextView selfPreventText;

	VipServeConfig userInfo = null;

	public SetUnstallPasswordActivity() {

	}

	public void initViews() {
		preventThiefLayout = (RelativeLayout) findViewById(R.id.rel_prevent_thief_password_pr_lock_set_unstall);
		preventThiefRadio = (RadioButton) findViewById(R.id.ckb_prevent_thief_password_pr_lock_set_unstall);
		selfPreventLayout = (RelativeLayout) findViewById(R.id.rel_self_prevent_thief_password_pr_lock_set_unstall);
		selfPreventRadio = (RadioButton) findViewById(R.id.ckb_self_prevent_thief_password_pr_lock_set_unstall);
		selfPreventText = (TextView) findViewById(R.id.btn_self_prevent_thief_password_pr_lock_set_unstall);
		// During the call from onCreate, userInfo is still null, so the option starts disabled.
		// The onResume call that follows sees the fetched config.
		if(userInfo == null || userInfo.disposeType == 1){
			selfPreventRadio.setEnabled(false);
			selfPreventLayout.setEnabled(false);
			selfPreventText.setTextColor(Color.GRAY);
		} else {
			selfPreventRadio.setEnabled(true);
			selfPreventLayout.setEnabled(true);
			selfPreventText.setTextColor(Color.BLACK);
		}
		
		preventThiefLayout.setOnClickListener(new UnstallPasswordCheckListener(this));
		selfPreventLayout.setOnClickListener(new UnstallPasswordNextListener(this));
		// The default true selects the standard password, and writing the value read back stores
		// that default on first display.
		if (Prefs
				.getBooleanPref(this, "ESEC1067", true)) {
			preventThiefRadio.setChecked(true);
			selfPreventRadio.setChecked(false);

			Prefs.putBooleanPref(this, "ESEC1067",
					true);
		} else {
			selfPreventRadio.setChecked(true);
			preventThiefRadio.setChecked(false);
			Prefs.putBooleanPref(this, "ESEC1067",
					false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_stop_unstall_password_activity);
		initViews();
		setTitleRes(R.string.set_stop_unstall_password);
		// Fetched after the first initViews, so only later calls use it.
		userInfo = VipCache.getServeConfig(this, 1024);
	}

	/**
	 * 设置该设置界面的标题并初始化控件
	 */
	@Override
	protected void onResume() {
		super.onResume();
		setTitleRes(R.string.set_stop_unstall_password);
		initViews();
	}

}

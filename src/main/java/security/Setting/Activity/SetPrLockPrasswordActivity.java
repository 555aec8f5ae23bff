/*
 * Lets the user choose between the default anti-theft password and a self-defined one for the
 * lock. The self-defined option is enabled only when VipCache returns a config whose disposeType
 * is not 1. onCreate fetches that config and sets the layout, and onResume rebuilds the views.
 * Each return to the screen therefore reflects the ESEC1064 preference and the enabled state.
 */
package security.Setting.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ect.emessager.main.R;
import ect.emessager.main.user.vip.VipCache;
import ect.emessager.main.user.vip.VipServeConfig;

import security.Setting.SettingActivity;
import security.Setting.data.Prefs;

/**
 * 设置防盗锁时，需要设置密码界面。
 * 
 */
public class SetPrLockPrasswordActivity extends SettingActivity {

	public SetPrLockPrasswordActivity() {

	}
	RadioButton preventThiefRadio;
	RadioButton selfPreventRadio;

	private RelativeLayout preventThiefLayout;
	private RelativeLayout selfPreventLayout;
	RelativeLayout selfPreventButtonLayout;

	private TextView selfPreventText;

	private TextView selfPreventButtonText;

	public void initViews() {

		preventThiefRadio = (RadioButton) findViewById(R.id.ckb_prevent_thief_password_pr_lock_set);
		selfPreventRadio = (RadioButton) findViewById(R.id.ckb_self_prevent_thief_password_pr_lock_set);
		preventThiefLayout = (RelativeLayout) findViewById(R.id.rel_prevent_thief_password_pr_lock_set);
		selfPreventLayout = (RelativeLayout) findViewById(R.id.rel_self_prevent_thief_password_pr_lock_set);
		selfPreventButtonText = (TextView) findViewById(R.id.btn_self_prevent_thief_password_pr_lock_set);
		selfPreventText = (TextView) findViewById(R.id.txt_self_prevent_thief_password_pr_lock_set);
		// A missing config is treated the same as disposeType 1: the self-defined row is disabled
		// and greyed out.
		if (userInfo == null || userInfo.disposeType == 1) {
			selfPreventRadio.setEnabled(false);
			selfPreventLayout.setEnabled(false);
			selfPreventButtonText.setTextColor(Color.GRAY);
			selfPreventText.setTextColor(Color.GRAY);
		} else
		{
			selfPreventRadio.setEnabled(true);
			selfPreventLayout.setEnabled(true);
			selfPreventButtonText.setTextColor(Color.BLACK);
			selfPreventText.setTextColor(Color.BLACK);
		}
		preventThiefLayout.setOnClickListener(new LockPasswordToggleListener(this));
		// Looks up the same row again, which returns the view already held, and gives it the
		// navigation listener.
		selfPreventLayout = (RelativeLayout) findViewById(R.id.rel_self_prevent_thief_password_pr_lock_set);
		selfPreventLayout.setOnClickListener(new SetLockPasswordNavListener(this));

		selfPreventButtonLayout = (RelativeLayout) findViewById(R.id.rel_self_prevent_thief_password_btn_pr_lock_set);
		selfPreventButtonLayout
				.setOnClickListener(new AmendLockPasswordNavListener(this));
		// Defaults to the standard password. The value read is written back, so the default is
		// stored the first time the screen is shown.
		if (Prefs.getBooleanPref(this, "ESEC1064", true)) {
			preventThiefRadio.setChecked(true);
			selfPreventRadio.setChecked(false);

			Prefs.putBooleanPref(this, "ESEC1064", true);
			selfPreventButtonLayout.setVisibility(View.GONE);

		} else {
			Prefs.putBooleanPref(this, "ESEC1064", false);
			selfPreventRadio.setChecked(true);
			preventThiefRadio.setChecked(false);
		}
	}
	/**
	 * Stays null until onCreate, which runs before onResume calls initViews.
	 */
	VipServeConfig userInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitleRes(R.string.setting_password_in_lock);
		setContentView(R.layout.lockprpasswodrset);
		userInfo = VipCache.getServeConfig(this, 1024);
	}

	@Override
	protected void onResume() {
		initViews();
		// Hides the self-defined button row in every case, including when the self-defined option
		// is selected.
		selfPreventButtonLayout.setVisibility(View.GONE);

		super.onResume();
	}

}

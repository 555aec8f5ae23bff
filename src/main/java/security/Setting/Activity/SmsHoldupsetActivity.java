/*
 * Shows the SMS interception toggle, whose checkbox and open or closed text follow the ESEC1060
 * preference, defaulting to true. Views are rebuilt on each onResume, so changes made elsewhere
 * appear when the screen returns. Taps on the row go to SmsHoldupToggleListener.
 */
package security.Setting.Activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ect.emessager.main.R;

import security.Setting.SettingActivity;
import security.Setting.data.Prefs;

public class SmsHoldupsetActivity extends SettingActivity {

	public SmsHoldupsetActivity() {

	}
	/**
	 * 文本框，显示的关闭或打开拦截文字
	 */
	TextView statusText;
	private RelativeLayout smsLayout;
	/**
	 * 设置复选框
	 */
	CheckBox smsCheckBox;
	private Boolean holdupEnabled;

	public void initViews() {

		statusText = (TextView) findViewById(R.id.text_sms_hold_up_set);
		smsLayout = (RelativeLayout) findViewById(R.id.ll_junior_level_encryption_set_sms);
		smsCheckBox = (CheckBox) findViewById(R.id.ckb_junior_level_encryption_set_sms_hold);
		smsLayout.setOnClickListener(new SmsHoldupToggleListener(this));

		// Unlike the ad screen, the default is not written back, so the preference stays unset
		// until something else stores it.
		holdupEnabled = Prefs.getBooleanPref(this, "ESEC1060", true);
		if (holdupEnabled) {
			smsCheckBox.setChecked(true);
			statusText.setText(getString(R.string.ect_open));
		} else {
			smsCheckBox.setChecked(false);
			statusText.setText(getString(R.string.ect_close));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleRes(R.string.sms_hold_up_setting);

		setContentView(R.layout.sms_hold_up_set);
	}

	@Override
	protected void onResume() {
		initViews();
		super.onResume();
	}
}

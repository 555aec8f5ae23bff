/*
 * Shows one toggle row for whether ads are shown, backed by the Prefs.key_ad boolean, which
 * defaults to true. initViews runs once in onCreate and sets the checkbox and the open or closed
 * text from the preference. AdToggleListener handles taps on the row.
 */
package security.Setting.Activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ect.emessager.main.R;

import security.Setting.SettingActivity;
import security.Setting.data.Prefs;

/**
 * 设置广告信息的界面
 * 
 */
public class SettingADActivity extends SettingActivity {

	public SettingADActivity() {

	}

	/**
	 * 设置控件的绑定以及事件监听的设置.
	 */
	public void initViews() {

		adLayout = (RelativeLayout) findViewById(R.id.rel_set_ad);
		adTitle = (TextView) findViewById(R.id.text_set_ad);
		adStatus = (TextView) findViewById(R.id.text_set_ad_2);
		adCheckBox = (CheckBox) findViewById(R.id.check_set_ad);
		adLayout.setOnClickListener(new AdToggleListener(this));
		// 判断广告是否显示，并进行设置
		if (Prefs.getBooleanPref(this, Prefs.key_ad, true)) {
			adCheckBox.setChecked(true);
			Prefs.putBooleanPref(this, Prefs.key_ad, true);
			adStatus.setText(getString(R.string.ect_open));
		} else {
			adCheckBox.setChecked(false);
			Prefs.putBooleanPref(this, Prefs.key_ad, false);

			adStatus.setText(getString(R.string.ect_close));
		}
	}

	/**
	 * 对控件进行定义
	 */
	private RelativeLayout adLayout;
	private TextView adTitle;
	TextView adStatus;
	/**
	 * 广告选择框
	 */
	CheckBox adCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleRes(R.string.setting_ad);
		setContentView(R.layout.set_ad_activity);
		initViews();
	}
}

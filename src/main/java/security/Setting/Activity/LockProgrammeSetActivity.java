/*
 * Shows whether the programme lock is on and routes the switch, open and password rows to their
 * listeners. The state is read once in onCreate from boolean key ESEC1063, which defaults to off.
 * The same value is pushed to BootStrapStartUpService as its paused flag, inverted: on means not
 * paused.
 */
package security.Setting.Activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ect.emessager.main.R;

import security.Setting.Service.BootStrapStartUpService;
import security.Setting.SettingActivity;
import security.Setting.data.Prefs;

public class LockProgrammeSetActivity extends SettingActivity {
	CheckBox lockCheckBox;
	TextView statusText;
	private RelativeLayout lockLayout;
	private RelativeLayout openLayout;
	private RelativeLayout passwordLayout;

	public void initViews() {
		statusText = (TextView)findViewById(R.id.txt_prevent_thief_password_lock);
		lockCheckBox = (CheckBox) findViewById(R.id.ckb_pr_lock_set_iscolse);
		lockLayout = (RelativeLayout) findViewById(R.id.rel_lock_pr_set);
		lockLayout
				.setOnClickListener(new LockProgrammeSwitchListener(this));
		openLayout = (RelativeLayout) findViewById(R.id.rel_lock_pr_set_to_open);
		openLayout
				.setOnClickListener(new LockProgrammeOpenListener(this));
		passwordLayout = (RelativeLayout) findViewById(R.id.rel_lock_pr_set_to_password);
		passwordLayout.setOnClickListener(
				new SetPrLockPasswordOpenListener(this));
		// This runs only from onCreate, so a change made while the screen sits in the back stack
		// is not shown until it is created again. Each creation also resets the service's paused
		// flag from the stored value.
		if (Prefs.getBooleanPref(LockProgrammeSetActivity.this,
				"ESEC1063", false)) {
			lockCheckBox.setChecked(true);
			statusText.setText(getString(R.string.ect_open));
			BootStrapStartUpService.setLockPaused(false);
		} else {
			lockCheckBox.setChecked(false);
			statusText.setText(getString(R.string.ect_close));
			BootStrapStartUpService.setLockPaused(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.string.lock_pr_main);
		setContentView(R.layout.lockprogrammesetactivity);
		initViews();
	}
}

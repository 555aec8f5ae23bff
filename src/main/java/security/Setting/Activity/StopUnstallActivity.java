/*
 * Shows the anti-uninstall switch and, when it is on, a row leading to its password settings. The
 * ESEC1066 preference, default false, decides the checkbox state. initViews runs after
 * super.onResume on each resume, so the screen follows changes made elsewhere. Taps on both rows
 * are handled by listener objects given this activity.
 */
package security.Setting.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ect.emessager.main.R;

import security.Setting.SettingActivity;
import security.Setting.data.Prefs;

/**
 * 防卸载设置界面.
 * 
 */
public class StopUnstallActivity extends SettingActivity {

	public StopUnstallActivity() {

	}

	private RelativeLayout unstallStopLayout;
	CheckBox closeCheckBox;
	private RelativeLayout passwordLayout;
	TextView passwordLockText;

	public void initViews() {

		unstallStopLayout = (RelativeLayout) findViewById(R.id.rel_lock_pr_set_unstall_stop);

		passwordLayout = (RelativeLayout) findViewById(R.id.rel_lock_pr_set_to_password_unstall);
		passwordLockText = (TextView) findViewById(R.id.txt_prevent_thief_password_lock_unstall);
		closeCheckBox = (CheckBox) findViewById(R.id.ckb_pr_lock_set_iscolse_unstall);
		unstallStopLayout.setOnClickListener(new StopUnstallToggleListener(this));

		passwordLayout.setOnClickListener(new StopUnstallOpenListener2(this));


		// When on, the password row is made visible. When off, only its text changes to the closed
		// label, and its visibility stays as the layout or an earlier pass left it.
		if (Prefs.getBooleanPref(this, "ESEC1066", false)) {
			closeCheckBox.setChecked(true);
			passwordLayout.setVisibility(View.VISIBLE);

		} else {
			passwordLockText.setText(getString(R.string.ect_close));
			closeCheckBox.setChecked(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stop_unstall_activity);
		setTitleRes(R.string.stop_unstall_set_pr);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setTitleRes(R.string.stop_unstall_set_pr);
		initViews();
	}

}

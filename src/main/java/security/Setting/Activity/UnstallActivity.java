/*
 * Shows a single toggle row for the ESEC1061 preference. initViews reads the stored value into the
 * checkbox, defaulting to true. Row clicks go to UnstallToggleListener, which receives this
 * activity and can reach the package-visible checkbox.
 */
package security.Setting.Activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import ect.emessager.main.R;

import security.Setting.SettingActivity;
import security.Setting.data.Prefs;

public class UnstallActivity extends SettingActivity {

	private RelativeLayout layout;

	CheckBox checkBox;
	
	private Boolean enabled;

	public void initViews() {
		layout = (RelativeLayout) findViewById(R.id.stop_unstall_encryption_settring);
		checkBox = (CheckBox) findViewById(R.id.ckb_stop_unstall_encryption_settring_radio);
		layout.setOnClickListener(new UnstallToggleListener(this));
		
		//获取偏好设置布尔值
		enabled = Prefs.getBooleanPref(this, "ESEC1061", true);
		
		if (enabled) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}
		
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stop_unstall_setting);
		// Layout first, then title, then views, so that initViews can find its widgets.
		this.setTitleRes(R.string.stop_unstall_set_pr);
		initViews();
	}
}

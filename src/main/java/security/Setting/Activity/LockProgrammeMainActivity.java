/*
 * Shows the layout and title, then wires the lock button and the stop-uninstall button to
 * listeners that receive this activity.
 */
package security.Setting.Activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import ect.emessager.main.R;

import security.Setting.SettingActivity;

public class LockProgrammeMainActivity extends SettingActivity {
	private Button lockButton;
	private  Button unlockButton;
	
	public void initButtons () {
		EditText editText = new EditText(this);
		editText.setKeyListener(new LockProgrammeMainKeyListener(this));
		lockButton = (Button) findViewById(R.id.but_lock_pr_mian);
		unlockButton = (Button) findViewById(R.id.but_stop_unstall_mian);
		lockButton.setOnClickListener(new LockProgrammeEntryListener(this));
		
		unlockButton.setOnClickListener(new StopUninstallListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initButtons, since findViewById finds nothing until content
		// exists.
		setContentView(R.layout.lockprogrammemain);
		setTitleRes(R.string.main_layout_param_lock);
		initButtons();
	}	

}

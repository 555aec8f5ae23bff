/*
 * Screen for switching the blacklist on or off. onCreate sets the title and inflates backnameset2,
 * and each onResume runs initViews before the superclass. initViews attaches one listener per row
 * (toggle, blacklist, model and add), each given this activity. It then shows the boolean
 * preference ESEC1069 in the check box and the open or close label.
 */
package security.Setting.Activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ect.emessager.main.R;

import security.Setting.SettingActivity;
import security.Setting.data.Prefs;

public class BackNameSet2Activity extends SettingActivity{
	private RelativeLayout lockLayout;
	private RelativeLayout openLayout;
	private RelativeLayout passwordLayout;
	private RelativeLayout holdUpLayout;
	/**
	 * stateText and stateCheck are package-visible, so listeners in this package that hold the
	 * activity can update them.
	 */
	TextView stateText;
	CheckBox stateCheck;
	
	public void initViews() {
		lockLayout = (RelativeLayout)findViewById(R.id.rel_lock_pr_set_back_name);
		stateText = (TextView)findViewById(R.id.txt_prevent_thief_password_lock_back_name);
		stateCheck = (CheckBox)findViewById(R.id.ckb_pr_lock_set_iscolse_back_name);
		lockLayout.setOnClickListener(new BackNameSet2ToggleListener(this));
		
		openLayout = (RelativeLayout)findViewById(R.id.rel_lock_pr_set_to_open_back_name);
		openLayout.setOnClickListener(new BackNameSet2BlackListListener(this));
		
		passwordLayout = (RelativeLayout)findViewById(R.id.rel_lock_pr_set_to_password_back_name);
		passwordLayout.setOnClickListener(new BackNameSet2ModelListener(this));
		
		holdUpLayout = (RelativeLayout)findViewById(R.id.rel_sms_hold_up_back_name);
		holdUpLayout.setOnClickListener(new BackNameSet2AddListener(this));
		
		// Defaults to true, so the switch shows as open until the preference is first written.
		boolean blackListState = Prefs.getBooleanPref(this, "ESEC1069", true);
	    if (blackListState) {
	    	stateCheck.setChecked(true);
	    	stateText.setText(getString(R.string.ect_open));
	    } else {
	    	stateCheck.setChecked(false);
	    	stateText.setText(getString(R.string.ect_close));
	    }
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.string.open_black_list);
		setContentView(R.layout.backnameset2);
	}

	@Override
	protected void onResume() {
		// Reading the preference again on every resume makes the check box match any change made
		// while another screen was in front.
		initViews();
		super.onResume();
	}
	
	

}

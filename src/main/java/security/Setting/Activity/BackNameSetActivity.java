/*
 * Menu screen for blacklist settings. It has five buttons, each routed to its own listener class
 * that receives this activity: conversation, call records, model, next step and blacklist.
 * onCreate sets the title and inflates backnamesetactivity. initViews runs on every onResume
 * before the superclass.
 */
package security.Setting.Activity;

import android.os.Bundle;
import android.widget.Button;

import ect.emessager.main.R;

import security.Setting.SettingActivity;

public class BackNameSetActivity extends SettingActivity{
	private Button holdUpSmsButton;
	private Button holdUpPhoneButton;
	private Button backNameSetButton;
	private Button holdUpSmsStartButton;
	private Button holdUpSmsListButton;

	public void initViews() {
		holdUpSmsButton = (Button)findViewById(R.id.but_hold_up_sms);
		holdUpSmsButton.setOnClickListener(new BackNameSetConversationListener(this));
		
		holdUpPhoneButton = (Button)findViewById(R.id.but_hold_up_phone);
		holdUpPhoneButton.setOnClickListener(new BackNameSetCallRecordsListener(this));
		
		backNameSetButton = (Button)findViewById(R.id.but_back_name_set);
		backNameSetButton.setOnClickListener(new BackNameSetModelListener(this));
		
		holdUpSmsStartButton = (Button)findViewById(R.id.but_hold_up_sms_start_back);
		holdUpSmsStartButton.setOnClickListener(new BackNameSetNext2Listener(this));
		
		holdUpSmsListButton = (Button)findViewById(R.id.but_hold_up_sms_start_back_list);
		holdUpSmsListButton.setOnClickListener(new BackNameSetBlackListListener(this));
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitleRes(R.string.back_name_list);
		setContentView(R.layout.backnamesetactivity);
	}

	@Override
	protected void onResume() {
		// This runs after onCreate has inflated the layout; findViewById would find none of these
		// buttons before setContentView.
		initViews();
		super.onResume();
	}
	
	

}

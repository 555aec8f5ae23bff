/*
 * Edits the self-defined lock password in a single field, prefilled from the encoded ESEC1065
 * preference, with the layout's first input hidden. Unlike the sibling screens, views are bound
 * once in onCreate, so the stored value loads only when the activity is created. Key handling,
 * save and cancel go through listener objects that receive this activity.
 */
package security.Setting.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ect.emessager.main.R;

import security.Setting.SettingActivity;
import security.Setting.data.Prefs;

public class SetlockPrPasswordActivity extends SettingActivity {
	private EditText hiddenEdit;
	EditText passwordAgainEdit;
	private Button saveButton;
	private Button cancelButton;
	
	public SetlockPrPasswordActivity(){
		
	}
	
	public void initViews(){
		
		hiddenEdit = (EditText)findViewById(R.id.edt_input_control_password_set_pr_lock);
		hiddenEdit.setVisibility(View.GONE);
		passwordAgainEdit = (EditText)findViewById(R.id.edt_input_control_password_again_set_pr_lock);
		// Key events in this field go through LockPasswordKeyListener2 instead of the listener the
		// layout set up.
		passwordAgainEdit.setKeyListener(new LockPasswordKeyListener2(this));
		if(!"".equals(Prefs.getEncodedPref(SetlockPrPasswordActivity.this, "ESEC1065" , ""))){
			passwordAgainEdit.setText(Prefs.getEncodedPref(SetlockPrPasswordActivity.this, "ESEC1065" , ""));
		}
		
		saveButton = (Button)findViewById(R.id.btn_save_prevent_thief_password_set_pr_lock);
		saveButton.setOnClickListener(new LockPasswordSaveListener(this));
		cancelButton = (Button)findViewById(R.id.btn_cancel_set_pr_lock);
		cancelButton.setOnClickListener(new LockPasswordCancelListener(this));
		
	}	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.setlockprpassword);
		setTitleRes(R.string.set_lock_pr_password);
		initViews();
	}
}

/*
 * Screen for setting a new lock password with a confirmation field. onCreate inflates the
 * setlockprpassword layout and sets the title. Each onResume then finds both password fields and
 * the save and cancel buttons, and attaches AmendPasswordSaveListener and
 * AmendPasswordCancelListener, both given this activity.
 */
package security.Setting.Activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import ect.emessager.main.R;

import security.Setting.SettingActivity;

public class AmendLockPassword2Activity extends SettingActivity{
	/**
	 * The two inputs are package-visible, unlike the buttons, so code in this package that holds
	 * the activity can reach them.
	 */
	EditText newPasswordInput;
    EditText confirmPasswordInput;
	private Button saveButton;
	private Button cancelButton;
	
	public void initViews() {
		newPasswordInput = (EditText) findViewById(R.id.edt_input_control_password_set_pr_lock);
		confirmPasswordInput = (EditText) findViewById(R.id.edt_input_control_password_again_set_pr_lock);
		
		saveButton = (Button) findViewById(R.id.btn_save_prevent_thief_password_set_pr_lock);
		cancelButton = (Button) findViewById(R.id.btn_cancel_set_pr_lock);
		
		saveButton.setOnClickListener(new AmendPasswordSaveListener(this));
		cancelButton.setOnClickListener(new AmendPasswordCancelListener(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setlockprpassword);
		setTitleRes(R.string.amend_lock_password);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initViews runs on every resume rather than once in onCreate, so the views are found
		// again and fresh listeners attached each time the screen comes back to the foreground.
		initViews();
	}
	

}

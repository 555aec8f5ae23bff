/*
 * Shows the same setlockprpassword layout as the other password screen, but hides the first
 * password field so only the confirmation field is visible. onCreate only sets the content view.
 * onResume runs initViews and then sets the title. Save goes to AmendPasswordClickListener and
 * cancel to AmendLockCancelListener.
 */
package security.Setting.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ect.emessager.main.R;

import security.Setting.SettingActivity;

public class AmendLockPasswordActivity extends SettingActivity{
	private EditText passwordInput;
	EditText confirmPasswordInput;
	private Button saveButton;
	private Button cancelButton;
	
	public void initViews() {
		passwordInput = (EditText) findViewById(R.id.edt_input_control_password_set_pr_lock);
		// GONE takes the field out of the layout so it uses no space, but the view object still
		// exists in the hierarchy.
		passwordInput.setVisibility(View.GONE);
		confirmPasswordInput = (EditText) findViewById(R.id.edt_input_control_password_again_set_pr_lock);
		
		saveButton = (Button) findViewById(R.id.btn_save_prevent_thief_password_set_pr_lock);
		cancelButton = (Button) findViewById(R.id.btn_cancel_set_pr_lock);
		
		saveButton.setOnClickListener(new AmendPasswordClickListener(this));
		cancelButton.setOnClickListener(new AmendLockCancelListener(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setlockprpassword);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initViews();
		// The title is set on each resume, after initViews, rather than once in onCreate.
		setTitleRes(R.string.amend_lock_password);
	}
	
	
}

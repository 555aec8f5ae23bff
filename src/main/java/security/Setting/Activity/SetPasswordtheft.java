/*
 * Lets the user enter the anti-theft password in a single field, prefilled with the value stored
 * under ESEC1004 through PreferenceStore. The layout is shared with other password screens, so its
 * first input is hidden. Views are bound in onResume, after onCreate has set the content view.
 * Saving and cancelling are handled by listener objects given this activity.
 */
package security.Setting.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ect.emessager.main.R;

import security.Setting.SettingActivity;
import security.Setting.util.PreferenceStore;

/**
 * 设置防盗密码的界面.
 * 
 */
public class SetPasswordtheft extends SettingActivity {

	private EditText hiddenEdit;
	EditText passwordAgainEdit;

	private Button saveButton;
	private Button cancelButton;

	public SetPasswordtheft() {
	}

	/**
	 * 设置元素的绑定以及事件监听的设置.
	 */
	public void initViews() {
		hiddenEdit = (EditText) findViewById(R.id.edt_input_control_password_set_pr_lock);
		hiddenEdit.setVisibility(View.GONE);
		passwordAgainEdit = (EditText) findViewById(R.id.edt_input_control_password_again_set_pr_lock);
		passwordAgainEdit.setSaveEnabled(true);
		passwordAgainEdit.setHint(R.string.please_input_3_6_password);
		// Runs on each resume, so a stored value replaces whatever text the field held; with
		// nothing stored, the field keeps its current text.
		if (!PreferenceStore.getEncryptedString(SetPasswordtheft.this,
				"ESEC1004", "").equals(""))

		{
			passwordAgainEdit.setText(PreferenceStore.getEncryptedString(
					SetPasswordtheft.this,
					"ESEC1004", ""));
		}

		saveButton = (Button) findViewById(R.id.btn_save_prevent_thief_password_set_pr_lock);
		saveButton.setOnClickListener(new SecureEditClickListener(this));
		cancelButton = (Button) findViewById(R.id.btn_cancel_set_pr_lock);
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleRes(R.string.set_prevent_password);
		setContentView(R.layout.setlockprpassword);
	}

	@Override
	protected void onResume() {
		initViews();
		super.onResume();
	}

}

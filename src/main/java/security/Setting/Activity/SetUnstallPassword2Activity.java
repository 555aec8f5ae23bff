/*
 * Edits the self-defined anti-uninstall password in one field, prefilled from the encoded ESEC1068
 * preference. The shared layout's first input is hidden, and key input goes through
 * LockPasswordKeyListener. Views and listeners are rebuilt on each resume. Save and cancel are
 * handled by listener objects given this activity.
 */
package security.Setting.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ect.emessager.main.R;

import security.Setting.SettingActivity;
import security.Setting.data.Prefs;

/**
 * 设置防卸载密码界面.
 * 
 */
public class SetUnstallPassword2Activity extends SettingActivity {

	private EditText hiddenEdit;
	EditText passwordAgainEdit;
	private Button saveButton;
	private Button cancelButton;

	public SetUnstallPassword2Activity() {

	}


	public void initViews() {

		hiddenEdit = (EditText) findViewById(R.id.edt_input_control_password_set_pr_lock);
		hiddenEdit.setVisibility(View.GONE);
		passwordAgainEdit = (EditText) findViewById(R.id.edt_input_control_password_again_set_pr_lock);
		passwordAgainEdit.setSaveEnabled(true);
		// Replaces the field's key listener, so key handling for this field goes through that
		// object instead of the one the layout set up.
		passwordAgainEdit.setKeyListener(new LockPasswordKeyListener(this));
		// Read on every resume, so the stored password overwrites unsaved edits; an empty stored
		// value leaves the field as it is.
		if (!Prefs
				.getEncodedPref(SetUnstallPassword2Activity.this,
						"ESEC1068", "").equals("")) {
			passwordAgainEdit.setText(Prefs.getEncodedPref(
					SetUnstallPassword2Activity.this,
					"ESEC1068", ""));
		}
		saveButton = (Button) findViewById(R.id.btn_save_prevent_thief_password_set_pr_lock);
		saveButton.setOnClickListener(new UnstallPasswordSaveListener(this));
		cancelButton = (Button) findViewById(R.id.btn_cancel_set_pr_lock);
		cancelButton
				.setOnClickListener(new UnstallPassword2CancelListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setlockprpassword);
		setTitleRes(R.string.set_stop_unstall_password);
	}

	/**
	 * 设置该设置界面的标题并初始化控件
	 */
	@Override
	protected void onResume() {
		setTitleRes(R.string.set_stop_unstall_password);
		initViews();
		super.onResume();
	}

}

/*
 * Form for adding a name string. onCreate sets the title, inflates backnameaddactivity and calls
 * initViews, which clears backName and wires save and cancel to BackNameAddListener and
 * BackNameRemoveListener. Each onResume copies backName into the label.
 */
package security.Setting.Activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ect.emessager.main.R;

import security.Setting.SettingActivity;

public class BackNameAddStringActivity extends SettingActivity{
	String backName;
	TextView nameText;
	EditText nameInput;
	private Button saveButton;
	private Button cancelButton;
	
	public void initViews() {
		// Cleared here so the label starts blank; onResume shows whatever backName holds at that
		// moment.
		backName = "";
		
		nameText = (TextView) findViewById(R.id.text_input_add_back_name_string);
		nameInput = (EditText) findViewById(R.id.edt_input_add_back_name_string);
		
		saveButton = (Button) findViewById(R.id.btn_save_add_back_name_string);
		cancelButton = (Button) findViewById(R.id.btn_cancel_add_back_name_string);

		saveButton.setOnClickListener(new BackNameAddListener(this));
		cancelButton.setOnClickListener(new BackNameRemoveListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitleRes(R.string.back_name_list);
		
		setContentView(R.layout.backnameaddactivity);
		
		initViews();
	}

	@Override
	protected void onResume() {
		// This relies on onCreate having already run initViews, so nameText is non-null before the
		// first resume.
		nameText.setText(backName);
		super.onResume();
	}
	
	

}

/*
 * Shows one row whose summary names the chosen handling and whose click goes to
 * InputPasswordTimeClickListener. The "type" and "title" extras are read in onCreate, and title
 * becomes the title resource in onResume. Type 5 consults only ESEC1044 and ESEC1043, type 6 only
 * ESEC1046 and ESEC1045, and any other type all four.
 */
package security.Setting.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ect.emessager.main.R;

import security.Setting.SettingActivity;
import security.Setting.data.Prefs;

public class InputPasswordSevenTime extends SettingActivity {

	RelativeLayout handleModeLayout;

	private TextView handleModeText;
	Context context = this;
	int type = -1;
	private int title = -1;

	View.OnClickListener clickListener = new InputPasswordTimeClickListener(this);

	private void findViews() {
		handleModeLayout = (RelativeLayout) findViewById(R.id.rel_handle_mode);
		handleModeText = (TextView) findViewById(R.id.txt_handle_mode);

	}

	private void bindListeners() {
		handleModeLayout.setOnClickListener(clickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_inputpasswordseventime);
		type = getIntent().getIntExtra("type", -1);
		title = getIntent().getIntExtra("title", -1);
		findViews();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.setTitleRes(title);
		super.onResume();
		if (null == handleModeText) {
			handleModeText = (TextView) findViewById(R.id.btn_handle_mode);
		}

		// The delete summary is written first and the alarm summary after it, so when both flags
		// are on the alarm text is what remains. With neither flag on, the text from the layout
		// stays.
		if ((type != 6 && Prefs.getBooleanPref(context, "ESEC1044", false))
				|| (type != 5 && Prefs.getBooleanPref(context, "ESEC1046", false))) {
			handleModeText
					.setText(getString(
							R.string.main_input_password_error_handle_mode_summary,
							new String[]{getString(R.string.main_handle_mode_delete_message_summary)}));
		}

		if ((type != 6 && Prefs.getBooleanPref(context, "ESEC1043", false))
				|| (type != 5 && Prefs.getBooleanPref(context, "ESEC1045", false))) {
			handleModeText
					.setText(getString(
							R.string.main_input_password_error_handle_mode_summary,
							new String[]{getString(R.string.main_handle_mode_send_alarm_summary)}));
		}

	}

}

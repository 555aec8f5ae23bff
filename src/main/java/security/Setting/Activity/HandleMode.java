/*
 * Edits two linked checkboxes, send an alarm and delete messages, for the case chosen by the
 * "type" extra. Type 5 keeps them under boolean keys ESEC1043 and ESEC1044, and type 6 under
 * ESEC1045 and ESEC1046. onResume loads both boxes, with the alarm box defaulting to true and the
 * delete box to false, and fills the summaries. applySendAlarmSetting and applyDeleteSetting pick
 * the key for the current type and hand it to toggleOption, which adjusts the other box first,
 * then flips and saves the given one. Any other type falls to the default branches, so nothing is
 * read or written.
 */
package security.Setting.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ect.emessager.main.R;

import security.Setting.SettingActivity;
import security.Setting.data.Prefs;

public class HandleMode extends SettingActivity {
	RelativeLayout sendAlarmLayout;
	RelativeLayout deleteMessageLayout;

	CheckBox sendAlarmBox;
	CheckBox deleteBox;

	Context context = this;

	private TextView sendAlarmSummary;
	private TextView deleteSummary;
	int handleType = 0;

	View.OnClickListener clickListener = new HandleModeClickListener(this);

	private void findViews() {
		sendAlarmLayout = (RelativeLayout) findViewById(R.id.rel_handle_mode_send_alarm);
		deleteMessageLayout = (RelativeLayout) findViewById(R.id.rel_handle_mode_delete_message);
		sendAlarmBox = (CheckBox) findViewById(R.id.cbk_choice_handle_send_alarm);
		deleteBox = (CheckBox) findViewById(R.id.cbk_choice_delete);
		sendAlarmSummary = (TextView) findViewById(R.id.txt_handle_mode_send_alarm_summary);
		deleteSummary = (TextView) findViewById(R.id.txt_handle_mode_delete_message_summary);
		
		sendAlarmBox.setOnCheckedChangeListener(new HandleModeCheckedListener(this));
		deleteBox.setOnCheckedChangeListener(new HandleModeSecondCheckedListener(this));
	}

	/**
	 * The partner box is adjusted first. Then ckb itself is inverted, and only ckb's new state is
	 * saved under key; the partner's change is not written here. Example: both boxes checked and
	 * ckb is sendAlarmBox, so deleteBox is cleared, sendAlarmBox flips to unchecked and false is
	 * stored. With deleteBox unchecked and ckb is deleteBox, sendAlarmBox is checked, deleteBox
	 * flips to checked and true is stored. Each setChecked that changes a state also fires that
	 * box's OnCheckedChangeListener.
	 */
	private void toggleOption(CheckBox ckb, String key) {
		if (ckb == sendAlarmBox) {
			if (sendAlarmBox.isChecked() && deleteBox.isChecked()) {
				deleteBox.setChecked(false);
			}
		} else if (ckb == deleteBox) {
			if (!deleteBox.isChecked()) {
				sendAlarmBox.setChecked(true);
			}
		}

		boolean value = ckb.isChecked() ? false : true;

		ckb.setChecked(value);

		Prefs.putBooleanPref(context, key, ckb.isChecked());
	}

	final void applySendAlarmSetting() {
		switch (handleType) {
			case 5 :
				toggleOption(sendAlarmBox, "ESEC1043");
				break;

			case 6 :
				toggleOption(sendAlarmBox, "ESEC1045");
				break;

			default :
				break;
		}
	}

	final void applyDeleteSetting() {
		switch (handleType) {
			case 5 :
				toggleOption(deleteBox, "ESEC1044");
				break;

			case 6 :
				toggleOption(deleteBox, "ESEC1046");
				break;

			default :
				break;
		}
	}

	private void bindListeners() {
		sendAlarmLayout.setOnClickListener(clickListener);
		deleteMessageLayout.setOnClickListener(clickListener);
		sendAlarmBox.setOnClickListener(clickListener);
		deleteBox.setOnClickListener(clickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_handle_mode);

		// -1 means no type was passed. Then views are neither looked up nor bound, the view fields
		// stay null, and onResume's switch falls to its default branch.
		handleType = getIntent().getIntExtra("type", -1);

		if (-1 != handleType) {
			findViews();
			bindListeners();
		}
	}

	@Override
	protected void onResume() {
		super.setTitleRes(R.string.main_input_password_error_handle_mode);
		super.onResume();
		
		switch (handleType) {
			case 5 :
				if (null != sendAlarmBox) {
					sendAlarmBox.setChecked(Prefs.getBooleanPref(context,
							"ESEC1043", true));
					deleteBox.setChecked(Prefs.getBooleanPref(context,
							"ESEC1044", false));
					
					deleteSummary.setText(getString(R.string.main_input_password_error_handle_mode_summary,
							new String[]{getString(R.string.main_handle_mode_delete_message_summary)}));
					sendAlarmSummary.setText(getString(R.string.main_input_password_error_handle_mode_summary,
							new String[]{getString(R.string.main_handle_mode_send_alarm_summary)}));
				}
				break;
			case 6 :
				if (null != sendAlarmBox) {
					sendAlarmBox.setChecked(Prefs.getBooleanPref(context,
							"ESEC1045", true));
					deleteBox.setChecked(Prefs.getBooleanPref(context,
							"ESEC1046", false));
					sendAlarmSummary.setText(getString(R.string.secure_input_password_error_seven_time_summary,
							new String[]{getString(R.string.main_handle_mode_send_alarm_summary)}));
					deleteSummary.setText(getString(R.string.secure_input_password_error_seven_time_summary,
							new String[]{getString(R.string.main_handle_mode_delete_message_summary)}));
				}
				break;

			default :
				break;
		}
	}

}

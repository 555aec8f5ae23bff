/*
 * Shows the password management menu for one of two callers, chosen by the come_from extra. Code 5
 * shows the password switch and a set-or-modify entry; code 6 shows the modify entry and hides the
 * switch. Callers open the screen through start, which packs the title resource and caller code
 * into the intent. onCreate binds views and clicks, and onResume re-reads the extras, hands the
 * title to SettingActivity and reflects the ESEC1055 preference in the checkbox and summary.
 */
package security.Setting.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ect.emessager.main.R;

import security.Setting.SettingActivity;
import security.Setting.data.Prefs;

/**
 * 修改密码的界面.
 * 
 */
public class PrivateModifyPassword extends SettingActivity {
	Context context;
	RelativeLayout modifyLayout;
	private TextView modifyTitle;
	private TextView modifySummary;
	RelativeLayout openPasswordLayout;
	CheckBox openPasswordCheck;
	RelativeLayout errorLayout;
	private TextView errorTitle;
	private TextView errorSummary;
	/**
	 * Static, so each instance reassigns them from its own start intent in onCreate and onResume. Both stay -1
	 * when the start intent lacks the extra.
	 */
	private static int titleRes2 = 0;
	TextView openPasswordSummary;
	/**
	 * Static, so it holds the caller code of the most recently created or resumed instance. Any
	 * value other than 5 or 6 leaves texts and visibility as the layout defines them.
	 */
	static int comeFrom = -1;

	public PrivateModifyPassword() {
		context = this;
	}
	/**
	 * 点击事件处理.
	 */
	View.OnClickListener clickListener=new ModifyPasswordClickListener(this);
	/**
	 * 
	 * 设置文本框.
	 */
	void setTexts(int id1, int id2, int id3){
		// Needs bindViews to have run; the three ids fill the modify title, the modify summary and
		// the error title.
		modifyTitle.setText(id1);
		modifySummary.setText(id2);
		errorTitle.setText(id3);
	}

	public static void start(Context context, int titleRes,
			int come_from) {
		// Builds an explicit intent to this class; the receiving instance reads "title" and
		// "come_from" with -1 as the fallback.
		Intent intent = new Intent();
		intent.setClass(context, PrivateModifyPassword.class);
		intent.putExtra("title", titleRes);
		intent.putExtra("come_from", come_from);
		context.startActivity(intent);
	}

	private void updateVisibility() {
		switch (comeFrom) {
		case 5:
			// An empty ESEC9999 value means no password is stored yet, so the entry reads as set
			// rather than modify.
			String main_password = Prefs.getEncodedPref(context,
					"ESEC9999", "");
			if ("".equals(main_password)) {
				setTexts(R.string.set_private_password,
						R.string.main_set_private_password_entry,
						R.string.main_input_password_error_seven_time);
			} else {
				setTexts(R.string.modify_private_password,
						R.string.main_modify_private_password_entry,
						R.string.main_input_password_error_seven_time);
			}
			// For caller 5 the error row is hidden; case 6 leaves that row at its layout
			// visibility.
			errorLayout.setVisibility(View.GONE);
			openPasswordLayout.setVisibility(View.VISIBLE);
			break;
		case 6:
			setTexts(R.string.private_modify_password,
					R.string.private_modify_password_summary,
					R.string.secure_input_password_error_seven_time);
			openPasswordLayout.setVisibility(View.GONE);
			modifyLayout.setVisibility(View.VISIBLE);
			break;
		}
	}
	/**
	 * 
	 * 跳转到 HandleMode 界面.
	 * @param type
	 */
	final void openHandleMode(int type) {
		// Starts HandleMode with the given type as the "type" extra; being final, subclasses
		// cannot change this navigation.
		Intent intent = new Intent();
		intent.setClass(context, HandleMode.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}
	/**
	 * 
	 * 对修改密码的界面的元素进行绑定和事件监听的设置.
	 */
	private void bindViews() {
		modifyLayout = (RelativeLayout) findViewById(R.id.rel_modify_password);
		modifyTitle = (TextView) findViewById(R.id.txt_modify_password);
		modifySummary = (TextView) findViewById(R.id.txt_modify_password_summary);
		openPasswordLayout = (RelativeLayout) findViewById(R.id.rel_is_open_password);
		openPasswordCheck = (CheckBox) findViewById(R.id.cbk_is_open_password);
		openPasswordSummary = (TextView) findViewById(R.id.txt_is_open_password_summary);
		openPasswordCheck.setOnCheckedChangeListener(new PasswordSwitchListener(this));
		errorLayout = (RelativeLayout) findViewById(R.id.rel_input_password_error_seven_time);
		errorTitle = (TextView) findViewById(R.id.txt_input_password_error_seven_time);
		errorSummary = (TextView) findViewById(R.id.txt_input_password_error_seven_time_summary);
		// Only the error summary depends on the caller here; the other texts are set by
		// updateVisibility.
		switch (comeFrom) {
		case 5:
			errorSummary
					.setText(getString(R.string.main_input_password_error_seven_time_summary));
			break;
		case 6:
			errorSummary
					.setText(getString(R.string.secure_input_password_error_seven_time_summary_1));
			break;
		}
	}

	private void bindClicks() {
		modifyLayout.setOnClickListener(clickListener);
		errorLayout.setOnClickListener(clickListener);
		openPasswordLayout.setOnClickListener(clickListener);
		openPasswordCheck.setOnClickListener(clickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_modifypassword);
		titleRes2 = getIntent().getIntExtra("title", -1);
		comeFrom = getIntent().getIntExtra("come_from", -1);
		bindViews();
		bindClicks();
		updateVisibility();
	}

	/**
	 * 刷新界面并显示密码开关的开启关闭状态.
	 */
	@Override
	protected void onResume() {
		// Read again here so the static fields match this instance's intent before
		// updateVisibility uses them, even if another instance overwrote them in between.
		titleRes2 = getIntent().getIntExtra("title", -1);
		comeFrom = getIntent().getIntExtra("come_from", -1);
		super.setTitleRes(titleRes2);
		super.onResume();
		updateVisibility();
		// Skipped if no checkbox is bound. When ESEC1055 is true the modify row is forced visible;
		// when false, its visibility stays as updateVisibility left it.
		if (openPasswordCheck != null) {
			openPasswordCheck.setChecked(Prefs
					.getBooleanPref(context, "ESEC1055", false));
			if (Prefs.getBooleanPref(context, "ESEC1055", false)) {
				modifyLayout.setVisibility(View.VISIBLE);
				openPasswordSummary.setText(R.string.cheat_open);
			} else {
				openPasswordSummary.setText(R.string.cheat_close);
			}
		}
	}

}

/*
 * Full-width, settings-style screen for entering a phone number to register manually. Its submit
 * and cancel buttons get listeners holding this activity, and a ManualRegisterHandler is created
 * with it. When the screen is destroyed before registration has completed, ImManager is marked as
 * allowing registration and idle again.
 */
package ect.emessager.main.ui.chat;

import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import ect.emessager.main.R;

import security.Setting.SettingActivity;

public class ManualRegisterActivity extends SettingActivity {

	EditText phoneEdit;
	EditText nameEdit;
	private Button verifyButton;
	private Button noVerifyButton;

	String phoneNumber=null;

	Handler handler = new ManualRegisterHandler(this);

	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.current_tel);

		verifyButton = (Button) findViewById(R.id.verifyButton);
		noVerifyButton = (Button) findViewById(R.id.noVerifyButton);

		verifyButton.setOnClickListener(new ManualRegisterSubmitListener(this));
		noVerifyButton.setOnClickListener(new ManualRegisterCancelListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams lp = getWindow().getAttributes();

		int width = getWindowManager().getDefaultDisplay().getWidth();
		int heigth = getWindowManager().getDefaultDisplay().getHeight();

		// The layout must be set before initViews runs, because initViews looks up its views in
		// this layout.
		setContentView(R.layout.manual_register_dialog);

		lp.width = width;

		getWindow().setAttributes(lp);

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(ImManager.getInstance().isRegistered()==false){
			ImManager.getInstance().setRegisterAllowed(true);
			ImManager.getInstance().setRegisterIdle(true);
		}
	}

	@Override
	protected void onResume() {
		// The title resource is set before the superclass resumes, and the title bar is hidden
		// only after super.onResume returns.
		super.setTitleRes(R.string.main_mannul_register);
		super.onResume();
		this.hideTitleBar();
	}
}

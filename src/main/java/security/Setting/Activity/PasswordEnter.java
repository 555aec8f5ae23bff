/*
 * A password screen with confirm, forgot-password and back buttons, plus a key listener on the
 * input, each handler given this activity. The public static running flag is 1 after create or
 * resume and 0 after pause or destroy, so it shows whether this screen is in front. onKeyDown
 * keeps BACK and HOME from reaching super.
 */
package security.Setting.Activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import ect.emessager.main.R;

public class PasswordEnter extends Activity{
	
	private Button okButton;
	private Button resetPasswordButton;
	private Button backButton;
	EditText passwordInput;
	/**
	 * Static, so one value is shared by every instance: pausing one instance sets it to 0 even if
	 * another is still shown.
	 */
	public static int running = 0;
	@Override
	public void onAttachedToWindow() {
		
		super.onAttachedToWindow();
		// from Android 4.0 the window manager refuses a type change once the window is added
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		}
		
		
	}

	private void initViews(){
		passwordInput = (EditText) findViewById(R.id.edt_input_lock_pr1);
		passwordInput.setHintTextColor(getResources().getColor(R.color.hint_color));
		passwordInput.setKeyListener(new PasswordEnterKeyListener(this));
		okButton = (Button) findViewById(R.id.ok_lock_pr_but);
		okButton.setOnClickListener(new PasswordEnterConfirmListener(this));
		resetPasswordButton = (Button) findViewById(R.id.return_password_lock_pr_but);
		resetPasswordButton.setOnClickListener(
				new PasswordEnterForgetListener(this));
		backButton = (Button) findViewById(R.id.return_back_lock_pr_but);
		backButton.setOnClickListener(new PasswordEnterBackListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lockporgramme_entpasword);
		initViews();
		running = 1;
	}

	@Override
	protected void onDestroy() {
		running = 0;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Returning false without calling super leaves these keys unhandled by the activity.
		if(keyCode ==KeyEvent.KEYCODE_BACK || keyCode==KeyEvent.KEYCODE_HOME){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		running = 0;
		super.onPause();
	}

	@Override
	protected void onResume() {
		running = 1;
		
		super.onResume();
	}	
}

/*
 * Presents the password prompt for the uninstall lock: a digit field plus confirm, forgot-password
 * and back buttons. Each button is wired to its own listener, which receives this activity.
 * Key-down events for Back and Home return false without reaching the superclass. On older
 * platforms the window is given the keyguard type. The field's hint is set again on each resume.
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

/**
 * 防卸载保护界面
 *
 */
public class UnstallLockActivity extends Activity{
	
	private Button okButton;
	
	private Button forgetPasswordButton;
	
	private Button backButton;
	
	EditText passwordInput;
	
	/**
	 * Static, so one count is shared by all instances and outlives any single activity.
	 */
	public static int inputCount = 0;
	
	/**
	 * 初始化组件
	 * 
	 */
	private void initViews() {
		passwordInput = (EditText) findViewById(R.id.edt_input_lock_pr1);
		passwordInput.setHintTextColor(getResources().getColor(R.color.hint_color));
		// Typed characters are filtered by UnstallLockKeyListener, which receives this activity.
		passwordInput.setKeyListener(new UnstallLockKeyListener(this));
		
		okButton = (Button) findViewById(R.id.ok_lock_pr_but);
		okButton.setOnClickListener(new UnstallLockConfirmListener(this));
		
		forgetPasswordButton = (Button) findViewById(R.id.return_password_lock_pr_but);
		forgetPasswordButton.setOnClickListener(new UnstallLockActionListener(this));
		
		backButton = (Button) findViewById(R.id.return_back_lock_pr_but);
		backButton.setOnClickListener(new UnstallLockBackListener(this));
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 锁屏窗口类型
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate here, because the lookups that follow need it in
		// place for findViewById.
		setContentView(R.layout.lockporgramme_entpasword);	
		EditText editText = (EditText) findViewById(R.id.edt_input_lock_pr1);
		editText.setHint(getString(R.string.please_input_hold_up_password));
		editText.setHintTextColor(getResources().getColor(R.color.hint_color));
		// 初始化组件
		initViews();
		super.onCreate(savedInstanceState);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// For Back and Home the method returns false before super.onKeyDown, so the superclass
    	// handler never sees those key presses.
    	if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
    		return false;
    	}
    	return super.onKeyDown(keyCode, event);
    }
	
	@Override
    protected void onResume() {
        // The hint text and colour are applied again on every resume, not only at creation.
        EditText editText = (EditText) findViewById(R.id.edt_input_lock_pr1);
        editText.setHint(getString(R.string.please_input_hold_up_password));
        editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        super.onResume();
    }
	
}

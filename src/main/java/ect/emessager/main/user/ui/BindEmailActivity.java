/*
 * Screen where the user types an email address to bind, shown with a custom title bar and the
 * ViewIds2.viewSecond theme, stretched to the display width. BindEmailConfirmListener reads and
 * checks the input and stores the trimmed address in the email field. BindEmailCloseListener
 * finishes the screen without checking anything.
 */
package ect.emessager.main.user.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import ect.emessager.common.LayoutIds2;
import ect.emessager.common.StringIds;
import ect.emessager.common.ViewIds;
import ect.emessager.common.ViewIds2;
import ect.emessager.main.ui.TitleBar;

/**
 * 绑定邮箱界面
 */
public class BindEmailActivity extends Activity {

	private Button confirmButton; //确定
	private Button cancelButton; //取消
	/**
	 * Package-visible so that BindEmailConfirmListener can read this field and write the email
	 * field below.
	 */
	EditText emailEdit; // 输入绑定邮箱名
	String  email = null;//绑定的邮箱名
	private Handler handler = new BindEmailHandler(this);
	
	private void initViews() {
		emailEdit = (EditText) findViewById(ViewIds.emailEdit);		
		confirmButton = (Button) findViewById(ViewIds.confirmButton);
		cancelButton = (Button) findViewById(ViewIds.cancelButton);
		confirmButton.setOnClickListener(new BindEmailConfirmListener(this));
		cancelButton.setOnClickListener(new BindEmailCloseListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The custom title feature has to be requested before setContentView, and the theme is set
		// before super.onCreate so the window is created with it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setTheme(ViewIds2.viewSecond);
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		setContentView(LayoutIds2.bindEmail);
		lpWindow.width = width;
		getWindow().setAttributes(lpWindow);
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// The title is set again on every resume, through TitleBar and the custom title requested
		// in onCreate.
		TitleBar.getInstance(this).setTitle(StringIds.bindEmailTitle, true);
		super.onResume();
	}
	
}

/*
 * Shows the account-type chooser for password retrieval: three type buttons and a back button in a
 * title-less window as wide as the display. Each type button gets its own
 * RetrievePwdChooseUidClickListener, which tells the buttons apart by view id. The back button
 * gets RetrievePwdChooseUidFinishListener.
 */
package ect.emessager.main.user.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import ect.emessager.common.LayoutIds2;
import ect.emessager.common.ViewIds;

/**
 * 找回密码选择账号类型界面activity
 *
 */
public class retrievePwdChooseUidActivity extends Activity {

	private Button typeOneButton;
	private Button typeTwoButton;
	private Button typeThreeButton;
	private Button backButton;
	
	private Handler handler = new RetrievePwdChooseUidHandler(this);
	
	private void initViews() {
		
		// initViews runs only after setContentView in onCreate, because each findViewById here
		// searches that inflated layout and a null button would fail at setOnClickListener.
		typeOneButton = (Button)findViewById(ViewIds.choose_uid_type_one);
		typeOneButton.setOnClickListener(new RetrievePwdChooseUidClickListener(this));
		
		typeTwoButton = (Button)findViewById(ViewIds.choose_uid_type_two);
		typeTwoButton.setOnClickListener(new RetrievePwdChooseUidClickListener(this));
		
		typeThreeButton = (Button)findViewById(ViewIds.choose_uid_type_three);
		typeThreeButton.setOnClickListener(new RetrievePwdChooseUidClickListener(this));
		
		backButton = (Button)findViewById(ViewIds.choose_uid_back);
		backButton.setOnClickListener(new RetrievePwdChooseUidFinishListener(this));	
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Must run before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        android.view.WindowManager.LayoutParams layout = this.getWindow().getAttributes();
        int brightness = this.getWindowManager().getDefaultDisplay().getWidth();
        this.getWindowManager().getDefaultDisplay().getHeight();
        this.setContentView(LayoutIds2.retrieve_pwd_choose_uid);
        // The width read from the display is written into the attributes fetched above, and
        // setAttributes applies it to the window.
        layout.width=brightness;
        this.getWindow().setAttributes(layout);
        
		initViews();		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}

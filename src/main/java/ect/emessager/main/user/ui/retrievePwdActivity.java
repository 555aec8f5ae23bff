/*
 * Shows the password retrieval screen with a message, an input field, and confirm and cancel
 * buttons, and stretches the window to the full display width. onCreate inflates the layout and
 * then calls initViews, which looks up the views and attaches RetrievePwdClickListener to confirm
 * and RetrievePwdFinishListener to cancel.
 */
package ect.emessager.main.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ect.emessager.common.LayoutIds2;
import ect.emessager.common.ViewIds;

/**
 * 找回密码界面activity
 *
 */
public class retrievePwdActivity extends Activity {

	private TextView messageView;
	private EditText inputField;
	private Button confirmButton;
	private Button cancelButton;
	
	private String uidValue = null;

	private Handler handler = new RetrievePwdHandler(this);
	
	private void initViews() {
		
        Intent intent = new Intent();
        int num = intent.getIntExtra("uidType", 0);
        
		// These lookups need the layout set by setContentView first; otherwise findViewById
		// returns null and the listener calls below fail.
		messageView = (TextView)findViewById(ViewIds.retrieve_pwd_message);
		inputField = (EditText)findViewById(ViewIds.retrieve_pwd_input);
		confirmButton = (Button)findViewById(ViewIds.retrieve_pwd_confirm);
		cancelButton = (Button)findViewById(ViewIds.retrieve_pwd_cancel);	
		
		confirmButton.setOnClickListener(new RetrievePwdClickListener(this));
		cancelButton.setOnClickListener(new RetrievePwdFinishListener(this));		
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        // The attributes are fetched before the layout is set and written back afterwards with the
        // width changed, so setAttributes applies the new width.
        android.view.WindowManager.LayoutParams layout = this.getWindow().getAttributes();
        int brightness = this.getWindowManager().getDefaultDisplay().getWidth();
        this.getWindowManager().getDefaultDisplay().getHeight();
        this.setContentView(LayoutIds2.retrieve_pwd);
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

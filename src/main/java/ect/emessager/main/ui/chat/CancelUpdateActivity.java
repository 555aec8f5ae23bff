/*
 * Full-width, untitled dialog screen with two buttons, each wired to its own listener that
 * receives this activity.
 */
package ect.emessager.main.ui.chat;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;

public class CancelUpdateActivity extends ECTActivity{
	private Button cancelUpdateButton;
	private Button lockpatternUpdateButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		
		// Writing the widened attributes back makes the window span the display width.
		lp.width=getWindowManager().getDefaultDisplay().getWidth();
	   	getWindow().setAttributes(lp);
		
		setContentView(R.layout.cancelupdateactivity);
		
		cancelUpdateButton=(Button)findViewById(R.id.cancel_update_button);
		lockpatternUpdateButton=(Button)findViewById(R.id.lockpattern_update_button);
		cancelUpdateButton.setOnClickListener(new CancelUpdateOkListener(this));
		lockpatternUpdateButton.setOnClickListener(new CancelUpdateCloseListener(this));
	}

}

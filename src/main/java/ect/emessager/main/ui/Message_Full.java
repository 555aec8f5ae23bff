/*
 * Full-screen activity without a title bar that shows the full-message layout and sends its yes
 * button to MessageFullBackClick.
 */
package ect.emessager.main.ui;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;

public class Message_Full extends ECTActivity {
	final String mimeType = "text/html";
	final String encoding = "utf-8";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert_full_message_activity);
		Button prevButton = (Button) findViewById(R.id.yes_button);
		prevButton.setOnClickListener(new MessageFullBackClick(this));
	}

}

/*
 * Asks the user to allow or deny a rate-limited action and broadcasts the answer as a boolean
 * "answer" extra on the "ect.emessager.main.RATE_LIMIT_CONFIRMED" action, then closes. The two
 * button listeners, the back key and a timeout all end in sendAnswer. The timeout counts from
 * onCreate, is re-armed on every resume with the time that remains, and is removed on pause.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;

public class ConfirmRateLimitActivity extends ECTActivity {
	private Handler handler;
	private Runnable timeoutRunnable;
	private long startTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.confirm_rate_limit_activity);

		Button btnYes = (Button) findViewById(R.id.btn_yes);
		btnYes.setOnClickListener(new AllowButtonListener(this));

		Button btnNo = (Button) findViewById(R.id.btn_no);
		btnNo.setOnClickListener(new DenyButtonListener(this));
		
		handler = new Handler();
		timeoutRunnable = new DenyRunnable(this);
        // Recorded only once, so later resumes measure the timeout from creation rather than
        // restarting the full wait.
        startTime = System.currentTimeMillis();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for a repeat count of 0 sends the answer once even if the key is held; the
		// event still goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			sendAnswer(false);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Broadcasts the answer and then finishes the activity, so each path that calls it closes the
	 * screen.
	 */
	final void sendAnswer(boolean answer){
		Intent intent = new Intent("ect.emessager.main.RATE_LIMIT_CONFIRMED");
		intent.putExtra("answer", answer);
		sendBroadcast(intent);
		
		finish();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
	    // Removing the runnable stops the automatic denial from firing while the screen is paused;
	    // onResume posts it again with the time left.
	    if (handler != null) {
	    	handler.removeCallbacks(timeoutRunnable);
	    }
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		 // Answer "no" automatically once the confirmation time has run out
		 long timeout = 19500L + (startTime - System.currentTimeMillis());
	     // Example: resumed 5000 ms after creation gives 19500 - 5000 = 14500 ms still to wait;
	     // resumed after 20000 ms gives -500, so the screen denies at once.
	     if (timeout <= 0L)
	     {
	    	 sendAnswer(false);
	     }
	     else if (handler != null) {
	    	 handler.postDelayed(timeoutRunnable, timeout);
	     }
	}
}

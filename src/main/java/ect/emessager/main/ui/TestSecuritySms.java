/*
 * On creation this screen sets its layout and at once opens ChooseLockGeneric in a new task. The
 * extras mark the request as a secure start.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.os.Bundle;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;

public class TestSecuritySms extends ECTActivity {
	private boolean pendingLaunch = false;

	private synchronized void launchLockChooser() {
		Intent chooseLockIntent = new Intent(this,
				ChooseLockGeneric.class);
		chooseLockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		chooseLockIntent.putExtra("StartEctSms", "StartEctSms");
		chooseLockIntent.putExtra("isSecure", true);
		startActivity(chooseLockIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compose_message_activity);
		// The flag is set and then cleared right away, so the chooser launches exactly once per
		// onCreate.
		pendingLaunch = true;
		if (pendingLaunch) {
			launchLockChooser();
			pendingLaunch = false;
		}
	}
}

/*
 * Starts the EntryPrivatePassword activity from the splash screen, then finishes the splash
 * screen.
 */
package ect.emessager.main.ui;

import android.content.Intent;

class StartPasswordActivityRunnable implements Runnable {
	final SplashDelayRunnable splashTask;

	StartPasswordActivityRunnable(SplashDelayRunnable _splashTask) {
		splashTask = _splashTask;
	}

	public void run() {
		splashTask.screen.startActivity(new Intent(splashTask.screen, EntryPrivatePassword.class));
		splashTask.screen.finish();				
	}
}

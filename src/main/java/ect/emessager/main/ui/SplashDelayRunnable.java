/*
 * Keeps the splash screen up until at least 2000 ms have passed since SplashScreen.startTime. It
 * then posts the password-entry launch to the screen's handler.
 */
package ect.emessager.main.ui;

import ect.emessager.sim.Logger;

class SplashDelayRunnable implements Runnable {

	final SplashScreen screen;

	SplashDelayRunnable(SplashScreen splashScreen) {
		screen = splashScreen;
	}

	public void run() {
		// For example, 500 ms elapsed leaves 1500 ms to sleep; after 2000 ms the value is zero or
		// negative and no sleep happens.
		long duration = 2000L - (System.currentTimeMillis() - SplashScreen.startTime);
		Logger.logVerbose("duration", "duration = " + duration);

		if (duration > 0) {
			Logger.logVerbose("duration", "duration > 0;" + "duration = "
					+ duration);
			try {
				Thread.sleep(duration);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		screen.handler.post(new StartPasswordActivityRunnable(this));
	}
}

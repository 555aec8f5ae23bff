package ect.emessager.main.data;

/**
 * Calls AppStartup.start on whichever thread runs this task.
 */
class CleanupTask implements Runnable {
	public void run() {
		AppStartup.start();
	}
}

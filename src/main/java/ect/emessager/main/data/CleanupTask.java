package ect.emessager.main.data;

/**
 * Calls DataInitializer.start on whichever thread runs this task.
 */
class CleanupTask implements Runnable {
	public void run() {
		DataInitializer.start();
	}
}

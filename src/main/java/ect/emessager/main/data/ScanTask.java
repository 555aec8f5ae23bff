/*
 * Runs ComponentInitializer.load on whichever thread executes this task.
 */
package ect.emessager.main.data;

class ScanTask implements Runnable {
	public void run() {
		ComponentInitializer.load();
	}
}

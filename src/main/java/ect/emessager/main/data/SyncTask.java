/*
 * Runs ContactInitializer.load on whichever thread executes this task.
 */
package ect.emessager.main.data;

class SyncTask implements Runnable {
	public void run() {
		ContactInitializer.load();
	}
}

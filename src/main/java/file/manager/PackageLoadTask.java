/*
 * Timer task that reloads the installed packages, fills the manager's app list, then signals the
 * refresh handler.
 */
package file.manager;

import java.util.TimerTask;

class PackageLoadTask extends TimerTask {
	
	final XPackageManager manager;
	
	PackageLoadTask(XPackageManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		manager.packages = manager.packageManager.getInstalledPackages(0);
		manager.loadApps(manager.packages, manager.apps);
		// Posts the refresh message so the UI updates on the handler's thread.
		manager.refreshHandler.sendEmptyMessage(0);
	}

}

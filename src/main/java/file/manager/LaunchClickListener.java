/*
 * Launches the selected package through its launch intent.
 */
package file.manager;

import android.content.Intent;
import android.view.View;

class LaunchClickListener implements View.OnClickListener {
	
	final ActionDialog dialog;
	
	LaunchClickListener(ActionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		final String packageName = dialog.manager.packages.get(dialog.manager.selectedIndex).packageName;
		Intent intent = dialog.manager.packageManager.getLaunchIntentForPackage(packageName);
		// getLaunchIntentForPackage returns null when the package has no launcher entry; the
		// dialog then stays open and nothing starts.
		if (intent != null) {
			dialog.dismiss();
			dialog.manager.startActivity(intent);
		}
	}

}

/*
 * Asks the system to uninstall the selected package, using an ACTION_DELETE intent with a package:
 * URI.
 */
package file.manager;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UninstallClickListener implements View.OnClickListener {
	
	final ActionDialog dialog;
	
	UninstallClickListener(ActionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		final String uri = dialog.manager.packages.get(dialog.manager.selectedIndex).applicationInfo.sourceDir;
		// For a package named com.example.app, the URI is package:com.example.app.
		Uri packageURI = Uri.fromParts("package", dialog.manager.packages.get(dialog.manager.selectedIndex).packageName, null);
		Intent uninstallIntent =
				new Intent(Intent.ACTION_DELETE, packageURI);
		// The dialog is closed before the uninstall screen starts.
		dialog.dismiss();
		dialog.manager.startActivity(uninstallIntent);
	}

}

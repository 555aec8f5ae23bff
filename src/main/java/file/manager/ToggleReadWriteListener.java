/*
 * Flips the mode between "rw" and "ro" based on the current entry of permissions.modes; any value
 * other than "rw" switches to "rw".
 */
package file.manager;

import android.view.View;

class ToggleReadWriteListener implements android.view.View.OnClickListener {
	final FileManager manager;

	ToggleReadWriteListener(FileManager fileManager) {
		this.manager = fileManager;
	}

	@Override
	public void onClick(View view)
	{
		manager.setReadWriteMode(manager.permissions.modes[manager.permissions.index].equals("rw") ? "ro" : "rw");
	}
}

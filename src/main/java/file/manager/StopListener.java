/*
 * Click listener that tells the helper's stopper to stop the running operation, then clears the
 * shared running flag.
 */
package file.manager;

import android.content.DialogInterface;

/**
 * 停止正在进行的操作
 */
class StopListener implements DialogInterface.OnClickListener {
	final FileManagerHelper owner;

	StopListener(FileManagerHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.stopper.stop();
		this.owner.running = false;
	}
}

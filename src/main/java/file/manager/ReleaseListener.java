/*
 * Click listener that destroys the helper's shared external process if one is set, then clears the
 * field, so later clicks find nothing to destroy.
 */
package file.manager;

import android.content.DialogInterface;

/**
 * 释放进程
 * 
 */
class ReleaseListener implements DialogInterface.OnClickListener {
	final FileManagerHelper owner;

	ReleaseListener(FileManagerHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (this.owner.process != null) {
			this.owner.process.destroy();
		}

		this.owner.process = null;
	}
}

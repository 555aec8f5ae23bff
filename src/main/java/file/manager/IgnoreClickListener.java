/*
 * Dialog click listener with an empty onClick, so pressing the button triggers no work of its own.
 */
package file.manager;

import android.content.DialogInterface;

/**
 * 点击时不做任何处理
 */
class IgnoreClickListener implements DialogInterface.OnClickListener {
	final FileManagerHelper owner;

	IgnoreClickListener(FileManagerHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

/*
 * Negative-button handler for the path edit dialog; clicking it runs no code and leaves the
 * current path as it is.
 */
package file.manager;

import android.content.DialogInterface;

class PathCancelListener implements DialogInterface.OnClickListener {
	final PathEditLongClickListener listener;

	PathCancelListener(PathEditLongClickListener pathEditLongClickListener) {
		this.listener = pathEditLongClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which){
	}
}

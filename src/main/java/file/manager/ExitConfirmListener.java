/*
 * Handles the exit confirmation dialog: any button other than the negative one releases the
 * clipboard and then finishes the activity.
 */
package file.manager;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	final FileManager manager;

	ExitConfirmListener(FileManager fileManager) {
		this.manager = fileManager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (which != DialogInterface.BUTTON_NEGATIVE)
		{
			manager.clipboard.release();
			manager.finish();
		}
	}
}

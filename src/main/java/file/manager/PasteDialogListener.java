/*
 * Acts on the copy/cut dialog opened by the paste callback. It builds the list of source paths and
 * asks the clipboard to paste them into the stored target path. It then clears pendingData for
 * every button, including the negative one.
 */
package file.manager;

import android.content.DialogInterface;

import java.util.ArrayList;

class PasteDialogListener implements DialogInterface.OnClickListener
{
	final PasteTargetListener pasteCallback;
	PasteDialogListener(PasteTargetListener pasteTargetListener)
	{
		this.pasteCallback = pasteTargetListener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// neutral button moves (cut), positive button copies
		switch (which)
		{
		case DialogInterface.BUTTON_NEUTRAL:
		{
			ArrayList<String> sourcePaths1;
			// Selected paths are used only when selection is enabled and getSelectedPaths returns
			// non-null; otherwise only the single dragged source path is pasted.
			if (!FileManager.selectionEnabled || (sourcePaths1 = this.pasteCallback.manager.getSelectedPaths(this.pasteCallback.manager.pendingData)) == null)
			{
				sourcePaths1 = new ArrayList<String>();
				sourcePaths1.add(pasteCallback.manager.sourcePath);
			}
			pasteCallback.manager.clipboard.paste(sourcePaths1,pasteCallback.manager.targetPath, true);
			break;
		}
		case DialogInterface.BUTTON_POSITIVE:
		{
			ArrayList<String> sourcePaths;
			if (!FileManager.selectionEnabled || (sourcePaths = this.pasteCallback.manager.getSelectedPaths(this.pasteCallback.manager.pendingData)) == null)
			{
				sourcePaths = new ArrayList<String>();
				sourcePaths.add(pasteCallback.manager.sourcePath);
			}
			pasteCallback.manager.clipboard.paste(sourcePaths,pasteCallback.manager.targetPath, false);
			break;
		}
		default:
			break;
		}
		((FileManager)pasteCallback.manager).pendingData = null;
	}

}

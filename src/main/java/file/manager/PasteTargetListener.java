/*
 * Finishes a drag-and-drop: stops the shake sensor, records the source and target paths, and
 * decides what happens next. A different target that is a directory opens a dialog offering copy,
 * cut or cancel, all handled by PasteDialogListener. Dropping onto the source's own path starts
 * clipboard operation 5 on it. Any other target, such as a different plain file, does nothing.
 */
package file.manager;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.R;

import file.manager.util.PathUtils;

import java.io.File;

class PasteTargetListener
implements PasteCallback
{
	final FileManager manager;

	PasteTargetListener(FileManager fileManager)
	{
		this.manager = fileManager;
	}

	@Override
	public void onPaste(int sourceIndex, int targetIndex)
	{
		// The sensor was registered at drag start when more than one tag existed; unregistering it
		// here stops further shake commands.
		if (manager.sensorActive)
		{
			manager.sensorActive = false;
			manager.sensorManager.unregisterListener(manager.sensorListener);
		}
		manager.dragging = false;
		// The source is read from pendingData, the list captured when the drag began, rather than
		// from the list shown now.
		manager.sourcePath = manager.pendingData.files.get(sourceIndex).getPath();
		// -1 targets the current directory
		if (targetIndex == -1)
			manager.targetPath = manager.getCurrentPath();
		else
			manager.targetPath = ((FileItem)manager.getItems().get(targetIndex)).getPath();
		boolean samePath = manager.targetPath.equals(manager.sourcePath);
		// Example: dragging /a/x.txt onto the directory /a/b shows the dialog. Dropping it onto
		// /a/x.txt makes samePath true and takes the else branch, even though the target is not a
		// directory.
		if ((new File(manager.targetPath).isDirectory()) && (!samePath))
		{
			PasteDialogListener dialogListener=new PasteDialogListener(this);
			CustomDialogBuilder customDialogBuilder=new CustomDialogBuilder(manager);
			customDialogBuilder.setTitle(manager.getString(R.string.file_manager_copy_3))
			.setMessage(new StringBuilder(String.valueOf(manager.getString(R.string.file_manager_from))).append(manager.sourcePath).append(manager.getString(R.string.file_manager_from_to_2)).append(manager.targetPath).toString());
			customDialogBuilder.setPositiveButton(manager.getString(R.string.file_manager_copy_to_2), dialogListener)
			.setNeutralButton(manager.getString(R.string.file_manager_cut_2), dialogListener)
			.setCancelable(false)
			.setNegativeButton(manager.negativeLabel, dialogListener)
			.create().show();
		}
		else if (samePath)
		{
			manager.clipboard.setName(PathUtils.getFileName(manager.targetPath));
			manager.clipboard.setTargetPath(manager.targetPath);
			manager.clipboard.setSourceIndex(sourceIndex);
			manager.clipboard.startOperation(null, 5);
		}
	}
}

/*
 * Adds a new tag whose list data starts with an empty file list, a null second argument and the
 * manager's root path.
 */
package file.manager;

import android.view.View;

import java.util.ArrayList;

class NewFolderClickListener implements View.OnClickListener {
	final FileManager manager;

	NewFolderClickListener(FileManager fileManager) {
		this.manager = fileManager;
	}

	@Override
	public void onClick(View view)
	{
		manager.addTag(new FileListData(new ArrayList<FileItem>(),
				null, manager.rootPath));
	}
}

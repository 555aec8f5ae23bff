/*
 * Toggles between searching and browsing. While searching, it destroys and drops any search task.
 * Otherwise it clears the modified flag, reloads the current path with true and hides the action
 * bar.
 */
package file.manager;

import android.view.View;

class ModeToggleListener implements android.view.View.OnClickListener {
	final FileManager manager;

	ModeToggleListener(FileManager fileManager) {
		this.manager = fileManager;
	}

	@Override
	public void onClick(View view)
	{
		if (manager.searching)
		{
			manager.searching = false;
			if (manager.searchTask != null)
			{
				manager.searchTask.destroy();
				manager.searchTask = null;
			}
		}
		else
		{
			manager.currentData.modified = false;
			manager.loadPath(manager.getCurrentPath(), true);
			manager.actionBar.setVisibility(View.INVISIBLE);
		}
	}
}

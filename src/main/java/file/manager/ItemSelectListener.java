/*
 * When a path entry is picked, loads the path at that index and marks the entry selected, unless
 * it is already the current path.
 */
package file.manager;

import android.view.View;

class ItemSelectListener implements ItemSelectCallback {
	final FileManager manager;

	ItemSelectListener(FileManager fileManager) {
		this.manager = fileManager;
	}

	@Override
	public void onItemSelected(View view, int i)
	{
		String str = manager.pathProvider.getPath(i);
		if (!manager.getCurrentPath().equals(str))
		{
			manager.loadPath(str, false);
			manager.selector.select(i);
		}
	}
}

/*
 * Passes the clicked view's id to handleToolbarAction, then refreshes the view after that action
 * returns.
 */
package file.manager;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener {
	final FileManager manager;

	ToolbarClickListener(FileManager fileManager) {
		this.manager = fileManager;
	}

	@Override
	public void onClick(View view)
	{
		manager.handleToolbarAction(view.getId());
		manager.refreshView();
	}
}

/*
 * Long-pressing a tag removes it from tagList and the container, unless it is the only tag;
 * removing the selected tag first sends command 22.
 */
package file.manager;

import android.view.View;
import android.widget.TextView;

class TagLongClickListener implements View.OnLongClickListener {
	final FileManager manager;

	TagLongClickListener(FileManager fileManager) {
		this.manager = fileManager;
	}

	@Override
	public boolean onLongClick(View view)
	{
		if (manager.tagContainer.getChildCount() > 1)
		{
			TextView toBeDeleted = (TextView)view;
			if (toBeDeleted != null)
			{
				if (toBeDeleted == manager.selectedTag)
					manager.sendCommand(22);
				manager.tagList.remove(toBeDeleted.getTag());
				manager.tagContainer.removeView(view);
			}
		}
		// Always consumes the long press, even when nothing was removed.
		return true;
	}
}

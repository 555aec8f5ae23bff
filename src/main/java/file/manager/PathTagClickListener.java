/*
 * Switches to the clicked tag: swaps the highlight drawables, selects the tag's data, shows or
 * hides the action bar according to the modified flag, and refreshes the tags.
 */
package file.manager;

import android.view.View;
import android.widget.TextView;

import ect.emessager.main.R;

class PathTagClickListener implements View.OnClickListener {
	final FileManager manager;

	PathTagClickListener(FileManager fileManager) {
		this.manager = fileManager;
	}

	@Override
	public void onClick(View view)
	{
		TextView newTag = (TextView)view;
		// Clicking the tag that is already selected is ignored, so its data is not selected again.
		if (newTag == null || newTag == manager.selectedTag)
			return;
		FileListData tagData = (FileListData)newTag.getTag();
		manager.selectedTag.setBackgroundResource(R.drawable.tag2);
		manager.selectedTag = newTag;
		manager.selectedTag.setBackgroundResource(R.drawable.tag1);
		manager.selectTag(tagData, true);
		if (manager.currentData.modified)
		{
			manager.actionBar.setVisibility(View.VISIBLE);
			manager.updateTags();
			return;
		}
		if (manager.actionBar.getVisibility() == View.VISIBLE)
			manager.actionBar.setVisibility(View.INVISIBLE);
		manager.updateTags();
	}
}

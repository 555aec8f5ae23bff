package file.manager;

import android.view.View;
import android.widget.AdapterView;

import java.util.Timer;

class ItemOpenListener implements android.widget.AdapterView.OnItemClickListener {
	final FileManager manager;

	ItemOpenListener(FileManager fileManager) {
		this.manager = fileManager;
	}

	/**
	 * Clicks are ignored while an operation runs. selectedItem is set before opening runs on a new
	 * Timer thread with zero delay.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id)
	{
		if (!manager.operationGuard.isRunning())
		{
			manager.selectedItem = (FileItem)manager.getItems().get(position);
			new Timer().schedule(new OpenItemTask(manager, position), 0L);
		}
	}
}

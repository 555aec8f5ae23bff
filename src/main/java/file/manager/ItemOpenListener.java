package file.manager;

import android.view.View;
import android.widget.AdapterView;

import java.util.Timer;

class ItemOpenListener implements android.widget.AdapterView.OnItemClickListener {
	final FileManager manager;
	private final Timer timer = new Timer();

	ItemOpenListener(FileManager fileManager) {
		this.manager = fileManager;
	}

	/**
	 * Clicks are ignored while an operation runs. selectedItem is set before opening runs on this
	 * listener's Timer thread with zero delay.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id)
	{
		if (!manager.operationGuard.isRunning())
		{
			manager.selectedItem = (FileItem)manager.getItems().get(position);
			timer.schedule(new OpenItemTask(manager, position), 0L);
		}
	}
}

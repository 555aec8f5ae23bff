package file.manager;

import java.util.TimerTask;

/**
 * Runs a tap on a list item off the UI thread: in select mode it marks or unmarks the item,
 * otherwise it opens the item (a folder is entered, a file goes to a viewer).
 */
class OpenItemTask extends TimerTask {
	final FileManager manager;
	private final int position;

	OpenItemTask(FileManager manager, int position) {
		this.manager = manager;
		this.position = position;
	}

	@Override
	public void run() {
		if (FileManager.selectMode) {
			Integer index = Integer.valueOf(position);
			if (!manager.currentData.indexes.remove(index)) {
				manager.currentData.indexes.add(index);
			}
			manager.handler.sendEmptyMessage(17);
		} else {
			manager.openFile(manager.selectedItem);
		}
	}
}

package file.manager;

import file.manager.util.PathUtils;

import java.io.File;
import java.util.Date;

/**
 * Menu item 4, properties: shows path and date at once, then adds the size when the count over
 * the item's tree ends. Closing the dialog stops the count.
 */
class FifthOptionTask implements Runnable {
	final OperationMenuListener listener;

	FifthOptionTask(OperationMenuListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		FileManagerHelper owner = listener.owner;
		File file = new File(owner.originalPath);
		owner.sizeText = owner.originalPath + "\n"
				+ new Date(file.lastModified()).toLocaleString() + "\n";
		owner.progressHandler.sendEmptyMessage(30);
		owner.running = true;
		owner.stopper.enter();
		long size = sizeOf(owner, file);
		owner.stopper.leave();
		if (owner.running) {
			owner.sizeValue = PathUtils.formatSize(size);
			owner.progressHandler.sendEmptyMessage(32);
		}
		owner.running = false;
	}

	private long sizeOf(FileManagerHelper owner, File file) {
		if (!owner.running) {
			return 0;
		}
		File[] children = file.listFiles();
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += sizeOf(owner, child);
		}
		return size;
	}
}

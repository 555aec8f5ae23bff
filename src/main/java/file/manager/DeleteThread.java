/*
 * Deletes, on a background thread, the file at the list index captured at construction, then posts
 * message 57 so the handler shows the deletion-finished toast.
 */
package file.manager;

import android.os.Message;

import java.io.File;

class DeleteThread extends Thread{
	private final int index;
	final FileManager manager;

	DeleteThread(FileManager fileManager, int i) {
		this.manager = fileManager;
		this.index=i;
	}

	@Override
	public void run()
	{
		File file = new File(manager.fileItems.get(index).path);
		manager.deleteRecursive(file);
		Message message=manager.handler.obtainMessage();
		message.what=57;
		manager.handler.sendMessage(message);
	}
}

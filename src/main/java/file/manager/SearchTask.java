package file.manager;

import android.os.Bundle;
import android.os.Message;

import java.io.File;

/**
 * Walks a folder tree for names that hold the query (any case), sending each hit to the browser
 * as handler message 22 with key SEARCHFILEPATH, then 19 when done. destroy() ends the walk.
 */
class SearchTask implements Runnable {
	final FileManager manager;
	private final String root;
	private final String query;
	private volatile boolean destroyed;

	SearchTask(FileManager manager, String root, String query) {
		this.manager = manager;
		this.root = root;
		this.query = query.toLowerCase();
	}

	void destroy() {
		destroyed = true;
	}

	@Override
	public void run() {
		search(new File(root));
		manager.searching = false;
		manager.handler.sendEmptyMessage(19);
	}

	private void search(File folder) {
		File[] children = folder.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (destroyed) {
				return;
			}
			if (child.getName().toLowerCase().contains(query)) {
				Message message = manager.handler.obtainMessage(22);
				Bundle data = new Bundle();
				data.putString("SEARCHFILEPATH", child.getPath());
				message.setData(data);
				message.sendToTarget();
			}
			if (child.isDirectory()) {
				search(child);
			}
		}
	}
}

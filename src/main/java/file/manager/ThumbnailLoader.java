/*
 * Background loop that loads item icons for the adapter one at a time. Items queued by getView
 * come first; once enough items are loaded and the queue is empty, it also scans the list for
 * items missing a view or icon. Each loaded position is posted to ThumbnailHandler as message 0
 * and reported to the item-loaded listener.
 */
package file.manager;

import android.os.Message;
import android.view.View;

class ThumbnailLoader implements Runnable {

	final FileListAdapter adapter;

	ThumbnailLoader(FileListAdapter adapter) {
		this.adapter = adapter;
	}

	private void loadThumbnail(FileItem fileItem, int index) {
		adapter.loadedCount++;
		View view = fileItem.getView();
		if(view == null) {
			view = adapter.inflater
					.inflate(adapter.getItemLayoutId(), null, false);
			new ItemViewHolder(adapter, view);
			fileItem.setView(view);
		} else {
			fileItem.setView(view);
		}

		adapter.loadIcon(fileItem);

		Message loadedMessage = adapter.handler.obtainMessage(0, index, 0);
		adapter.handler.sendMessage(loadedMessage);
		// The listener is called on this loader thread, not on the handler's thread.
		if(adapter.itemLoadedListener != null) {
			adapter.itemLoadedListener.onItemLoaded(index);
		}
	}

	@Override
	public void run() {
		try {
			while(true) {
				// whether the item comes from the pending queue
				boolean fromQueue = true;
				FileItem fileItem = null;
				int itemIndex = 0;
				adapter.running = true;
				if(adapter.permits.tryAcquire()) {
					// Each permit stands for a queued item; indexOf returns -1 when the item is no
					// longer in the current list, and that load is skipped below.
					fileItem = adapter.pendingItems.get(0);
					itemIndex = adapter.data.files.indexOf(fileItem);
				} else {
					int count = adapter.getCount();

					// Once enough items are loaded, scan for the next item without view or icon
					if(adapter.loadedCount >= adapter.getPreloadThreshold()) {
						for(int i = adapter.scanIndex; i < count; i++) {
							fileItem = adapter.data.files.get(i);

							if((fileItem.getView() == null)
									|| (fileItem.getIcon() == null)) {
								adapter.scanIndex = i + 1;
								itemIndex = i;
								fromQueue = false;
								break;
							}
						}
					}

					if(fromQueue) {
						// After a scan reaches the end of the list, scanning restarts at position
						// 0 and one more pass is counted.
						if(adapter.scanIndex >= count) {
							// If we've reached the end of the list start over
							adapter.scanIndex = 0;
							adapter.passCount++;
							continue;
						}

						// Blocks until getView queues another item.
						adapter.permits.acquire();
						fileItem = adapter.pendingItems.get(0);
						itemIndex = adapter.data.files.indexOf(fileItem);
					}
				}

				if(fromQueue) {
					adapter.pendingItems.remove(0);
				}
				if(itemIndex != -1) {
					loadThumbnail(fileItem, itemIndex);
				}
			} // while(true)
		} catch (InterruptedException e) {
			e.printStackTrace();
		} // try/catch
	}
}

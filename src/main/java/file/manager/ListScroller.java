package file.manager;

/**
 * Scrolls the browser's current list or grid to the position a dragged item is over or has left
 * towards. The offset -1 keeps the view's own alignment.
 */
class ListScroller {
	final FileManager manager;

	ListScroller(FileManager manager) {
		this.manager = manager;
	}

	void scrollTo(int position, int offset) {
		if (position >= 0 && position < manager.listView.getCount()) {
			manager.listView.smoothScrollToPosition(position);
		}
	}
}

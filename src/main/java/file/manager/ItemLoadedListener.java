package file.manager;

/**
 * Called on the loader thread, not the UI thread, after an item's icon is loaded.
 */
public interface ItemLoadedListener {
	/**
	 * 选项被加载
	 *
	 * @param position 该选项的位置
	 */
	public void onItemLoaded(int position);
}

package file.manager;

/**
 * Told where a dragged item was dropped: the dragged index and the index under the finger, or -1
 * for the open folder itself.
 */
public interface PasteCallback {
	public void onPaste(int sourceIndex, int targetIndex);
}

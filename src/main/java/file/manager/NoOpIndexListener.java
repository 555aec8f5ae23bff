/*
 * Satisfies ItemLoadedListener for the manager while ignoring every loaded-item callback.
 */
package file.manager;

class NoOpIndexListener implements ItemLoadedListener {
	final FileManager manager;

	NoOpIndexListener(FileManager fileManager) {
		this.manager = fileManager;
	}

	@Override
	public void onItemLoaded(int i) {}
}

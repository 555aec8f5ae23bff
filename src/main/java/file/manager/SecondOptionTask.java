package file.manager;

/**
 * Menu item 1, rename: shows the rename dialog on the UI thread.
 */
class SecondOptionTask implements Runnable {
	final OperationMenuListener listener;

	SecondOptionTask(OperationMenuListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		final FileManagerHelper owner = listener.owner;
		owner.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				owner.showRenameDialog();
			}
		});
	}
}

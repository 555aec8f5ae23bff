package file.manager;

/**
 * Menu item 2, delete: shows the delete confirmation on the UI thread.
 */
class ThirdOptionTask implements Runnable {
	final OperationMenuListener listener;

	ThirdOptionTask(OperationMenuListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		final FileManagerHelper owner = listener.owner;
		owner.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				owner.showDeleteDialog();
			}
		});
	}
}

package file.manager;

/**
 * Marks the thread of a running file operation, so item taps wait and a dialog button can stop
 * it (by interrupting the thread; the operation checks Thread.interrupted()).
 */
class OperationGuard {
	private volatile Thread worker;

	boolean isRunning() {
		return worker != null;
	}

	void enter() {
		worker = Thread.currentThread();
	}

	void leave() {
		worker = null;
	}

	void stop() {
		Thread t = worker;
		if (t != null) {
			t.interrupt();
		}
	}
}

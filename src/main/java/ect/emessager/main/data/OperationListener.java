/*
 * Callbacks for an operation's start, progress, outcome, error, cancellation and end.
 */
package ect.emessager.main.data;

public interface OperationListener {

	void onBegin();

	void onFinish();

	void onError();

	void onProgress(int progress);

	void onCancel();

	void onResult(boolean result);
}

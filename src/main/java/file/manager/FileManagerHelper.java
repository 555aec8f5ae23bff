/*
 * Runs the long-press operations on one browser item, whose path, name, kind and list position
 * setPath records and which every later call reads, so setPath comes first. show() lists the
 * operations; OperationMenuListener dispatches the chosen one to the dialogs here or to tasks such
 * as FifthOptionTask, and the tasks report by sending numbered messages to progressHandler. Long
 * tasks bracket their work with stopper.enter() and stopper.leave(), the OperationGuard shared
 * with the activity, and poll running, which clearing stops the per-entry delete and the size
 * count. The rename and delete tasks go through the su shell when the activity found root, and
 * through java.io.File otherwise.
 */
package file.manager;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldevo.common.CustomAlertDialog;
import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.R;

import file.manager.util.DialogHelper;
import file.manager.util.ShellCommands;

import java.io.File;
import java.io.IOException;

/**
 * The operations on one item of the browser, opened by a long press: the menu (open, rename,
 * delete, permissions, properties; OperationMenuListener runs each as a task) and the dialogs
 * those need. Task results come back through ProgressHandler, decrypted files through
 * FileOpenHandler. Build it on the UI thread.
 */
public class FileManagerHelper {
	final FileManager activity;
	final ProgressHandler progressHandler;
	final FileOpenHandler openHandler;
	final OperationMenuListener menuListener;
	/**
	 * The activity's own guard, so every helper built on one activity shares it.
	 */
	final OperationGuard stopper;

	/**
	 * Replaced by newPath once a rename succeeds.
	 */
	String originalPath;
	String newPath;
	String fileName;
	boolean isDirectory;
	/**
	 * The list position captured by setPath, used after a rename to scroll back to the item.
	 */
	int currentIndex;

	EditText createInput;
	EditText renameInput;
	CustomAlertDialog conflictDialog;
	CustomAlertDialog resultDialog;
	ProgressDialog progressDialog;

	Spinner ownerSpinner;
	Spinner groupSpinner;
	Spinner otherSpinner;
	CheckBox recursiveBox;
	/**
	 * Read as three packed fields: owner bits from (mode >> 8) & 7, group from (mode >> 4) & 7,
	 * others from mode & 7; e.g. 0x754 gives 7, 5 and 4.
	 */
	int currentMode;
	boolean confirmed;

	TextView sizeView;
	String sizeText;
	String sizeValue;

	/**
	 * Volatile because it is set and polled by worker threads while the UI thread can clear it to
	 * stop them.
	 */
	volatile boolean running;
	/**
	 * Held in a field rather than a local, so the running shell process is reachable outside the
	 * worker that started it.
	 */
	Process process;

	public FileManagerHelper(FileManager activity) {
		this.activity = activity;
		progressHandler = new ProgressHandler(this);
		openHandler = new FileOpenHandler(this);
		menuListener = new OperationMenuListener(this);
		stopper = activity.operationGuard;
	}

	public FileManagerHelper setPath(String path) {
		File file = new File(path);
		originalPath = path;
		fileName = file.getName();
		isDirectory = file.isDirectory();
		// Taken from the activity's selection at this moment, not from the path.
		currentIndex = activity.selection.position;
		return this;
	}

	/** Shows the operation menu for the item. */
	public void show() {
		new CustomDialogBuilder(activity).setTitle(fileName)
				.setAdapter(listOf(R.array.file_manager_operations), menuListener)
				.create().show();
	}

	private ArrayAdapter<String> listOf(int arrayId) {
		return new ArrayAdapter<String>(activity, android.R.layout.select_dialog_item,
				android.R.id.text1, activity.getResources().getStringArray(arrayId));
	}

	/** Opens the item as menu item 0 does. */
	void open() {
		// Passes a null dialog, so menu item 0 must not need one.
		menuListener.onClick(null, 0);
	}

	/** Spinner position to rwx bits: the list runs from rwx (7) down to --- (0). */
	static int getBitsOf(int position) {
		// Position 0 gives 7 (rwx) and position 7 gives 0 (---); newSpinner applies the same
		// mapping in reverse, so value 5 selects position 2.
		return 7 - position;
	}

	void showRenameDialog() {
		renameInput = new EditText(activity);
		renameInput.setText(fileName);
		// Built but not shown here; RenameConflictListener's choices are held ready for the rename
		// listener to show.
		conflictDialog = new CustomDialogBuilder(activity).setTitle(fileName)
				.setAdapter(listOf(R.array.file_manager_rename_choices), new RenameConflictListener(this))
				.create();
		DialogHelper.buildDialogLayout(activity, null, renameInput).setTitle(fileName)
				.setPositiveButton(activity.positiveLabel, new FileRenameListener(this))
				.setNegativeButton(activity.negativeLabel, new IgnoreClickListener(this))
				.create().show();
	}

	void showDeleteDialog() {
		new CustomDialogBuilder(activity).setTitle(R.string.delete).setMessage(fileName)
				.setPositiveButton(activity.positiveLabel, new DeleteConfirmListener(this))
				.setNegativeButton(activity.negativeLabel, new CancelClickListener(this))
				.create().show();
	}

	void showPermissionDialog() {
		String[] bits = activity.getResources().getStringArray(R.array.file_manager_permission_bits);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		ownerSpinner = newSpinner(bits, (currentMode >> 8) & 7);
		groupSpinner = newSpinner(bits, (currentMode >> 4) & 7);
		otherSpinner = newSpinner(bits, currentMode & 7);
		recursiveBox = new CheckBox(activity);
		recursiveBox.setText(R.string.file_manager_recursive);
		layout.addView(ownerSpinner);
		layout.addView(groupSpinner);
		layout.addView(otherSpinner);
		layout.addView(recursiveBox);
		new CustomDialogBuilder(activity).setTitle(fileName).setView(layout)
				.setPositiveButton(activity.positiveLabel, new PermissionAmendListener(this))
				.setNegativeButton(activity.negativeLabel, new ReleaseListener(this))
				.create().show();
	}

	private Spinner newSpinner(String[] bits, int value) {
		Spinner spinner = new Spinner(activity);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
				android.R.layout.simple_spinner_item, bits);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// Places the spinner on the row for value; e.g. value 4 selects position 3.
		spinner.setSelection(7 - value);
		return spinner;
	}

	/** Moves originalPath to newPath, then reloads the folder. */
	void renameFile() {
		// With root the shell move must exit with 0; otherwise File.renameTo decides. On failure
		// nothing changes and no message is shown.
		boolean renamed;
		try {
			if (activity.useRoot()) {
				process = new ShellCommands(activity.rootChecker.runtime).move(originalPath, newPath);
				renamed = process.waitFor() == 0;
			} else {
				renamed = new File(originalPath).renameTo(new File(newPath));
			}
		} catch (IOException e) {
			renamed = false;
		} catch (InterruptedException e) {
			renamed = false;
		}
		if (renamed) {
			originalPath = newPath;
			// Relists the folder so the new name appears, then returns to the position captured by
			// setPath.
			activity.loadPath(activity.getCurrentPath(), true);
			activity.listView.setSelection(currentIndex);
		}
	}

	/**
	 * Deletes the given path (null: the item) with its contents on a worker thread, counting
	 * each removed entry on the progress dialog, then reloads the folder.
	 */
	void deleteFile(String path) {
		// null deletes the item itself.
		final File target = new File(path == null ? originalPath : path);
		new Thread() {
			@Override
			public void run() {
				// Entered before running is set and left only after the result messages, so the
				// guarded span covers the whole delete.
				stopper.enter();
				running = true;
				// Message 20 carries the number of entries to remove, counted beforehand; e.g. a
				// folder holding two files gives 3.
				progressHandler.obtainMessage(20, count(target), 0).sendToTarget();
				boolean deleted;
				try {
					// The shell removal sends no per-entry progress; only the java.io path below
					// sends message 21.
					if (activity.useRoot()) {
						process = new ShellCommands(activity.rootChecker.runtime)
								.removeRecursive(target.getPath());
						deleted = process.waitFor() == 0;
					} else {
						deleted = remove(target);
					}
				} catch (IOException e) {
					deleted = false;
				} catch (InterruptedException e) {
					deleted = false;
				}
				// 28 reports a failure; 22 and 29 follow either way, 29 after the guard is left.
				if (!deleted) {
					progressHandler.sendEmptyMessage(28);
				}
				progressHandler.sendEmptyMessage(22);
				stopper.leave();
				progressHandler.sendEmptyMessage(29);
			}
		}.start();
	}

	private int count(File file) {
		int n = 1;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				n += count(child);
			}
		}
		return n;
	}

	private boolean remove(File file) {
		// Once running is cleared, each remaining entry returns false at once and is not deleted.
		if (!running) {
			return false;
		}
		boolean removed = true;
		File[] children = file.listFiles();
		// Children go first, since a folder must be empty before delete can succeed.
		if (children != null) {
			for (File child : children) {
				removed &= remove(child);
			}
		}
		removed &= file.delete();
		// One step of progress per entry tried, whether or not its delete succeeded.
		progressHandler.obtainMessage(21, 1, 0).sendToTarget();
		return removed;
	}

	void initProgressDialog() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle(fileName);
		// Not cancelable, so only the negative button, through StopListener, can stop the task.
		progressDialog.setCancelable(false);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.negativeLabel,
				new StopListener(this));
	}

	/** Closes the progress dialog, if one is showing. */
	void onTaskFinished() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** A task has ended with the given code (24, 29, 31 or 33): its progress dialog closes. */
	void onOperationResult(int code) {
		// Every code is handled the same way; the code is not read.
		onTaskFinished();
	}

	/** Builds the properties dialog around sizeText; message 32 adds the size line to it. */
	void prepareResultDialog() {
		// sizeText must already be set, as FifthOptionTask does before sending message 30.
		sizeView = new TextView(activity);
		sizeView.setPadding(20, 10, 20, 10);
		sizeView.setText(sizeText);
		resultDialog = new CustomDialogBuilder(activity).setTitle(fileName).setView(sizeView)
				.setPositiveButton(activity.positiveLabel, new StopListener(this)).create();
	}

	void showInfo(String info) {
		new CustomDialogBuilder(activity).setTitle(fileName).setMessage(info)
				.setPositiveButton(activity.positiveLabel, new IgnoreClickListener(this))
				.create().show();
	}
}

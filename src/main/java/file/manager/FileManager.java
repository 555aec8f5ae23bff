/*
 * Browses external storage as tabs, each tab a FileListData holding a folder's items, the indexes
 * marked in select mode and the folder's path. loadPath refills the current tab's list in place,
 * sorts it and hands the tab to whichever adapter (list or grid) is active; refreshView then
 * repaints the list and the mount-mode button. The root check, search, encryption, clipboard drops
 * and shredding run off the UI thread and report back by sending numbered messages to handler,
 * which onCreate builds before any of them can start. The mount table is loaded at start and
 * relocated on each loadPath, so rwButton shows the mode of the mount holding the current folder;
 * setReadWriteMode changes it through su only when the background check has set rootAccess.
 */
package file.manager;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.R;

import file.manager.util.DialogHelper;
import file.manager.util.InputCallback;
import file.manager.util.PathUtils;
import file.manager.util.RootChecker;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The file safe's browser: folders in a list or grid, one tab per open folder, drag and drop to
 * copy or move, a long press for the operations (FileManagerHelper), search, select mode with
 * encrypt and decrypt, the app manager and the folder groups (toolbar buttons), and remounting the
 * current mount rw or ro. Shell commands go through su only when checkRoot() has found root.
 */
public class FileManager extends Activity {
	static final String TAG = "FileManager";

	/**
	 * Static, so every instance of this activity and its subclass sees the same values; the select
	 * toolbar button flips both together.
	 */
	static boolean selectMode;
	static boolean selectionEnabled;
	static Notification notification;
	static NotificationManager notificationManager;

	/**
	 * Each list is padded with spaces at both ends so getFileType can look for " ext " as a whole
	 * word: "c" matches " c " in TEXT_TYPES, while "av" finds nothing even though "avi" contains
	 * it.
	 */
	private static final String TEXT_TYPES = " txt log xml ini csv java c h ";
	private static final String HTML_TYPES = " htm html xhtml ";
	private static final String VIDEO_TYPES = " mp4 3gp avi mkv wmv rmvb flv mov mpg mpeg ";
	private static final String AUDIO_TYPES = " mp3 wav ogg amr aac m4a mid midi wma flac ";
	private static final String IMAGE_TYPES = " jpg jpeg png gif bmp webp ";
	private static final String ZIP_TYPES = " zip rar 7z tar gz jar ";

	String rootPath;
	String currentPath;
	/**
	 * The tab on screen; loadPath and selectTag point fileItems at this tab's files list, so the
	 * two always refer to the same list.
	 */
	FileListData currentData;
	FileListData pendingData;
	ArrayList<FileItem> fileItems;
	ArrayList<FileItem> searchResults;
	/**
	 * Tabs in the order they were added; each tab's TextView in tagContainer also carries its
	 * FileListData as its view tag.
	 */
	final ArrayList<FileListData> tagList = new ArrayList<FileListData>();
	FileItem selectedItem;
	final ItemSelection selection = new ItemSelection();
	final OperationGuard operationGuard = new OperationGuard();
	final MountTable permissions = new MountTable();
	FileClipboard clipboard;
	RootChecker rootChecker;
	/**
	 * Volatile because it is written by the check thread started in onCreate and read on the UI
	 * thread; it stays false until that check ends, so su is not used before then.
	 */
	volatile boolean rootAccess;
	Handler handler;

	AbsListView listView;
	DDListView listModeView;
	DDGridView gridModeView;
	FileListAdapter adapter;
	/**
	 * One adapter per view mode, both kept alive; adapter points at the one for the view now
	 * shown.
	 */
	FileListAdapter listAdapter;
	FileListAdapter gridAdapter;
	View actionBar;
	ProgressBar progressBar;
	Button cancelButton;
	Button rwButton;
	TextView statusText;
	String statusMessage = "";
	ViewGroup tagContainer;
	TextView selectedTag;
	PathBar pathProvider;
	PathBar selector;
	ListScroller gridScroller;
	String positiveLabel;
	String negativeLabel;

	EditText nameInput;
	boolean creatingFolder;
	boolean searching;
	SearchTask searchTask;

	String sourcePath;
	String targetPath;
	boolean dragging;
	SensorManager sensorManager;
	Sensor sensor;
	SensorEventListener sensorListener;
	boolean sensorActive;
	float lastValue;
	long lastShakeTime;

	/**
	 * The order matters: handler and clipboard exist before anything can post to them, the mount
	 * table is loaded before refreshView reads its modes, and both views are wired before addTag,
	 * whose first tab leads through selectTag and loadPath into adapter.setData.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_manager);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorListener = new ShakeSensorListener(this);
		handler = new FileManagerHandler(this);
		clipboard = new FileClipboard(this);
		rootChecker = new RootChecker(Runtime.getRuntime());
		// The check runs on its own thread because it waits on the su process; until it returns,
		// useRoot() answers false.
		new Thread() {
			@Override
			public void run() {
				rootAccess = checkRoot();
			}
		}.start();
		// Must precede the first loadPath, which calls permissions.locate, and refreshView, which
		// reads permissions.modes at permissions.index.
		permissions.load();
		positiveLabel = getString(R.string.ok);
		negativeLabel = getString(R.string.cancel);
		rootPath = Environment.getExternalStorageDirectory().getPath();
		currentPath = rootPath;

		actionBar = findViewById(R.id.file_manager_action_bar);
		progressBar = (ProgressBar) findViewById(R.id.file_manager_progress);
		statusText = (TextView) findViewById(R.id.file_manager_status);
		cancelButton = (Button) findViewById(R.id.file_manager_cancel);
		cancelButton.setOnClickListener(new ModeToggleListener(this));
		findViewById(R.id.file_manager_close).setOnClickListener(new ModeToggleListener(this));
		tagContainer = (ViewGroup) findViewById(R.id.file_manager_tags);
		findViewById(R.id.file_manager_new_tag).setOnClickListener(new NewFolderClickListener(this));
		pathProvider = (PathBar) findViewById(R.id.file_manager_path_bar);
		selector = pathProvider;
		pathProvider.callback = new ItemSelectListener(this);
		pathProvider.longClickListener = new PathEditLongClickListener(this);
		rwButton = (Button) findViewById(R.id.file_manager_rw);
		rwButton.setOnClickListener(new ToggleReadWriteListener(this));
		// All toolbar buttons share one listener; handleToolbarAction tells them apart by view id.
		int[] tools = { R.id.file_manager_up, R.id.file_manager_new_folder,
				R.id.file_manager_new_file, R.id.file_manager_view_mode, R.id.file_manager_select,
				R.id.file_manager_search, R.id.file_manager_encrypt, R.id.file_manager_decrypt,
				R.id.file_manager_apps, R.id.file_manager_groups };
		ToolbarClickListener toolbarListener = new ToolbarClickListener(this);
		for (int id : tools) {
			findViewById(id).setOnClickListener(toolbarListener);
		}

		gridScroller = new ListScroller(this);
		listModeView = (DDListView) findViewById(R.id.file_manager_list);
		gridModeView = (DDGridView) findViewById(R.id.file_manager_grid);
		listAdapter = new FileListAdapter(this, null, 0);
		gridAdapter = new GridFileAdapter(this, null, 1);
		wireView(listModeView, listModeView.tracker, listAdapter);
		wireView(gridModeView, gridModeView.tracker, gridAdapter);
		listView = listModeView;
		adapter = listAdapter;
		// As the first tab, addTag finds selectedTag null, marks it selected and calls selectTag
		// with reload, which lists rootPath into the tab's empty list.
		addTag(new FileListData(new ArrayList<FileItem>(), null, rootPath));
		refreshView();
	}

	/**
	 * Both views get the same set of listeners, so switching between list and grid keeps tapping,
	 * long pressing and dragging behaving alike.
	 */
	private void wireView(AbsListView view, DragTracker tracker, FileListAdapter viewAdapter) {
		viewAdapter.setListView(view);
		viewAdapter.setItemLoadedListener(new NoOpIndexListener(this));
		view.setAdapter(viewAdapter);
		view.setOnItemClickListener(new ItemOpenListener(this));
		view.setOnItemLongClickListener(new ItemLongClickListener(this));
		tracker.indexListener = new SensorStartListener(this);
		tracker.pasteCallback = new PasteTargetListener(this);
		tracker.positionListener = new ConditionalRefreshListener(this);
		tracker.outListener = new OutPathListener(this);
	}

	/** Whether the su shell answers; runs once, off the UI thread, at start. */
	protected boolean checkRoot() {
		try {
			return RootChecker.checkRootAccess(rootChecker.runtime, 1000);
		} catch (IOException e) {
			return false;
		} catch (InterruptedException e) {
			return false;
		}
	}

	boolean useRoot() {
		return rootAccess;
	}

	/**
	 * release() lets a running clipboard worker stop after its current item, and the loader
	 * threads of both adapters are interrupted.
	 */
	@Override
	protected void onDestroy() {
		clipboard.release();
		if (searchTask != null) {
			searchTask.destroy();
		}
		if (sensorActive) {
			sensorManager.unregisterListener(sensorListener);
		}
		listAdapter.loaderThread.interrupt();
		gridAdapter.loaderThread.interrupt();
		super.onDestroy();
	}

	/**
	 * The back key is always consumed here; leaving goes through the confirmation dialog's
	 * listener instead.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new CustomDialogBuilder(this).setTitle(R.string.file_manager_exit)
					.setPositiveButton(positiveLabel, new ExitConfirmListener(this))
					.setNegativeButton(negativeLabel, new ExitConfirmListener(this)).create().show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	static void logError(String message) {
		Log.e(TAG, message);
	}

	static void logEvent(String message) {
		Log.d(TAG, message);
	}

	/**
	 * Type code of a file: 1 folder, 2 text, 3 html, 4 video, 5 audio, 6 image, 7 apk, 8 archive,
	 * 9 other; encrypted .fe2 10 (file) or 11 (folder), .fe1 12 (folder) or 13 (file).
	 */
	static int getFileType(String extension, File file) {
		// The encrypted suffixes are tested before the folder test, so a folder named "x.fe2"
		// gives 11 rather than 1, and a file "x.fe1" gives 13.
		boolean directory = file.isDirectory();
		if ("fe2".equals(extension)) {
			return directory ? 11 : 10;
		}
		if ("fe1".equals(extension)) {
			return directory ? 12 : 13;
		}
		if (directory) {
			return 1;
		}
		// A file with no extension ends here as 9; a folder never reaches this point.
		if (extension == null) {
			return 9;
		}
		// Padding the key matches the padded lists, e.g. "mp3" becomes " mp3 " and is found in
		// AUDIO_TYPES, giving 5.
		String key = " " + extension + " ";
		if (TEXT_TYPES.contains(key)) {
			return 2;
		}
		if (HTML_TYPES.contains(key)) {
			return 3;
		}
		if (VIDEO_TYPES.contains(key)) {
			return 4;
		}
		if (AUDIO_TYPES.contains(key)) {
			return 5;
		}
		if (IMAGE_TYPES.contains(key)) {
			return 6;
		}
		if ("apk".equals(extension)) {
			return 7;
		}
		return ZIP_TYPES.contains(key) ? 8 : 9;
	}

	String getCurrentPath() {
		return currentPath;
	}

	ArrayList<FileItem> getFileItems() {
		return fileItems;
	}

	@SuppressWarnings("rawtypes")
	List getItems() {
		return fileItems;
	}

	boolean isShowSize() {
		return true;
	}

	boolean isShowDate() {
		return true;
	}

	/** Lists path into the current tab; resetBar false leaves the path bar as it is. */
	void loadPath(String path, boolean resetBar) {
		// The tab's own list is cleared and refilled in place, so fileItems and the adapter
		// already holding this list see the new entries.
		ArrayList<FileItem> items = currentData.files;
		items.clear();
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File file : files) {
				items.add(new FileItem(file.getPath()));
			}
		}
		// Sorts by FileItem's natural order.
		Collections.sort(items);
		// Marks are dropped only when the folder changes; reloading the same path keeps the tab's
		// marked indexes.
		if (!path.equals(currentData.path)) {
			currentData.indexes.clear();
		}
		currentData.path = path;
		currentPath = path;
		fileItems = items;
		if (resetBar) {
			pathProvider.setPath(path);
		}
		// Picks the mount entry for the new folder before refreshView shows its mode.
		permissions.locate(path);
		updateTags();
		adapter.setData(currentData);
		refreshView();
	}

	void scrollToIndex(int index) {
		listView.setSelection(index);
	}

	/** Opens an item: a folder is entered, an encrypted file decrypted to view, others viewed. */
	void openFile(final FileItem item) {
		// Entering a folder and the decrypting view are posted to handler, so they run in a later
		// turn of the handler's thread rather than inside the current click.
		if (item.directory) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					loadPath(item.path, true);
				}
			});
			return;
		}
		// Types 10 and 13 are the encrypted files from getFileType (.fe2 and .fe1 files);
		// FileManagerHelper.open runs menu item 0 for them.
		if (item.type == 10 || item.type == 13) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					new FileManagerHelper(FileManager.this).setPath(item.path).open();
				}
			});
			return;
		}
		String[] mimeTypes = { "*/*", "*/*", "text/plain", "text/html", "video/*", "audio/*",
				"image/*", "application/vnd.android.package-archive", "application/zip" };
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(item.path)),
				item.type < mimeTypes.length ? mimeTypes[item.type] : "*/*");
		// When no app handles the type, the error is only logged.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			logError(e.getMessage());
		}
	}

	/** Paths of the marked items of a tab, or null when none is marked. */
	ArrayList<String> getSelectedPaths(FileListData data) {
		// null rather than an empty list when nothing is marked; callers such as the encrypt
		// button test for null.
		if (data == null || data.indexes.isEmpty()) {
			return null;
		}
		ArrayList<String> paths = new ArrayList<String>();
		for (Integer index : data.indexes) {
			// An index past the end of the list is skipped instead of failing, e.g. index 5 in a
			// tab now holding 3 items.
			if (index < data.files.size()) {
				paths.add(data.files.get(index).getPath());
			}
		}
		return paths;
	}

	/** Adds a tab for data and switches to it. */
	void addTag(FileListData data) {
		// The view tag carries the FileListData so the tab's click and long-click listeners, and
		// updateTags, can get back to it.
		TextView tag = new TextView(this);
		tag.setTag(data);
		tag.setPadding(12, 6, 12, 6);
		tag.setText(PathUtils.getBaseName(data.path));
		tag.setBackgroundResource(R.drawable.tag2);
		tag.setOnClickListener(new PathTagClickListener(this));
		tag.setOnLongClickListener(new TagLongClickListener(this));
		tagList.add(data);
		tagContainer.addView(tag);
		// The first tab is selected directly; every later tab is selected by performClick, which
		// runs its PathTagClickListener just as a user tap would.
		if (selectedTag == null) {
			selectedTag = tag;
			tag.setBackgroundResource(R.drawable.tag1);
			selectTag(data, true);
		} else {
			tag.performClick();
		}
	}

	/** Shows a tab's list; with reload, a tab holding no search result lists its folder anew. */
	void selectTag(FileListData data, boolean reload) {
		currentData = data;
		fileItems = data.files;
		// modified is set by startSearch, so a tab holding search results is shown as it is
		// instead of being relisted, which would replace the results with the folder's contents.
		if (reload && !data.modified) {
			loadPath(data.path, true);
		} else {
			currentPath = data.path;
			pathProvider.setPath(data.path);
			adapter.setData(data);
			adapter.notifyDataSetChanged();
		}
	}

	void updateTags() {
		// Names each tab after the last element of its current path, which changes whenever
		// loadPath moves the tab to another folder.
		for (int i = 0; i < tagContainer.getChildCount(); i++) {
			TextView tag = (TextView) tagContainer.getChildAt(i);
			tag.setText(PathUtils.getBaseName(((FileListData) tag.getTag()).path));
		}
	}

	/** Tab commands (not handler messages): 21 next tab, 22 previous tab. */
	void sendCommand(int command) {
		int count = tagContainer.getChildCount();
		int index = tagContainer.indexOfChild(selectedTag);
		// Moves one tab forward or back and wraps around: with 3 tabs, 22 at index 0 gives (0 + 3
		// - 1) % 3 = 2, and 21 at index 2 gives 0.
		index = command == 21 ? (index + 1) % count : (index + count - 1) % count;
		tagContainer.getChildAt(index).performClick();
	}

	void handleToolbarAction(int viewId) {
		switch (viewId) {
		case R.id.file_manager_up:
			// "/" has no parent, so the up button does nothing there.
			if (!currentPath.equals("/")) {
				loadPath(PathUtils.getParentDir(currentPath), true);
			}
			break;
		case R.id.file_manager_new_folder:
		case R.id.file_manager_new_file:
			// Left in a field for CreateEntryClickListener, which reads nameInput and this flag
			// when the dialog's positive button is pressed.
			creatingFolder = viewId == R.id.file_manager_new_folder;
			nameInput = new EditText(this);
			DialogHelper.buildDialogLayout(this, null, nameInput)
					.setTitle(creatingFolder ? R.string.file_manager_new_folder
							: R.string.file_manager_new_file)
					.setPositiveButton(positiveLabel, new CreateEntryClickListener(this))
					.setNegativeButton(negativeLabel, new ClearInputClickListener(this)).create()
					.show();
			break;
		case R.id.file_manager_view_mode:
			// true means the list view is showing now and the switch goes to grid.
			boolean grid = listView == listModeView;
			listModeView.setVisibility(grid ? View.GONE : View.VISIBLE);
			gridModeView.setVisibility(grid ? View.VISIBLE : View.GONE);
			listView = grid ? gridModeView : listModeView;
			adapter = grid ? gridAdapter : listAdapter;
			adapter.setData(currentData);
			break;
		case R.id.file_manager_select:
			// Marks are cleared both on entering and on leaving select mode.
			selectMode = !selectMode;
			selectionEnabled = selectMode;
			currentData.indexes.clear();
			break;
		case R.id.file_manager_search:
			DialogHelper.createInputDialog(this, getString(R.string.file_manager_search), null,
					null, null, positiveLabel, negativeLabel, new InputCallback() {
						@Override
						public void onInput(String value, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE && value.length() > 0) {
								startSearch(value);
							}
						}
					}).show();
			break;
		case R.id.file_manager_encrypt:
		case R.id.file_manager_decrypt:
			// Marks are cleared before the task starts; FileCryptTask runs on a new thread, skips
			// folders and, when decrypting, skips files without the .fe1 or .fe2 suffix.
			ArrayList<String> paths = getSelectedPaths(currentData);
			if (paths != null) {
				currentData.indexes.clear();
				new Thread(new FileCryptTask(this, paths,
						viewId == R.id.file_manager_encrypt)).start();
			}
			break;
		case R.id.file_manager_apps:
			startActivity(new Intent(this, XPackageManager.class));
			break;
		case R.id.file_manager_groups:
			new GroupDialog(this).show();
			break;
		default:
			break;
		}
	}

	private void startSearch(String query) {
		// Only one search runs at a time: the previous one is destroyed first.
		if (searchTask != null) {
			searchTask.destroy();
		}
		// Results go into the current tab's own files list, and modified keeps selectTag from
		// relisting the folder over them.
		currentData.files.clear();
		currentData.indexes.clear();
		currentData.modified = true;
		searchResults = currentData.files;
		searching = true;
		// statusMessage is set before message 20 is sent, so the handler has the query to show; 21
		// follows, as FileClipboard also sends it when its worker starts.
		statusMessage = query;
		handler.sendEmptyMessage(20);
		handler.sendEmptyMessage(21);
		cancelButton.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
		searchTask = new SearchTask(this, currentPath, query);
		new Thread(searchTask).start();
	}

	/** Shows the current mount's mode and the list as they now are. */
	void refreshView() {
		// modes and index come from the mount table, as last set by load and locate.
		rwButton.setText(permissions.modes[permissions.index]);
		adapter.notifyDataSetChanged();
	}

	/** Remounts the current folder's mount with mode ("rw" or "ro") through su. */
	void setReadWriteMode(String mode) {
		if (!useRoot()) {
			return;
		}
		Process process = null;
		try {
			process = rootChecker.runtime.exec("su");
			DataOutputStream stream = new DataOutputStream(process.getOutputStream());
			// For mode "rw" the script is: mount -o remount,rw '<device>' '<mount point>', then
			// exit, so the su shell ends and waitFor returns.
			stream.write(("mount -o remount," + mode + " '" + permissions.devices[permissions.index]
					+ "' '" + permissions.points[permissions.index] + "'\nexit\n").getBytes());
			stream.flush();
			stream.close();
			process.waitFor();
		} catch (IOException e) {
			logError(e.getMessage());
		} catch (InterruptedException e) {
			logError(e.getMessage());
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		// The table is read again and relocated whatever the outcome, so the button shows the mode
		// the mount actually has now.
		permissions.load();
		permissions.locate(currentPath);
		refreshView();
	}

	/**
	 * Shreds a file or folder: every file is overwritten with zeros before it is deleted. The
	 * progress notification (56, then 151) closes when done (52) and the folder is listed anew.
	 */
	void deleteRecursive(File file) {
		// The total is counted before anything is removed so progress can be shown against it; the
		// one-element array lets every recursive call add to the same running count.
		int totalKb = (int) (sizeOf(file) / 1024);
		handler.obtainMessage(56, totalKb, 0, file.getName()).sendToTarget();
		shred(file, new long[] { 0 }, totalKb);
		handler.sendEmptyMessage(52);
		// Arg1 12 on message 13 matches what FileClipboard and FileCryptTask send when their work
		// ends.
		handler.obtainMessage(13, 12, 0).sendToTarget();
	}

	private long sizeOf(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += sizeOf(child);
		}
		return size;
	}

	/**
	 * A folder's children are shredded before the folder's own delete, which needs it empty.
	 */
	private void shred(File file, long[] done, int totalKb) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				shred(child, done, totalKb);
			}
		} else if (file.isFile()) {
			try {
				// Mode "rws" makes each write of contents and metadata reach the device
				// synchronously before the call returns.
				RandomAccessFile data = new RandomAccessFile(file, "rws");
				try {
					byte[] zeros = new byte[8192];
					long length = data.length();
					// Writes whole 8192-byte blocks and a shorter last one: a 20000-byte file gets
					// 8192, 8192 and 3616 zero bytes.
					for (long written = 0; written < length; written += zeros.length) {
						data.write(zeros, 0, (int) Math.min(zeros.length, length - written));
					}
				} finally {
					data.close();
				}
			} catch (IOException e) {
				// A file that cannot be overwritten is still counted and deleted; the error is
				// only logged.
				logError(e.getMessage());
			}
			done[0] += file.length();
			// For files of 3000 and 5000 bytes, totalKb is 8000 / 1024 = 7 and the first 151
			// carries 3000 / 1024 = 2.
			handler.obtainMessage(151, (int) (done[0] / 1024), totalKb).sendToTarget();
		}
		file.delete();
	}
}

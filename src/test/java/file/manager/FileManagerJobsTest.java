/*
 * Exercises the file safe through real views: the FileManager browser, the FileManagerCrush
 * shredder, the FileManagerMainActivity hub and the XPackageManager app manager. setUp clears the
 * VIP statics and resets FileManager's static selection flags and notification. It also writes
 * three 10-byte files, docs/readme.txt, photo.jpg and song.mp3, under external storage. tearDown
 * takes the opened activity through pause, stop and destroy. Much of the work finishes after a
 * click returns, so waitFor polls a condition while idling the looper. Dialogs are driven by
 * taking the newest one from ShadowDialog and searching its view tree for lists, inputs, texts and
 * buttons.
 */
package file.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ect.emessager.main.R;
import security.Setting.Activity.FileManagerMainActivity;

/**
 * Jobs of the file safe. The host has no su, as a phone without root: the browser's
 * root check answers no (NoRootFileManager). Everything happens under the Robolectric external
 * storage folder (a temp folder), which the browser takes as its root.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerJobsTest {

	/** The browser on a host without su. */
	public static class NoRootFileManager extends FileManager {
		/**
		 * Answers the root check with false and runs nothing.
		 */
		@Override
		protected boolean checkRoot() {
			return false;
		}
	}

	/** The shredder on a host without su. */
	public static class NoRootCrush extends FileManagerCrush {
		@Override
		protected boolean checkRoot() {
			return false;
		}
	}

	/**
	 * The Robolectric external storage folder, read in setUp; every path the tests check lies
	 * under it.
	 */
	private File root;
	/**
	 * Set by open so tearDown can end that activity's lifecycle; it stays null in tests that build
	 * their activities directly.
	 */
	private ActivityController<? extends FileManager> controller;

	@Before
	public void setUp() throws Exception {
		forgetVipUser();
		root = Environment.getExternalStorageDirectory();
		// These statics outlive a test, so each test starts with selection off and no notification
		// left over.
		FileManager.selectMode = false;
		FileManager.selectionEnabled = false;
		FileManager.notification = null;
		// Each file holds 10 bytes; the properties test expects docs to report formatSize(10),
		// since readme.txt is its only file.
		write(new File(root, "docs/readme.txt"), 10);
		write(new File(root, "photo.jpg"), 10);
		write(new File(root, "song.mp3"), 10);
	}

	@After
	public void tearDown() throws Exception {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		forgetVipUser();
	}

	/** The VIP user, its services and the account database handles live in statics. */
	private static void forgetVipUser() throws Exception {
		setStatic(ect.emessager.main.user.vip.VipCache.class, "serveMap",
				new java.util.HashMap<Integer, ect.emessager.main.user.vip.VipServeConfig>());
		setStatic(ect.emessager.main.user.vip.VipCache.class, "currentUser", null);
		setStatic(ect.emessager.main.user.UserStore.class, "cachedEid", null);
		setStatic(ect.emessager.main.user.UserStore.class, "cachedPwd", null);
		ect.emessager.main.user.db.USQLiteOption.readDatabase = null;
		ect.emessager.main.user.db.USQLiteOption.writeDatabase = null;
	}

	private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
		java.lang.reflect.Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** A finger's tap: down and up on the view, as the touch screen delivers it. */
	private static void touch(View view) {
		// Down at 0 ms and up at 10 ms at point (1,1); unlike performClick, a dispatched touch
		// goes through the view's touch handling, so a disabled button does not click.
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	private static void write(File file, int size) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		byte[] data = new byte[size];
		for (int i = 0; i < size; i++) {
			// Bytes cycle through a to z, so a 300-byte file repeats the alphabet.
			data[i] = (byte) ('a' + i % 26);
		}
		out.write(data);
		out.close();
	}

	private FileManager open(Class<? extends FileManager> type) {
		// setup takes the activity through create, start and resume; the idle after it lets work
		// queued on the looper during start-up run.
		controller = Robolectric.buildActivity(type).setup();
		idle();
		return controller.get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static void waitFor(Callable<Boolean> check) throws Exception {
		// At most 100 rounds, each moving the looper's clock 100 ms and sleeping 50 ms of real
		// time; after that a last check must pass or the assertion fails with its message.
		for (int i = 0; i < 100; i++) {
			idle();
			if (check.call()) {
				return;
			}
			Thread.sleep(50);
		}
		assertTrue("condition not met in time", check.call());
	}

	private static int indexOf(FileManager manager, String name) {
		// The position in getFileItems, which the tests use as the adapter position for clicks.
		ArrayList<FileItem> items = manager.getFileItems();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).name.equals(name)) {
				return i;
			}
		}
		return -1;
	}

	private static void tap(FileManager manager, String name) {
		int index = indexOf(manager, name);
		assertTrue(name + " listed", index >= 0);
		// Clicks with a null view, passing the index as both position and id.
		manager.listView.performItemClick(null, index, index);
	}

	private static void longPress(FileManager manager, String name) {
		int index = indexOf(manager, name);
		assertTrue(name + " listed", index >= 0);
		// Calls the long-click listener directly, with a null view, rather than through the list.
		AdapterView.OnItemLongClickListener listener = manager.listView.getOnItemLongClickListener();
		listener.onItemLongClick(manager.listView, null, index, index);
		idle();
	}

	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ListView found = findList(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Picks item index of the latest dialog's list (a long-press menu or a choice). */
	private static void chooseInLatestDialog(int index) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The first ListView found depth-first in the dialog's view tree, which for a menu or
		// choice dialog is its item list.
		ListView list = findList(dialog.getWindow().getDecorView());
		assertNotNull("dialog shows a list", list);
		list.performItemClick(null, index, index);
		idle();
	}

	private static void pressLatestDialog(int buttonId) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.getWindow().getDecorView().findViewById(buttonId).performClick();
		idle();
	}

	/** Runs long-press menu item index for name and waits for the dialog it opens. */
	private void menu(final FileManager manager, String name, int index) throws Exception {
		// Keeps the dialog latest before the long press and the long-press menu itself, so the
		// wait below accepts only a dialog that is newer than both and showing.
		final Dialog menu = ShadowDialog.getLatestDialog();
		longPress(manager, name);
		final Dialog shown = ShadowDialog.getLatestDialog();
		chooseInLatestDialog(index);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog latest = ShadowDialog.getLatestDialog();
				return latest != shown && latest != menu && latest.isShowing();
			}
		});
	}

	@Test
	public void hubOpensBrowser() {
		FileManagerMainActivity hub = Robolectric.buildActivity(FileManagerMainActivity.class)
				.setup().get();
		// Only the class of the started activity is checked; nothing is launched.
		hub.findViewById(R.id.btn_net_file_manager_entrty).performClick();
		Intent started = shadowOf(hub).getNextStartedActivity();
		assertEquals(FileManager.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void shredderOpensOnlyForAUserWhoHoldsService1027() {
		// Unpaid: the shred button is disabled, and a tap on it starts nothing.
		FileManagerMainActivity hub = Robolectric.buildActivity(FileManagerMainActivity.class)
				.setup().get();
		// With no stored user holding service 1027 the button is disabled, and touch confirms that
		// no activity starts.
		assertFalse(hub.findViewById(R.id.ben_net_file_manager_delete).isEnabled());
		touch(hub.findViewById(R.id.ben_net_file_manager_delete));
		org.junit.Assert.assertNull(shadowOf(hub).getNextStartedActivity());

		// The user holds the shredder (1027), as the VIP identity sync stores it.
		Context context = RuntimeEnvironment.getApplication();
		ect.emessager.main.user.UserStore.saveCredentials(context, "100001", "secret1");
		ect.emessager.main.user.vip.VipPermission.saveIiusFlag(context, true);
		java.util.LinkedList<ect.emessager.main.user.vip.VipServeConfig> services =
				new java.util.LinkedList<ect.emessager.main.user.vip.VipServeConfig>();
		// Arguments are isEnable 1, limitCount 100 and disposeType 0, in the order VipCacheTest's
		// service helper names them.
		ect.emessager.main.user.vip.VipServeConfig shredder = new ect.emessager.main.user.vip.VipServeConfig(1, 100, 0);
		shredder.vipServeId = 1027;
		services.add(shredder);
		new ect.emessager.main.user.db.VipDatabase().saveUserIdentity(context, "100001",
				new ect.emessager.main.user.model.VipInfo(1401, 1, "20991231", "20240101120000", "1", "20991231", 0),
				services);
		// A fresh hub is built so that its setup sees the stored identity.
		hub = Robolectric.buildActivity(FileManagerMainActivity.class).setup().get();
		assertTrue(hub.findViewById(R.id.ben_net_file_manager_delete).isEnabled());
		touch(hub.findViewById(R.id.ben_net_file_manager_delete));
		assertEquals(FileManagerCrush.class.getName(),
				shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void browseFoldersWithTabs() throws Exception {
		final FileManager manager = open(NoRootFileManager.class);
		// The browser opens at the external storage root.
		assertEquals(root.getPath(), manager.getCurrentPath());
		assertTrue(indexOf(manager, "docs") >= 0);
		// At least the three entries made in setUp; the folder may hold more.
		assertTrue(manager.listView.getAdapter().getCount() >= 3);
		// Rows show the name; the type icon arrives from the loader thread.
		final View row = manager.listView.getAdapter().getView(indexOf(manager, "docs"), null,
				manager.listView);
		assertEquals("docs", ((TextView) row.findViewById(R.id.filename)).getText().toString());
		// The icon is filled in later, so the wait ends once the ImageView has a drawable; that
		// drawable must come from R.drawable.folder.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((android.widget.ImageView) row.findViewById(R.id.fileicon)).getDrawable() != null;
			}
		});
		assertEquals(R.drawable.folder, shadowOf(((android.widget.ImageView) row
				.findViewById(R.id.fileicon)).getDrawable()).getCreatedFromResId());
		tap(manager, "docs");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return manager.getCurrentPath().endsWith("/docs");
			}
		});
		// readme.txt is the only entry in docs, hence position 0.
		assertEquals(0, indexOf(manager, "readme.txt"));
		// A tap on a folder of the path line goes up to it; the deeper folder stays offered.
		int labels = manager.pathProvider.getChildCount();
		manager.pathProvider.getChildAt(labels - 2).performClick();
		idle();
		assertEquals(root.getPath(), manager.getCurrentPath());
		assertTrue(indexOf(manager, "docs") >= 0);
		manager.pathProvider.getChildAt(labels - 1).performClick();
		idle();
		assertTrue(manager.getCurrentPath().endsWith("/docs"));
		assertEquals(0, indexOf(manager, "readme.txt"));
		// A new tab opens at the root; tapping the first tab returns to docs.
		manager.findViewById(R.id.file_manager_new_tag).performClick();
		idle();
		// The original tab and the new one, which opens at the root.
		assertEquals(2, manager.tagContainer.getChildCount());
		assertEquals(root.getPath(), manager.getCurrentPath());
		manager.tagContainer.getChildAt(0).performClick();
		idle();
		assertTrue(manager.getCurrentPath().endsWith("/docs"));
		// A long press on the path bar lets a path be typed; a path that does not exist is refused.
		manager.pathProvider.getChildAt(0).performLongClick();
		idle();
		typeInLatestDialog(root.getPath() + "/nowhere");
		pressLatestDialog(R.id.button1);
		assertEquals(manager.getString(R.string.file_manager_the_input_path_error_or_not_exsit),
				ShadowToast.getTextOfLatestToast());
		manager.pathProvider.getChildAt(0).performLongClick();
		idle();
		typeInLatestDialog(root.getPath());
		pressLatestDialog(R.id.button1);
		assertEquals(root.getPath(), manager.getCurrentPath());
		// Closing the shown tab (long press) shows the other one.
		manager.tagContainer.getChildAt(0).performClick();
		idle();
		manager.tagContainer.getChildAt(0).performLongClick();
		idle();
		assertEquals(1, manager.tagContainer.getChildCount());
		assertEquals(1, manager.tagList.size());
		assertEquals(root.getPath(), manager.getCurrentPath());
		assertTrue(manager.selectedTag == manager.tagContainer.getChildAt(0));
	}

	@Test
	public void gridModeShowsTheSameFolder() {
		FileManager manager = open(NoRootFileManager.class);
		// The view-mode button switches to the grid, and listView then refers to gridModeView, so
		// indexOf and clicks keep working.
		manager.findViewById(R.id.file_manager_view_mode).performClick();
		idle();
		assertEquals(View.VISIBLE, manager.gridModeView.getVisibility());
		assertEquals(View.GONE, manager.listModeView.getVisibility());
		assertTrue(manager.listView == manager.gridModeView);
		assertEquals(manager.getFileItems().size(), manager.gridModeView.getAdapter().getCount());
		View cell = manager.gridModeView.getAdapter().getView(indexOf(manager, "docs"), null,
				manager.gridModeView);
		assertEquals("docs", ((TextView) cell.findViewById(R.id.file_manager_gridname)).getText().toString());
	}

	@Test
	public void openFileFiresViewerWithMime() throws Exception {
		final FileManager manager = open(NoRootFileManager.class);
		tap(manager, "photo.jpg");
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(manager).getNextStartedActivity();
				return started[0] != null;
			}
		});
		assertEquals(Intent.ACTION_VIEW, started[0].getAction());
		assertEquals("image/*", started[0].getType());
		assertTrue(started[0].getData().getPath().endsWith("/photo.jpg"));
	}

	@Test
	public void createFolderAndFileRefusingExistingName() {
		FileManager manager = open(NoRootFileManager.class);
		manager.findViewById(R.id.file_manager_new_folder).performClick();
		idle();
		// nameInput is the name field of the dialog just opened; button1 confirms.
		manager.nameInput.setText("made");
		pressLatestDialog(R.id.button1);
		assertTrue(new File(root, "made").isDirectory());
		assertTrue(indexOf(manager, "made") >= 0);

		manager.findViewById(R.id.file_manager_new_file).performClick();
		idle();
		manager.nameInput.setText("note.txt");
		pressLatestDialog(R.id.button1);
		assertTrue(new File(root, "note.txt").isFile());

		manager.findViewById(R.id.file_manager_new_file).performClick();
		idle();
		manager.nameInput.setText("note.txt");
		pressLatestDialog(R.id.button1);
		// The refusal toast is the name followed straight away by R.string.file_manager_existed.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("note.txt"));
		assertEquals(manager.getString(R.string.file_manager_existed),
				ShadowToast.getTextOfLatestToast().substring("note.txt".length()));

		// An empty name names the current folder, which exists: refused the same way.
		int count = manager.getFileItems().size();
		manager.findViewById(R.id.file_manager_new_folder).performClick();
		idle();
		manager.nameInput.setText("");
		pressLatestDialog(R.id.button1);
		// With an empty name the prefix is empty, so the toast is the existed text alone.
		assertEquals(manager.getString(R.string.file_manager_existed), ShadowToast.getTextOfLatestToast());
		assertEquals(count, manager.getFileItems().size());
	}

	@Test
	public void renameWithConflictChoice() throws Exception {
		final FileManager manager = open(NoRootFileManager.class);
		// Item 1 of the long-press menu is rename; menu waits until its input dialog shows.
		menu(manager, "song.mp3", 1);
		typeInLatestDialog("tune.mp3");
		pressLatestDialog(R.id.button1);
		assertTrue(new File(root, "tune.mp3").isFile());
		assertFalse(new File(root, "song.mp3").exists());
		assertTrue(indexOf(manager, "tune.mp3") >= 0);

		// Renaming onto an existing name offers "keep both": the new name gets (2).
		menu(manager, "photo.jpg", 1);
		typeInLatestDialog("tune.mp3");
		pressLatestDialog(R.id.button1);
		// A conflict choice appears; item 0 keeps both, so the moved file becomes tune(2).mp3.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		chooseInLatestDialog(0);
		assertTrue(new File(root, "tune(2).mp3").isFile());
		assertFalse(new File(root, "photo.jpg").exists());

		// The other choice overwrites the existing file.
		menu(manager, "tune(2).mp3", 1);
		typeInLatestDialog("tune.mp3");
		pressLatestDialog(R.id.button1);
		// Item 1 overwrites: tune(2).mp3 takes the name tune.mp3 and disappears from both disk and
		// list.
		chooseInLatestDialog(1);
		assertFalse(new File(root, "tune(2).mp3").exists());
		assertTrue(new File(root, "tune.mp3").isFile());
		assertTrue(indexOf(manager, "tune(2).mp3") < 0);
	}

	private static android.widget.EditText findInput(View view) {
		if (view instanceof android.widget.EditText) {
			return (android.widget.EditText) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				android.widget.EditText found = findInput(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void typeInLatestDialog(String text) {
		// Throws NullPointerException if the latest dialog has no EditText.
		findInput(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(text);
	}

	@Test
	public void deleteRemovesFolderTree() throws Exception {
		final FileManager manager = open(NoRootFileManager.class);
		// Item 2 is delete and button1 confirms; removal can finish later, so the wait ends once
		// docs is gone from disk and list.
		menu(manager, "docs", 2);
		pressLatestDialog(R.id.button1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !new File(root, "docs").exists() && indexOf(manager, "docs") < 0;
			}
		});
	}

	private static TextView findText(View view, String part) {
		// Matches a substring of the text and returns the first match depth-first.
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findText(group.getChildAt(i), part);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static <T extends View> ArrayList<T> findAll(View view, Class<T> type, ArrayList<T> out) {
		if (type.isInstance(view)) {
			out.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				findAll(group.getChildAt(i), type, out);
			}
		}
		return out;
	}

	@Test
	public void changePermissionsRunsChmod() throws Exception {
		FileManager manager = open(NoRootFileManager.class);
		File song = new File(root, "song.mp3");
		// Item 3 opens a dialog with three spinners for owner, group and others; positions 0, 2
		// and 7 must give rwxr-x---. The host filesystem must support POSIX attributes for the
		// check.
		menu(manager, "song.mp3", 3);
		ArrayList<android.widget.Spinner> spinners = findAll(
				ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				android.widget.Spinner.class, new ArrayList<android.widget.Spinner>());
		assertEquals(3, spinners.size());
		spinners.get(0).setSelection(0); // rwx
		spinners.get(1).setSelection(2); // r-x
		spinners.get(2).setSelection(7); // ---
		pressLatestDialog(R.id.button1);
		assertEquals("rwxr-x---", java.nio.file.attribute.PosixFilePermissions.toString(
				java.nio.file.Files.getPosixFilePermissions(song.toPath())));
	}

	@Test
	public void propertiesShowPathAndSize() throws Exception {
		FileManager manager = open(NoRootFileManager.class);
		// Item 4 shows properties: the path is there at once, the size line only after a wait.
		menu(manager, "docs", 4);
		final View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		final String sizeLabel = manager.getString(R.string.file_manager_size_3);
		assertNotNull(findText(dialog, new File(root, "docs").getPath()));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return findText(dialog, sizeLabel) != null;
			}
		});
		String text = findText(dialog, sizeLabel).getText().toString();
		// docs holds a single 10-byte file, so its size must read formatSize(10).
		assertTrue(text, text.contains(file.manager.util.PathUtils.formatSize(10)));
	}

	@Test
	public void dropCopiesOrMovesIntoFolder() throws Exception {
		FileManager manager = open(NoRootFileManager.class);
		// Drag and drop are driven through the list's DragTracker callbacks: select the dragged
		// index, then paste it onto a target index.
		DragTracker tracker = manager.listModeView.tracker;
		int docs = indexOf(manager, "docs");
		int photo = indexOf(manager, "photo.jpg");
		tracker.indexListener.onIndexSelected(photo);
		tracker.pasteCallback.onPaste(photo, docs);
		idle();
		// button1 copies, so photo.jpg must also stay where it was.
		pressLatestDialog(R.id.button1); // copy
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new File(root, "docs/photo.jpg").isFile();
			}
		});
		assertTrue(new File(root, "photo.jpg").isFile());

		int song = indexOf(manager, "song.mp3");
		tracker.indexListener.onIndexSelected(song);
		tracker.pasteCallback.onPaste(song, indexOf(manager, "docs"));
		idle();
		// button3 cuts, so song.mp3 ends up only in docs.
		pressLatestDialog(R.id.button3); // cut
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new File(root, "docs/song.mp3").isFile() && !new File(root, "song.mp3").exists();
			}
		});

		// Dropped onto itself, an item is copied beside itself with (2) in its name.
		int self = indexOf(manager, "photo.jpg");
		tracker.indexListener.onIndexSelected(self);
		// No choice is pressed before waiting here.
		tracker.pasteCallback.onPaste(self, self);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new File(root, "photo(2).jpg").isFile();
			}
		});
	}

	@Test
	public void encryptThenOpenAndDecryptSelectedFile() throws Exception {
		final FileManager manager = open(NoRootFileManager.class);
		final File plain = new File(root, "photo.jpg");
		final File sealed = new File(root, "photo.jpg.fe2");
		byte[] original = java.nio.file.Files.readAllBytes(plain.toPath());
		// In select mode a tap selects the row into currentData.indexes instead of opening it.
		manager.findViewById(R.id.file_manager_select).performClick();
		tap(manager, "photo.jpg");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !manager.currentData.indexes.isEmpty();
			}
		});
		// Encryption must write photo.jpg.fe2, delete photo.jpg and list the new name.
		manager.findViewById(R.id.file_manager_encrypt).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return sealed.isFile() && !plain.exists() && indexOf(manager, "photo.jpg.fe2") >= 0;
			}
		});
		assertFalse(java.util.Arrays.equals(original, java.nio.file.Files.readAllBytes(sealed.toPath())));
		assertEquals(manager.getString(R.string.file_manager_encryptting_over),
				ShadowToast.getTextOfLatestToast());
		// The progress notification (50, 51) was posted and closed (52).
		assertEquals(manager.getString(R.string.file_manager_encryptting_now),
				FileManager.notification.tickerText.toString());
		// No notification with id 0 remains posted, yet the static notification still holds the
		// last one built, so its ticker can be read.
		org.junit.Assert.assertNull(shadowOf((NotificationManager) manager
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0));

		// Opening the sealed file decrypts a copy to the temp folder and hands it to a viewer.
		manager.findViewById(R.id.file_manager_select).performClick();
		tap(manager, "photo.jpg.fe2");
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(manager).getNextStartedActivity();
				return started[0] != null;
			}
		});
		assertEquals("image/*", started[0].getType());
		// The viewer receives a path to a decrypted copy whose bytes must equal the original.
		File temp = new File(started[0].getData().getPath());
		assertTrue(java.util.Arrays.equals(original, java.nio.file.Files.readAllBytes(temp.toPath())));

		manager.findViewById(R.id.file_manager_select).performClick();
		tap(manager, "photo.jpg.fe2");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !manager.currentData.indexes.isEmpty();
			}
		});
		// Decryption must bring back photo.jpg with its original bytes and remove the .fe2 file.
		manager.findViewById(R.id.file_manager_decrypt).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return plain.isFile() && !sealed.exists();
			}
		});
		assertTrue(java.util.Arrays.equals(original, java.nio.file.Files.readAllBytes(plain.toPath())));
		assertEquals(manager.getString(R.string.file_manager_unencryptting_now),
				FileManager.notification.tickerText.toString());
	}

	@Test
	public void searchListsMatchingFiles() throws Exception {
		final FileManager manager = open(NoRootFileManager.class);
		manager.findViewById(R.id.file_manager_search).performClick();
		idle();
		// Searching for README finds readme.txt, so matching ignores case.
		typeInLatestDialog("README");
		pressLatestDialog(R.id.button1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// searching false means the search is done; exactly one result is expected.
				return !manager.searching && manager.searchResults.size() == 1;
			}
		});
		assertEquals(new File(root, "docs/readme.txt").getPath(), manager.searchResults.get(0).getPath());
		// While results show, the action bar is visible and the list holds only the results.
		assertEquals(View.VISIBLE, manager.actionBar.getVisibility());
		assertEquals(1, manager.listView.getAdapter().getCount());
		// Closing the results lists the folder again.
		manager.findViewById(R.id.file_manager_close).performClick();
		idle();
		assertTrue(indexOf(manager, "docs") >= 0);
		// Closing the results hides the bar as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, manager.actionBar.getVisibility());
	}

	@Test
	public void shredderDeletesWithProgressNotification() throws Exception {
		// In the shredder, a tap on a file asks for confirmation in a new dialog.
		final FileManager manager = open(NoRootCrush.class);
		final File song = new File(root, "song.mp3");
		final Dialog before = ShadowDialog.getLatestDialog();
		tap(manager, "song.mp3");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != before;
			}
		});
		pressLatestDialog(R.id.button1);
		final String over = manager.getString(R.string.file_manager_file_deleting_over);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return over.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(song.exists());
		NotificationManager notifications = (NotificationManager) manager
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The progress notification was posted (56), turned to the shred icon (151), then closed.
		android.app.Notification shown = FileManager.notification;
		assertNotNull(shown);
		// The last notification built has FLAG_NO_CLEAR and the shred icon.
		assertTrue((shown.flags & android.app.Notification.FLAG_NO_CLEAR) != 0);
		assertEquals(R.drawable.file_destroy_notification_icon, shown.icon);
		// No notification with id 0 is still posted.
		org.junit.Assert.assertNull(shadowOf(notifications).getNotification(0));
		assertTrue(indexOf(manager, "song.mp3") < 0);
	}

	@Test
	public void appManagerLaunchesUninstallsAndBacksUp() throws Exception {
		// A 300-byte file serves as the package's APK so the backup's size can be checked.
		File apk = new File(root, "some.apk");
		write(apk, 300);
		PackageInfo info = new PackageInfo();
		info.packageName = "org.example.some";
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		info.applicationInfo.sourceDir = apk.getPath();
		info.applicationInfo.name = "Some";
		// Registers a package whose sourceDir is that file.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);

		// The browser's "Apps" button opens the app manager.
		FileManager browser = open(NoRootFileManager.class);
		browser.findViewById(R.id.file_manager_apps).performClick();
		Intent opened = shadowOf(browser).getNextStartedActivity();
		assertEquals(XPackageManager.class.getName(), opened.getComponent().getClassName());
		final XPackageManager manager = Robolectric.buildActivity(XPackageManager.class, opened).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Packages load behind a progress dialog; the wait ends once it is closed and more
				// than one entry is listed.
				return !manager.progressDialog.isShowing() && manager.adapter.getCount() > 1;
			}
		});
		int own = -1;
		int some = -1;
		// Finds the positions of this app and of the registered package.
		for (int i = 0; i < manager.packages.size(); i++) {
			if (manager.packages.get(i).packageName.equals(manager.getPackageName())) {
				own = i;
			}
			if (manager.packages.get(i).packageName.equals(info.packageName)) {
				some = i;
			}
		}
		assertTrue(own >= 0 && some >= 0);
		ListView list = findList(manager.getWindow().getDecorView());

		list.performItemClick(null, own, own);
		assertTrue(manager.dialog.isShowing());
		// The item dialog's children are, in order, launch, uninstall, back up and cancel, as the
		// comments on each press show.
		manager.layout.getChildAt(0).performClick(); // launch
		Intent launched = shadowOf(manager).getNextStartedActivity();
		assertNotNull(launched);
		assertEquals(manager.getPackageName(), launched.getComponent().getPackageName());

		list.performItemClick(null, some, some);
		manager.layout.getChildAt(3).performClick(); // cancel
		assertFalse(manager.dialog.isShowing());
		org.junit.Assert.assertNull(shadowOf(manager).getNextStartedActivity());

		list.performItemClick(null, some, some);
		manager.layout.getChildAt(1).performClick(); // uninstall
		Intent uninstall = shadowOf(manager).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		// Uninstall starts ACTION_DELETE with a package: URI for the chosen package.
		assertEquals("package:" + info.packageName, uninstall.getData().toString());

		list.performItemClick(null, some, some);
		manager.layout.getChildAt(2).performClick(); // back up
		// A backup copies the APK to backupDir as <package>.apk, so its size is 300.
		File copy = new File(manager.backupDir, info.packageName + ".apk");
		assertTrue(copy.isFile());
		assertEquals(300, copy.length());
		assertFalse(manager.dialog.isShowing());
		int toasts = ShadowToast.shownToastCount();

		// a backup folder that cannot be made: no copy, and nothing tells of a backup
		manager.backupDir = new File(apk, "apk").getPath();
		// The backup folder now sits under a regular file, so it cannot be made, and no new toast
		// appears.
		list.performItemClick(null, some, some);
		manager.layout.getChildAt(2).performClick();
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void groupDialogAddsNamedGroup() {
		FileManager manager = open(NoRootFileManager.class);
		manager.findViewById(R.id.file_manager_groups).performClick();
		idle();
		GroupDialog groups = (GroupDialog) ShadowDialog.getLatestDialog();
		assertTrue(groups.isShowing());
		View content = groups.getWindow().getDecorView();
		// The buttons of GroupDialog are found by their text.
		findText(content, manager.getString(R.string.add)).performClick();
		idle();
		typeInLatestDialog("Work");
		pressLatestDialog(R.id.button1);
		assertEquals(1, groups.groupNames.size());
		assertEquals(1, groups.childLists.size());
		android.widget.ExpandableListView list = findAll(content,
				android.widget.ExpandableListView.class,
				new ArrayList<android.widget.ExpandableListView>()).get(0);
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		// Cancelling the name adds nothing.
		findText(content, manager.getString(R.string.add)).performClick();
		idle();
		typeInLatestDialog("Home");
		// button2 is the negative button, so no group is added.
		pressLatestDialog(R.id.button2);
		assertEquals(1, groups.groupNames.size());
		findText(content, manager.getString(R.string.file_manager_close)).performClick();
		idle();
		assertFalse(groups.isShowing());
	}

	@Test
	public void shakeDuringDragFlipsTabAndDropsIntoIt() throws Exception {
		// The phone's accelerometer, which the browser listens to while an item is dragged.
		android.hardware.SensorManager sensors = (android.hardware.SensorManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.SENSOR_SERVICE);
		android.hardware.Sensor accelerometer = org.robolectric.shadows.ShadowSensor
				.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER);
		// Registers an accelerometer with the shadow SensorManager so the browser finds one.
		shadowOf(sensors).addSensor(accelerometer);
		FileManager manager = open(NoRootFileManager.class);
		tap(manager, "docs");
		final FileManager shown = manager;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown.getCurrentPath().endsWith("/docs");
			}
		});
		// A new tab opens at the root; docs stays in the first tab.
		manager.findViewById(R.id.file_manager_new_tag).performClick();
		idle();
		assertEquals(root.getPath(), manager.getCurrentPath());

		DragTracker tracker = manager.listModeView.tracker;
		int photo = indexOf(manager, "photo.jpg");
		tracker.indexListener.onIndexSelected(photo);
		// Starting a drag registers sensorListener.
		assertTrue(shadowOf(sensors).hasListener(manager.sensorListener));
		// Two readings 300 ms apart (timestamps in nanoseconds) in which x jumps from 0 to 4.2;
		// afterwards the shown folder must be docs, the other tab.
		shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder
				.newBuilder(accelerometer, new float[] { 0f, 0f, 9.8f }).setTimestamp(300000000L).build());
		shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder
				.newBuilder(accelerometer, new float[] { 4.2f, 0f, 9.8f }).setTimestamp(600000000L).build());
		idle();
		assertTrue(manager.getCurrentPath().endsWith("/docs"));

		// Target index -1 drops into the folder shown, now docs; ending the drag must unregister
		// the listener.
		tracker.pasteCallback.onPaste(photo, -1);
		idle();
		assertFalse(shadowOf(sensors).hasListener(manager.sensorListener));
		pressLatestDialog(R.id.button1); // copy
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new File(root, "docs/photo.jpg").isFile();
			}
		});
	}

	@Test
	public void backAsksBeforeClosing() {
		FileManager manager = open(NoRootFileManager.class);
		// onKeyDown is called directly with a back key-down event, which opens a confirmation;
		// button2 keeps the screen open and button1 finishes it.
		manager.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		idle();
		pressLatestDialog(R.id.button2);
		assertFalse(manager.isFinishing());
		manager.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		idle();
		pressLatestDialog(R.id.button1);
		assertTrue(manager.isFinishing());
	}
}

package file.manager;

import ect.emessager.main.R;

import file.manager.util.PathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

/**
 * Copies or moves paths into a folder on a worker thread (the drop of a dragged item). A name
 * already taken gets "(2)" before its extension. It reports through the browser's handler: 14
 * empty, 21 busy, 18 idle, 15 the message of what failed, 13 reload.
 */
class FileClipboard {
	/** startOperation codes: copy into targetPath, move into it, copy it beside itself. */
	static final int COPY = 1;
	static final int MOVE = 2;
	static final int DUPLICATE = 5;

	final FileManager manager;
	String message = "";
	private String name;
	private String targetPath;
	private int sourceIndex = -1;
	private volatile Thread worker;

	FileClipboard(FileManager manager) {
		this.manager = manager;
	}

	void setName(String name) {
		this.name = name;
	}

	void setTargetPath(String targetPath) {
		this.targetPath = targetPath;
	}

	void setSourceIndex(int sourceIndex) {
		this.sourceIndex = sourceIndex;
	}

	void paste(List<String> paths, String target, boolean cut) {
		setTargetPath(target);
		setName(PathUtils.getFileName(target));
		setSourceIndex(-1);
		startOperation(paths, cut ? MOVE : COPY);
	}

	/** paths: a List of paths, or null for targetPath itself. */
	@SuppressWarnings("unchecked")
	void startOperation(Object paths, final int operation) {
		final List<String> sources = paths == null ? Collections.singletonList(targetPath)
				: (List<String>) paths;
		if (sources.isEmpty()) {
			manager.handler.sendEmptyMessage(14);
			return;
		}
		worker = new Thread() {
			@Override
			public void run() {
				manager.handler.sendEmptyMessage(21);
				StringBuilder failed = new StringBuilder();
				for (String path : sources) {
					if (worker != this) {
						break;
					}
					File source = new File(path);
					File target = operation == DUPLICATE ? source : new File(targetPath, source.getName());
					while (target.exists()) {
						target = new File(PathUtils.appendBeforeExtensionInPath(target.getPath(), "(2)"));
					}
					boolean done = operation == MOVE
							? source.renameTo(target) || (copy(source, target) && remove(source))
							: copy(source, target);
					if (!done) {
						failed.append(source.getName()).append(' ');
					}
				}
				manager.handler.sendEmptyMessage(18);
				if (failed.length() > 0) {
					message = manager.getString(R.string.file_manager_paste_failed) + failed;
					manager.handler.sendEmptyMessage(15);
				}
				manager.statusMessage = name;
				manager.handler.sendEmptyMessage(20);
				manager.handler.obtainMessage(13, 12, 0).sendToTarget();
				if (sourceIndex >= 0) {
					manager.handler.obtainMessage(16, sourceIndex, 0).sendToTarget();
				}
			}
		};
		worker.start();
	}

	/** Stops the running operation after its current item. */
	void release() {
		worker = null;
	}

	private static boolean copy(File source, File target) {
		if (source.isDirectory()) {
			// A folder is never copied into itself.
			if ((target.getPath() + "/").startsWith(source.getPath() + "/") || !target.mkdirs()) {
				return false;
			}
			boolean copied = true;
			File[] children = source.listFiles();
			if (children == null) {
				return false;
			}
			for (File child : children) {
				copied &= copy(child, new File(target, child.getName()));
			}
			return copied;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static boolean remove(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				remove(child);
			}
		}
		return file.delete();
	}
}

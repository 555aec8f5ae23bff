package file.manager;

import java.io.File;

import security.Setting.data.StoragePaths;

/**
 * Menu item 0, open: an encrypted file (.fe1/.fe2) is decrypted into the temp folder under its
 * name less the suffix and handed to FileOpenHandler by type; anything else opens like a tap.
 */
class FirstOptionTask implements Runnable {
	final OperationMenuListener listener;

	FirstOptionTask(OperationMenuListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		FileManagerHelper owner = listener.owner;
		FileItem item = new FileItem(owner.originalPath);
		if (item.type != 10 && item.type != 13) {
			owner.activity.openFile(item);
			return;
		}
		File plain = new File(StoragePaths.tempPath
				+ owner.fileName.substring(0, owner.fileName.length() - 4));
		plain.getParentFile().mkdirs();
		if (!FileCryptTask.transform(new File(owner.originalPath), plain, false, null, 0)) {
			return;
		}
		String name = plain.getName();
		int dot = name.lastIndexOf('.');
		String extension = dot == -1 ? null : name.substring(dot + 1).toLowerCase();
		// FileOpenHandler codes: 1 video, 2 text, 3 image, 4 audio, 5 package archive.
		switch (FileManager.getFileType(extension, plain)) {
		case 4:
			owner.openHandler.sendEmptyMessage(1);
			break;
		case 2:
		case 3:
			owner.openHandler.sendEmptyMessage(2);
			break;
		case 6:
			owner.openHandler.sendEmptyMessage(3);
			break;
		case 5:
			owner.openHandler.sendEmptyMessage(4);
			break;
		case 7:
			owner.openHandler.sendEmptyMessage(5);
			break;
		default:
			break;
		}
	}
}

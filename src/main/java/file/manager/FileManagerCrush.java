package file.manager;

import android.content.DialogInterface;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.R;

/**
 * The file shredder: the browser, where a tap on a file asks to shred it (DeleteThread: each byte
 * overwritten, then deleted, with a progress notification). The file-safe hub opens it only while
 * the VIP service 1027 is on.
 */
public class FileManagerCrush extends FileManager {

	@Override
	void openFile(final FileItem item) {
		if (item.directory) {
			super.openFile(item);
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				new CustomDialogBuilder(FileManagerCrush.this).setTitle(R.string.file_manager_shred)
						.setMessage(item.name)
						.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								new DeleteThread(FileManagerCrush.this, fileItems.indexOf(item)).start();
							}
						}).setNegativeButton(negativeLabel, null).create().show();
			}
		});
	}
}

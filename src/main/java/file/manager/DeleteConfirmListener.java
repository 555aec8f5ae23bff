/*
 * Delete confirmation listener whose click hands off to owner.deleteFile, passing null as the
 * argument.
 */
package file.manager;

import android.content.DialogInterface;

import java.io.File;

/**
 * 删除确定按钮监听
 * 
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final FileManagerHelper owner;

	DeleteConfirmListener(FileManagerHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new File(this.owner.originalPath);
		this.owner.deleteFile(null);
	}
}

/*
 * Handles the choice in the rename-conflict dialog. Item 0 inserts (2) into newPath through
 * appendBeforeExtension and renames; item 1 renames to newPath as it is, onto the existing name.
 * Other items do nothing.
 */
package file.manager;

import android.content.DialogInterface;

import file.manager.util.PathUtils;

/**
 * 
 *  处理同名文件
 */
class RenameConflictListener implements DialogInterface.OnClickListener {
	final FileManagerHelper owner;

	RenameConflictListener(FileManagerHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0 :
				this.owner.newPath = PathUtils.appendBeforeExtension(
						this.owner.newPath, "(2)");
				this.owner.renameFile();
				break;
			case 1 :
				this.owner.renameFile();
				break;
			default :
				break;
		}
	}
}

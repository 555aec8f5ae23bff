/*
 * Confirm listener for the rename dialog. It builds newPath from the current directory and the
 * typed name and stores it on the helper. It then shows the conflict dialog if something already
 * exists at that path, or calls renameFile if not. An unchanged path does nothing.
 */
package file.manager;

import android.content.DialogInterface;

import ect.emessager.main.R;

import java.io.File;

class FileRenameListener implements DialogInterface.OnClickListener {
	final FileManagerHelper owner;

	FileRenameListener(FileManagerHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String name = this.owner.renameInput.getText().toString();
		this.owner.newPath = (new StringBuilder(String.valueOf(this.owner.activity.getCurrentPath())))
				.append("/").append(name).toString();

		// newPath is set on the helper even when unchanged, so the conflict dialog later reads the
		// latest value.
		if (!this.owner.newPath.equals(this.owner.originalPath)) {
			if (new File(this.owner.newPath).exists()) {
				this.owner.conflictDialog.show();
				// The message is set right after show(); it reads as the name followed by the
				// already-exists text.
				this.owner.conflictDialog.setMessage(
						(new StringBuilder(String.valueOf(name)))
								.append(this.owner.activity
										.getString(R.string.file_manager_existed))
								.toString());
			} else {
				this.owner.renameFile();
			}
		}

	}
}

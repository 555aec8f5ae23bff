/*
 * On long press, opens a dialog with a text field prefilled with the current path.
 * PathConfirmListener reads the field on confirm, and PathCancelListener does nothing.
 */
package file.manager;

import android.view.View;
import android.widget.EditText;

import file.manager.util.DialogHelper;

import ect.emessager.main.R;

class PathEditLongClickListener implements View.OnLongClickListener {
	final FileManager manager;

	PathEditLongClickListener(FileManager fileManager) {
		this.manager = fileManager;
	}

	@Override
	public boolean onLongClick(View view)
	{
		final EditText pathEditText = new EditText(manager);
		pathEditText.setText(manager.getCurrentPath());
		DialogHelper.buildDialogLayout(manager, null, pathEditText)
		.setTitle(manager.getString(R.string.file_manager_path))
		.setPositiveButton(manager.positiveLabel, new PathConfirmListener(this,pathEditText))
		.setNegativeButton(manager.negativeLabel, new PathCancelListener(this))
		.create().show();
		// Returning true consumes the long press, so no ordinary click follows.
		return true;
	}
}

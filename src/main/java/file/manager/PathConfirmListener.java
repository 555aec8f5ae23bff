/*
 * Applies the path typed into the edit dialog: an existing path is loaded with loadPath(...,
 * true), and anything else shows a long error toast.
 */
package file.manager;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import ect.emessager.main.R;

import java.io.File;

class PathConfirmListener implements DialogInterface.OnClickListener {
	final PathEditLongClickListener listener;
	private final EditText text;
	PathConfirmListener(PathEditLongClickListener pathEditLongClickListener,EditText pathEditText) {
		this.listener = pathEditLongClickListener;
		text=pathEditText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{

		File file=new File(text.getText().toString());
		// exists() is true for plain files as well as directories, so a file path also passes this
		// check.
		if (file.exists()) {
			listener.manager.loadPath(text.getText().toString(),true);
		}
		else
		{
			Toast.makeText(listener.manager, listener.manager.getString(R.string.file_manager_the_input_path_error_or_not_exsit), Toast.LENGTH_LONG).show();
		}

	}
}

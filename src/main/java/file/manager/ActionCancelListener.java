package file.manager;

import android.view.View;

/**
 * The cancel button of the app manager's action dialog: closes the dialog.
 */
class ActionCancelListener implements View.OnClickListener {

	final ActionDialog dialog;

	ActionCancelListener(ActionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}

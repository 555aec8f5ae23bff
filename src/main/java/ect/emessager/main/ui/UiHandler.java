package ect.emessager.main.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Puts the check screen back at rest on the UI thread: msg.obj (a String) becomes the text of the
 * check row, the progress dialog and bar go and both check rows can be tapped again.
 */
class UiHandler extends Handler {
	final PreferenceActivity_CheckUpdate activity;

	UiHandler(PreferenceActivity_CheckUpdate preferenceActivity) {
		activity = preferenceActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj != null)
			activity.checkUpdateView.setText(msg.obj.toString());
		activity.dismissDialog();
		activity.progressBar.setVisibility(View.GONE);
		activity.cancelButton.setVisibility(View.GONE);
		activity.checkUpdateView.setEnabled(true);
		activity.moreView.setEnabled(true);
		activity.moreView.setVisibility(View.VISIBLE);
	}
}

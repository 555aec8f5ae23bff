package ect.emessager.main.ui;

import android.widget.Toast;

import ect.emessager.main.R;

/**
 * Shows a long toast with the too_many_unsent_mms string; the activity serves only as the toast's
 * context.
 */
class UnsentMmsToast implements Runnable {
	final ComposeMessageActivity activity;

	UnsentMmsToast(ComposeMessageActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Toast.makeText(activity, R.string.too_many_unsent_mms, Toast.LENGTH_LONG).show();
	}
}

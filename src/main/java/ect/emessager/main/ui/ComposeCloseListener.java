/*
 * Click listener that closes the simple compose screen by finishing its activity.
 */
package ect.emessager.main.ui;

import android.view.View;

class ComposeCloseListener implements View.OnClickListener {
	final SimpleComposeActivity activity;
	ComposeCloseListener(SimpleComposeActivity activity) { this.activity = activity; }

	public void onClick(View v) {
		activity.finish();
	}
}

/*
 * Opens the slide view's menu dialog on click once one exists. Otherwise the click does nothing.
 */
package ect.emessager.main.ui;

import android.view.View;

class SlideMenuClickListener implements View.OnClickListener {
	final SlideView view;
	SlideMenuClickListener(SlideView view) { this.view = view; }

	@Override
	public void onClick(View v) {
		if (view.menuDialog != null) {
			view.menuDialog.show();
		}
	}
}

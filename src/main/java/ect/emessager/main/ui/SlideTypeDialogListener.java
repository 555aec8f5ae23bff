/*
 * Maps the slide-type dialog choice to a presenter mode: item 0 sets mode 1 and item 1 sets mode
 * 0. Other items change nothing.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class SlideTypeDialogListener implements DialogInterface.OnClickListener {
	final SlideEditorActivity activity;
	SlideTypeDialogListener(SlideEditorActivity activity) { this.activity = activity; }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			activity.presenter.setMode(1);
			break;
		case 1:
			activity.presenter.setMode(0);
			break;
		}
	}
}

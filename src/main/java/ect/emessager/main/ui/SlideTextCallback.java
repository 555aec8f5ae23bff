/*
 * Sends delivered text to the current slide through the presenter, dropping it once the editor
 * activity is finishing.
 */
package ect.emessager.main.ui;

class SlideTextCallback implements TextCallback {
	final SlideEditorActivity activity;
	SlideTextCallback(SlideEditorActivity activity) { this.activity = activity; }

	@Override
	public void deliver(String str) {
		if (!activity.isFinishing()) {
			activity.presenter.setText(activity.slideIndex, str);
		}
	}
}

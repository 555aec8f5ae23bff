/*
 * Applies one visibility value to the recipients view, status indicator and status text together,
 * so the three always show or hide as a group.
 */
package ect.emessager.main.ui;

class SetViewsVisibilityRunnable implements Runnable {
    final ComposeMessageActivity activity;
    private final int visibility;

    SetViewsVisibilityRunnable(ComposeMessageActivity composemessageactivity, int i) {
        activity = composemessageactivity;
        visibility = i;
    }

    @Override
    public void run() {
        activity.recipientsView.setVisibility(visibility);
        activity.statusIndicator.setVisibility(visibility);
        activity.statusText.setVisibility(visibility);
    }
}

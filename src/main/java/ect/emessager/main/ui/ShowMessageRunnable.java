/*
 * Adds a body for a number to the activity's conversation through appendMessage, then shows that
 * body with the given title through showMessage, passing false.
 */
package ect.emessager.main.ui;

class ShowMessageRunnable implements Runnable {
    final ComposeMessageActivity activity;
    private final String body;
    private final String number;
    private final String title;

    ShowMessageRunnable(ComposeMessageActivity composemessageactivity, String s1, String s2, String s3) {
        activity = composemessageactivity;
        number = s1;
        body = s2;
        title = s3;
    }

    @Override
    public void run() {
        activity.appendMessage(number, body);
        activity.showMessage(body, title, false);
    }
}

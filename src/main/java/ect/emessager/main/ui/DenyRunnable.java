/*
 * Runnable form of the deny answer: running it calls sendAnswer(false) on the held confirmation
 * activity.
 */
package ect.emessager.main.ui;

class DenyRunnable implements Runnable {
    final ConfirmRateLimitActivity activity;
    DenyRunnable(ConfirmRateLimitActivity confirmratelimitactivity) {
        super();
        activity = confirmratelimitactivity;
    }
    public void run() {
        activity.sendAnswer(false);
    }
}

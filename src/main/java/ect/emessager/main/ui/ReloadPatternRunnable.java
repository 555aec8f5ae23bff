/*
 * Runnable that clears the drawn pattern from the confirmation activity's pattern view when run.
 */
package ect.emessager.main.ui;

class ReloadPatternRunnable implements Runnable {
    final ConfirmLockPattern activity;
    ReloadPatternRunnable(ConfirmLockPattern confirmlockpattern) {
        super();
        activity = confirmlockpattern;
    }
    public void run() {
        activity.lockPatternView.clearPattern();
    }
}

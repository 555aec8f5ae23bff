package ect.emessager.main.ui;

import java.util.List;

/**
 * Checks drawn patterns on the confirm screen and counts wrong attempts toward a lockout.
 */
class PatternViewCallback implements OnPatternListener {
    final ConfirmLockPattern activity;

    PatternViewCallback(ConfirmLockPattern confirmlockpattern) {
        super();
        activity = confirmlockpattern;
    }

    /**
     * Any pending delayed clear is cancelled so it cannot wipe a pattern the user is drawing.
     */
    public void onPatternCleared() {
        activity.lockPatternView.removeCallbacks(activity.clearPatternRunnable);
    }

    public void onPatternDetected(List<PatternCell> list) {
        if (activity.lockPatternManager.checkPattern(list)) {
            // -1 is RESULT_OK, which tells the caller the pattern matched.
            activity.setResult(-1);
            activity.finish();
        } else {
            // Patterns shorter than 3 cells are shown as wrong but not counted.
            if (list.size() >= 3) {
                activity.numWrongAttempts++;
                // On the fifth counted failure a 30 s deadline is stored (onResume reads it back)
                // and the lockout countdown starts. The method returns
                // without the wrong-pattern stage or the clear.
                if (activity.numWrongAttempts >= 5) {
                    long l = activity.lockPatternManager.setLockoutDeadline();
                    activity.startLockoutCountdown(l);
                    return;
                }
            }
            activity.updateForStage(ConfirmStage.NeedToUnlockWrong);
            activity.postClearPattern();
        }
    }

    public void onPatternProgress(List<PatternCell> list) {
    }

    public void onPatternStart() {
        activity.lockPatternView.removeCallbacks(activity.clearPatternRunnable);
    }
}

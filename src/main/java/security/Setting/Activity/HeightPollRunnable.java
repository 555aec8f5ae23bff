package security.Setting.Activity;

/**
 * Polls the layout height until it matches the screen height.
 */
class HeightPollRunnable implements Runnable {
    final PhoneLocking lockingActivity;

    HeightPollRunnable(PhoneLocking locking) {
        lockingActivity = locking;
    }

    public void run() {
        do {
            lockingActivity.pendingValue = lockingActivity.rootLayout.getHeight();
            lockingActivity.unlockHandler.sendMessage(lockingActivity.unlockHandler.obtainMessage());
            if (lockingActivity.pendingValue == lockingActivity.screenHeight) {
                lockingActivity.handler.postDelayed(lockingActivity.timeoutTask, 300);
            }
        } while (lockingActivity.pendingValue != lockingActivity.screenHeight);
    }
}

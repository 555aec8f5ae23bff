package security.Setting.Activity;

import android.os.SystemClock;

/**
 * Polls the layout height, every 20 ms, until the layout has one (it may stay below the screen
 * height, e.g. under a status bar), then has the lock window applied.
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
            if (lockingActivity.pendingValue > 0) {
                lockingActivity.handler.postDelayed(lockingActivity.timeoutTask, 300);
            } else {
                SystemClock.sleep(20);
            }
        } while (lockingActivity.pendingValue <= 0);
    }
}

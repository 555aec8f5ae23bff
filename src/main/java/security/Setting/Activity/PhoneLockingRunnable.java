/*
 * Wraps PhoneLocking.applyLockWindow in a Runnable so the lock window can be applied from a posted
 * or scheduled task.
 */
package security.Setting.Activity;

/**
 * 锁屏处理任务
 * 
 * @Title: PhoneLockingRunnable
 */
class PhoneLockingRunnable implements Runnable {
    final PhoneLocking phoneLocking;

    PhoneLockingRunnable(PhoneLocking phoneLocking2) {
        phoneLocking = phoneLocking2;
    }

    /**
     * 锁屏处理
     */
    @Override
    public void run() {
        phoneLocking.applyLockWindow();
    }
}

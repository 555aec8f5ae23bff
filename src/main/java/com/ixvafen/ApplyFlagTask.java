/*
 * Wraps one call to control.applyState with the boolean fixed at construction, so the call can be
 * queued and run later.
 */
package com.ixvafen;

class ApplyFlagTask implements Runnable {
    final ContactControl control;
    private final boolean flag;

    ApplyFlagTask(ContactControl contactcontrol, boolean flag) {
        super();
        control = contactcontrol;
        this.flag = flag;
    }

    @Override
    public void run() {
        control.applyState(flag);
    }
}

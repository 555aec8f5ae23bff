/*
 * Thread body used by VipManager.initServeWhenNetReady. It sleeps five seconds and then runs
 * initServe in mode 1, which sends VIP notices immediately rather than delayed.
 */
package ect.emessager.main;

import android.content.Context;

import ect.emessager.sim.Logger;

class NetWaitTask implements Runnable {
    final VipManager owner;
    private final Context context;

    NetWaitTask(VipManager vipmanager, Context context) {
        owner = vipmanager;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(5 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger.info("vip", "waitNetListenerInitServer yet start...");
        owner.initServe(context, 1);

    }

}
